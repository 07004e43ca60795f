/*
 * Drives SkiingActivity under Robolectric the way a player would. Each test starts from the fresh
 * activity that launch builds, then clicks its buttons, taps popup views at their item or close
 * coordinates, sends touch events to the ski view and draws frames onto a shared 800 by 480
 * canvas. Game events travel as Handler messages, so tests pump the main looper with idle before
 * checking their effect. Database rows outlive a relaunch within a test, which lets a test unlock
 * a stage, call launch again and pick that stage.
 */
package com.melvinix.skking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melvinix.skking.view.GameOver;
import com.melvinix.skking.view.SkiView;
import com.melvinix.skking.view.StageView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The jobs of the game, each reached from SkiingActivity the way a player reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkiingActivityTest {
	/**
	 * Reassigned by launch, which one test calls a second time to get a fresh activity over the
	 * same database.
	 */
	SkiingActivity activity;
	/**
	 * Off-screen bitmap that views draw into, so frames advance and hit areas can be read without
	 * a real window.
	 */
	Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	@Before
	public void launch() {
		// setupActivity runs the activity through create, start, resume and visible before each
		// test.
		activity = Robolectric.setupActivity(SkiingActivity.class);
	}

	static void touch(View view, int action, float x, float y) {
		// Builds a single-pointer event with zero down and event times and dispatches it straight
		// to the view, bypassing the window's hit testing.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void idle() {
		// Runs the messages now due on the main looper, which is where Handler messages sent by
		// the game get handled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	View shown() {
		// The first child of the content frame is the view last passed to setContentView, so it
		// tells which screen is current.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static PopupWindow popup() {
		// The latest popup the application showed; tests open one with a button click and then
		// fetch it here.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a stage item in the stage popup; stages run down two columns of three. */
	void pick(int stage) {
		activity.playButton.performClick();
		StageView s = activity.stageView;
		// Stage 5, for example, gives column (5-1)/3 = 1 and row (5-1)%3 = 1, so the tap lands at
		// itemX+itemLX+5, itemY+itemLY+5; the +5 keeps it inside the item.
		tap(s, s.itemX + s.itemLX * ((stage - 1) / 3) + 5, s.itemY + s.itemLY * ((stage - 1) % 3) + 5);
	}

	/** Rides the last 200 frames of the stage with the given score, then lets the Handler run. */
	void rideToEnd(int score) {
		SkiView ground = activity.ground;
		// Starting one unit short of the stage length, the 200 frames below cover that last unit,
		// as ridingCountsDownToAPass shows 200 frames reaching distance 1.
		ground.distance = ground.stageDistance - 1;
		for (int frame = 0; frame < 200; frame++) {
			// Score and blood are forced every frame, so hits met during the ride change neither
			// the final score nor whether the rider survives.
			ground.score = score;
			ground.blood = ground.bloodMax;
			ground.draw(canvas);
		}
		// Lets the end-of-stage message be handled, which puts the game over screen in place.
		idle();
	}

	void pressBack() {
		// A full back press, down then up, through the activity's own key dispatch.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	void assertRestarted() {
		// The game restarts by finishing this activity and starting a new SkiingActivity, so both
		// halves are checked.
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SkiingActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void launchShowsWelcomeAndSeedsStages() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.id.welcome, shown().getId());
		assertSame(activity.playButton, activity.findViewById(R.id.button1));
		assertSame(activity.scoreButton, activity.findViewById(R.id.button2));
		assertSame(activity.helpButton, activity.findViewById(R.id.button3));
		for (int stage = 1; stage <= 6; stage++) {
			// A lock of 0 means playable: only stage 1 starts open.
			assertEquals(stage == 1 ? 0 : 1, activity.execSql.selectLock(stage));
			// Seeded lengths and pass scores grow with the stage, e.g. stage 2 gets 30 and 600,
			// the values stageSelectStartsOnlyUnlockedStages reads back.
			assertEquals(10 + 10 * stage, activity.execSql.selectDistance(stage));
			assertEquals(200 + 200 * stage, activity.execSql.selectPassScore(stage));
		}
		// Four distinct sound ids show that all four sounds were loaded separately.
		assertEquals(4, new HashSet<>(Arrays.asList(activity.wind, activity.eat, activity.contact, activity.up)).size());
	}

	@Test
	public void stageSelectStartsOnlyUnlockedStages() {
		activity.playButton.performClick();
		PopupWindow window = popup();
		StageView s = activity.stageView;
		assertSame(s, window.getContentView());
		assertArrayEquals(new int[] {0, 1, 1, 1, 1, 1}, s.locks);
		s.draw(canvas);
		// Column 0, row 1 is stage 2, still locked, so the popup stays open and the welcome screen
		// stays current.
		tap(s, s.itemX + 5, s.itemY + s.itemLY + 5);
		assertTrue(window.isShowing());
		assertEquals(R.id.welcome, shown().getId());
		tap(s, s.closeX + 5, s.closeY + 5);
		assertFalse(window.isShowing());

		// Unlocking through the database is enough for the next pick to start stage 2 with its
		// seeded length and pass score.
		activity.execSql.updateLock(2);
		pick(2);
		assertEquals(2, activity.ground.stage);
		assertEquals(30, activity.ground.stageDistance);
		assertEquals(600, activity.ground.passScore);
		assertSame(activity.layout, shown());
		assertFalse(popup().isShowing());
	}

	@Test
	public void helpOpensAndCloses() {
		activity.helpButton.performClick();
		PopupWindow window = popup();
		assertSame(activity.helpView, window.getContentView());
		assertTrue(window.isShowing());
		activity.helpView.draw(canvas);
		tap(activity.helpView, activity.helpView.closeX + 5, activity.helpView.closeY + 5);
		assertFalse(window.isShowing());
	}

	@Test
	public void highScoresReadTheDatabase() {
		activity.execSql.updateScore(250, 1);
		activity.scoreButton.performClick();
		PopupWindow window = popup();
		assertSame(activity.scoreView, window.getContentView());
		// Only stage 1 has a saved score; the pass scores follow 200+200*stage, from 400 for stage
		// 1 to 1400 for stage 6.
		assertArrayEquals(new int[] {250, 0, 0, 0, 0, 0}, activity.scoreView.highScores);
		assertArrayEquals(new int[] {400, 600, 800, 1000, 1200, 1400}, activity.scoreView.passScores);
		activity.scoreView.draw(canvas);
		tap(activity.scoreView, activity.scoreView.closeX + 5, activity.scoreView.closeY + 5);
		assertFalse(window.isShowing());
	}

	@Test
	public void ridingCountsDownToAPass() {
		pick(1);
		SkiView ground = activity.ground;
		for (int frame = 0; frame < 200; frame++)
			ground.draw(canvas);
		// After 200 frames from the stage start the distance reads 1.
		assertEquals(1, ground.distance);
		// Code 6, which handlerCodesAndButtonsPlaySounds ties to the wind sound, is queued but
		// unhandled because the looper has not idled.
		assertTrue(SkiingActivity.hd.hasMessages(6));
		// 400 equals stage 1's pass score, so the run passes with flag 1 and stage 2 unlocks.
		rideToEnd(400);
		assertSame(activity.gameOver, shown());
		assertEquals(1, activity.gameOver.gameOverFlg);
		assertEquals(400, activity.gameOver.finalScore);
		assertEquals(0, activity.execSql.selectLock(2));
	}

	@Test
	public void onlyAPassUnlocksAndTheThirdStageEndsTheRun() {
		pick(1);
		// One point short of the pass score of 400 gives flag 0 and leaves stage 2 locked.
		rideToEnd(399);
		assertEquals(0, activity.gameOver.gameOverFlg);
		assertEquals(1, activity.execSql.selectLock(2));

		activity.execSql.updateLock(3);
		launch();
		pick(3);
		// 800 is stage 3's pass score (200+200*3), yet the result is flag 2 and stage 4 stays
		// locked.
		rideToEnd(800);
		assertEquals(2, activity.gameOver.gameOverFlg);
		assertEquals(1, activity.execSql.selectLock(4));
	}

	@Test
	public void steeringMovesOneLaneWithinTheSlopeAndHomeRestarts() {
		pick(1);
		SkiView ground = activity.ground;
		// Touches go half a control height above the bottom edge; home, up and down are the
		// centres of three controls, each directWidth wide, counted from the right edge as the
		// third, second and first.
		float y = activity.heightPB - ground.directHeight / 2;
		float home = activity.widthPB - ground.directWidth * 2.5f;
		float up = activity.widthPB - ground.directWidth * 1.5f;
		float down = activity.widthPB - ground.directWidth * 0.5f;
		// The array holds the middle, top and bottom lane heights in that order: one up from the
		// middle reaches the top (peopleState 0), and two downs reach the bottom (peopleState 2).
		float[] lanes = {0.36f * 480, 0.29f * 480, 0.43f * 480};
		touch(ground, MotionEvent.ACTION_DOWN, up, y);
		assertEquals(lanes[1], ground.peopleY, 0.01f);
		assertEquals(0, ground.peopleState);
		// Up while already in the top lane leaves the rider in place; down in the bottom lane
		// likewise does nothing.
		touch(ground, MotionEvent.ACTION_DOWN, up, y);
		assertEquals(lanes[1], ground.peopleY, 0.01f);
		touch(ground, MotionEvent.ACTION_DOWN, down, y);
		touch(ground, MotionEvent.ACTION_DOWN, down, y);
		assertEquals(lanes[2], ground.peopleY, 0.01f);
		assertEquals(2, ground.peopleState);
		touch(ground, MotionEvent.ACTION_DOWN, down, y);
		assertEquals(lanes[2], ground.peopleY, 0.01f);
		// With peopleId set to 1 an up touch leaves the rider where it is.
		ground.peopleId = 1;
		touch(ground, MotionEvent.ACTION_DOWN, up, y);
		assertEquals(lanes[2], ground.peopleY, 0.01f);

		touch(ground, MotionEvent.ACTION_DOWN, home, y);
		assertRestarted();
	}

	@Test
	public void gameOverButtonsRestartAdvanceOrLeave() {
		GameOver over = activity.gameOver;
		pick(1);
		rideToEnd(400);
		over.draw(canvas);
		// After a pass, restart button 2 replays the same stage from a score of 0.
		tap(over, over.restartX_2 + 5, over.restartY_2 + 5);
		assertSame(activity.layout, shown());
		assertEquals(1, activity.ground.stage);
		assertEquals(0, activity.ground.score);

		rideToEnd(400);
		// The right button after a pass moves on to stage 2 with its own length of 30.
		tap(over, over.rightX + 5, over.rightY + 5);
		assertSame(activity.layout, shown());
		assertEquals(2, activity.ground.stage);
		assertEquals(30, activity.ground.stageDistance);

		rideToEnd(0);
		// After the failed run, restart button 1 replays the current stage, 2.
		tap(over, over.restartX_1 + 5, over.restartY_1 + 5);
		assertSame(activity.layout, shown());
		assertEquals(2, activity.ground.stage);

		// Once handler message 2 is handled, the same right button plays the wind sound and
		// relaunches the activity instead of advancing.
		SkiingActivity.hd.sendEmptyMessage(2);
		idle();
		shadowOf(activity.spool).clearPlayed();
		tap(over, over.rightX + 5, over.rightY + 5);
		assertTrue(shadowOf(activity.spool).wasResourcePlayed(R.raw.wind));
		assertRestarted();
	}

	@Test
	public void personalBestIsSavedOnlyWhenBeaten() {
		GameOver over = activity.gameOver;
		activity.execSql.updateScore(500, 1);
		over.stage = 1;
		over.finalScore = 300;
		// Drawing the game over screen is what writes the score: 300 leaves the stored 500, while
		// 600 replaces it.
		over.draw(canvas);
		assertEquals(500, activity.execSql.selectScore(1));
		over.finalScore = 600;
		over.draw(canvas);
		assertEquals(600, activity.execSql.selectScore(1));
	}

	@Test
	public void handlerCodesAndButtonsPlaySounds() {
		int[] sounds = {R.raw.contact, R.raw.eat, R.raw.up, R.raw.wind};
		// Codes 3 to 6 map to contact, eat, up and wind in that order; code 4, for example, gives
		// sounds[1], eat.
		for (int code = 3; code <= 6; code++) {
			SkiingActivity.hd.sendEmptyMessage(code);
			idle();
			assertTrue(shadowOf(activity.spool).wasResourcePlayed(sounds[code - 3]));
			// Clearing after each check means each assertion sees only the sound that one step
			// played.
			shadowOf(activity.spool).clearPlayed();
		}
		for (View button : new View[] {activity.playButton, activity.scoreButton, activity.helpButton}) {
			button.performClick();
			assertTrue(shadowOf(activity.spool).wasResourcePlayed(R.raw.wind));
			shadowOf(activity.spool).clearPlayed();
		}
	}

	@Test
	public void optionsMenuTopReloads() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("TOP", menu.findItem(1).getTitle());
		// Choosing item 1, titled TOP, relaunches the activity.
		activity.onOptionsItemSelected(menu.findItem(1));
		assertRestarted();
	}

	@Test
	public void backClosesThePopupElseAsksToExit() {
		activity.helpButton.performClick();
		// With a popup open, back only closes it and raises no exit dialog.
		pressBack();
		assertFalse(popup().isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		pressBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit Speed Skiing Game?", shadowOf(dialog).getMessage());
		// The negative button dismisses the dialog, neutral starts an ACTION_VIEW intent, and
		// positive kills the app's own process.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		pressBack();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		pressBack();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void gameLayoutHoldsTheBanner() {
		// The banner sits in the game layout, pinned to its bottom edge by the ALIGN_PARENT_BOTTOM
		// rule.
		assertSame(activity.layout, activity.mmAdview.getParent());
		assertEquals(1897808289, activity.mmAdview.getId());
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) activity.mmAdview.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, param.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}
}
