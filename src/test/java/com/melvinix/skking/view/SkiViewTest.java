/*
 * Checks SkiView's per-frame rules directly: one SkiView is built at 800 by 480 over a fresh
 * activity, a new database helper and Constant, and items are placed by setting its fields before
 * drawing frames. Every test first parks all items in lane 0, then moves chosen ones to state 1,
 * the rider's lane, at x 175, where one draw makes contact. Handler codes are read from the queue
 * of the static SkiingActivity.hd without idling the looper.
 */
package com.melvinix.skking.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melvinix.skkiing.constant.Constant;
import com.melvinix.skking.SkiingActivity;
import com.melvinix.skking.sqlite.SQLiteFunc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules of a ride: items meet the rider when they slide into its lane at its place. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkiViewTest {
	Constant con = new Constant();
	SkiView view;
	Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	@Before
	public void ride() {
		SkiingActivity activity = Robolectric.setupActivity(SkiingActivity.class);
		// The view is never attached to a window; each draw onto the canvas runs one frame of game
		// logic.
		view = new SkiView(activity, 800, 480, new SQLiteFunc(activity), con);
		clearRidersLane();
	}

	/** Every item in lane 0, the rider in lane 1. */
	void clearRidersLane() {
		view.xuepoState = view.mutouState = view.muzhuangState = view.moguState = view.appleState = 0;
		view.moneyState_1 = view.moneyState_2 = view.moneyState_3 = 0;
	}

	void frames(int count) {
		for (int frame = 0; frame < count; frame++)
			view.draw(canvas);
	}

	static boolean sent(int code) {
		return SkiingActivity.hd.hasMessages(code);
	}

	@Test
	public void coinsScoreTheirValueOnce() {
		view.moneyState_1 = view.moneyState_2 = view.moneyState_3 = 1;
		view.moneyId_1 = 0;
		view.moneyId_2 = 1;
		view.moneyId_3 = 2;
		view.moneyX_1 = view.moneyX_2 = view.moneyX_3 = 175;
		frames(2);
		// Coin ids 0, 1 and 2 are worth 5, 10 and 15; after two frames the total is still 30, so
		// each coin scores once.
		assertEquals(5 + 10 + 15, view.score);
		assertTrue(sent(4));
	}

	/** Slides a mushroom into the rider's lane with the rider's blood set beforehand. */
	void mushroom(int id, int blood) {
		view.moguState = 1;
		view.moguId = id;
		view.moguX = 175;
		view.moguFlg = false;
		view.blood = blood;
		frames(1);
	}

	@Test
	public void mushroomsAndApplesKeepBloodWithinZeroAndFifty() {
		view.appleState = 1;
		view.appleX = 175;
		// The order proves the bounds: mushroom 0 at 40 stops at 50, mushroom 2 lifts 10 to 12,
		// and mushroom 1 takes 3 down to 0 and sends code 0.
		mushroom(0, 40);
		assertEquals(50, view.blood);
		mushroom(2, 10);
		assertEquals(12, view.blood);
		mushroom(1, 3);
		assertEquals(0, view.blood);
		assertTrue(sent(0));
	}

	@Test
	public void obstaclesTakeBloodOnceAndThrowTheRider() {
		view.mutouState = 1;
		view.mutouX = 175;
		frames(1);
		// The log costs 20 blood and throws the rider (peopleId 4, then 8 sixteen frames later,
		// back to 0 after four more); blood is still 30 after these 21 frames, so the hit counted
		// once and code 0 was never sent.
		assertEquals(50 - 20, view.blood);
		assertEquals(4, view.peopleId);
		assertTrue(sent(3));
		frames(16);
		assertEquals(8, view.peopleId);
		frames(4);
		assertEquals(0, view.peopleId);
		assertEquals(30, view.blood);
		assertFalse(sent(0));

		view.mutouState = 0;
		view.muzhuangState = 1;
		view.muzhuangX = 175;
		view.blood = 10;
		// A stump hit at blood 10 ends at 0 and sends code 0.
		frames(17);
		assertEquals(0, view.blood);
		assertTrue(sent(0));
	}

	@Test
	public void aRampJumpScoresTenToTwentyAndLands() {
		float lane = view.peopleY;
		view.xuepoState = 1;
		view.xuepoX = 175;
		frames(1);
		// The ramp sends code 5; 20 frames later the rider is airborne (peopleId 1, above its
		// lane), and 50 more land it back in the lane with a score from 10 to 19.
		assertTrue(sent(5));
		frames(20);
		assertEquals(1, view.peopleId);
		assertTrue(view.peopleY < lane);
		frames(50);
		assertEquals(0, view.peopleId);
		assertEquals(lane, view.peopleY, 0.01f);
		assertTrue(view.score >= 10 && view.score < 20);
	}

	@Test
	public void stagesFourToSixPlaceTheirFenceGroups() {
		float[] secondFenceX = {1.5f * 800, 1.85f * 800, 1.5f * 800};
		for (int stage = 4; stage <= 6; stage++) {
			view.stage = stage;
			view.setParams(con);
			// Stages 4, 5 and 6 give groups 3, 2 and 1 and put the second fence at 1.5, 1.85 and
			// 1.5 screen widths.
			assertEquals(7 - stage, view.group);
			assertEquals(secondFenceX[stage - 4], view.lulanX_2, 0.01f);
		}
		assertEquals(view.lulanX_1, view.lulanX_3, 0.01f);

		clearRidersLane();
		view.lulanX_1 = view.lulanX_2 = view.lulanX_3 = 175;
		frames(1);
		// Three fences together at the rider cost 25 blood in a single frame.
		assertEquals(50 - 25, view.blood);

		view.stage = 4;
		view.setParams(con);
		// With the stage 4 fences moved off the left edge, one frame later the group reads 1.
		view.lulanX_1 = view.lulanY_1 = view.lulanX_2 = view.lulanY_2 = -1;
		frames(1);
		assertEquals(1, view.group);
	}
}
