/*
 * Runs a cold start under Robolectric the way a launcher would. It resolves the launch intent,
 * builds the splash screen from it, takes the intent the splash started, and builds MainActivity
 * from that intent. Each step uses the previous step's output, so a failure stops the chain before
 * later checks.
 */
package com.solmevex.tamil_christian_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.solmevex.tamil_christian_songs.util.CoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as a launcher does: MainSplash, then MainActivity and its home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void launcherOpensSplashWhichHandsOnToTheHomeScreen() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainSplash.class.getName(), launch.getComponent().getClassName());

		MainSplash splash = Robolectric.buildActivity(MainSplash.class, launch).setup().get();
		// Returns the intent recorded when the splash called startActivity, or null if it started
		// nothing; then the next line throws.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Building from the captured intent passes along any extras the splash added.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Each view must exist in the inflated layout and have the expected widget type.
		assertTrue(main.findViewById(R.id.coverflow) instanceof CoverFlow);
		assertTrue(main.findViewById(R.id.program_strip) instanceof Gallery);
		assertTrue(main.findViewById(R.id.lv_SongList) instanceof ListView);
		assertTrue(main.findViewById(R.id.mainPlayerDrawer) instanceof SlidingDrawer);
	}
}
