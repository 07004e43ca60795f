package com.melvinix.skking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.melvinix.skking.sqlite.SQLiteFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkiingActivityTest {
	@Test
	public void launchShowsWelcomeAndSeedsStages() {
		SkiingActivity activity = Robolectric.setupActivity(SkiingActivity.class);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertNotNull(activity.findViewById(R.id.welcome));
		SQLiteFunc sql = new SQLiteFunc(activity);
		assertEquals(0, sql.selectLock(1));
		assertEquals(1, sql.selectLock(2));
	}
}
