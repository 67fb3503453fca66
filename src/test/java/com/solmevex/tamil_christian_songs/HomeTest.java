/*
 * Checks the home screen built from stored songs. The program strip lists one entry per program,
 * tapping a program queues its songs once and lists them, and an unknown program queues nothing.
 * Banners follow the programs and wrap around on fling, and tapping a listed song plays it.
 */
package com.solmevex.tamil_christian_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solmevex.tamil_christian_songs.util.CoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

	/**
	 * idle lets posted work, such as layout and selection, run before the test reads the views.
	 */
	private MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	@Test
	public void tappingAProgramTwiceQueuesItsSongsOnceAndListsThem() {
		addSong("Easter", "Risen");
		addSong("Easter", "Glory");
		addSong("Christmas", "Star");
		MainActivity main = start();
		Gallery strip = (Gallery) main.findViewById(R.id.program_strip);
		// Three songs under two titles give two programs.
		assertEquals(2, strip.getCount());
		TextView easter = (TextView) strip.getSelectedView();
		assertEquals("Easter", easter.getText().toString());

		// Two taps on the same program, after which the test expects its two songs to be queued
		// once, not twice.
		easter.performClick();
		easter.performClick();

		assertEquals(2, Constants.player_queue.size());
		assertEquals(Color.WHITE, easter.getCurrentTextColor());
		// A non-null animation shows the list was animated when it was refilled.
		assertNotNull(HomeFragment.lv_SongList.getAnimation());
		ListAdapter songs = HomeFragment.lv_SongList.getAdapter();
		assertEquals(2, songs.getCount());
		assertEquals("Risen", songs.getItem(0));
		assertEquals("Glory", songs.getItem(1));
	}

	@Test
	public void aProgramWithNoSongsQueuesNothing() {
		addSong("Easter", "Risen");
		MainActivity main = start();
		TextView title = (TextView) ((Gallery) main.findViewById(R.id.program_strip)).getSelectedView();
		// Renames the view to a title with no stored songs, for which the test expects the tap to
		// queue nothing and leave an empty list.
		title.setText("Unknown");
		title.performClick();
		assertTrue(Constants.player_queue.isEmpty());
		assertEquals(0, HomeFragment.lv_SongList.getAdapter().getCount());
	}

	@Test
	public void bannersFollowTheProgramsAndFlingWrapsAround() {
		addSong("Easter", "Risen");
		addSong("Lent", "Cross");
		addSong("Christmas", "Star");
		start();
		CoverFlow cover = HomeFragment.coverFlow;
		assertEquals(3, cover.getCount());
		// A width above zero shows the banner got its density-scaled layout params.
		assertTrue(cover.getSelectedView().getLayoutParams().width > 0);

		// Index 2 is the last of three banners, and the selection listener should copy it to
		// cover_position once the looper idles.
		cover.setSelection(2);
		idle();
		assertEquals(2, HomeFragment.cover_position);
		// Two flings past the last banner go back to the first.
		cover.onFling(null, null, -500f, 0f);
		cover.onFling(null, null, -500f, 0f);
		idle();
		// Both the view's selection and the static cover_position are expected back at 0.
		assertEquals(0, cover.getSelectedItemPosition());
		assertEquals(0, HomeFragment.cover_position);
	}

	@Test
	public void tappingASongPlaysIt() {
		String[] song = addSong("Easter", "Risen");
		MainActivity main = start();
		((Gallery) main.findViewById(R.id.program_strip)).getSelectedView().performClick();
		// Clicking the first row passes AudioData.get(0) to PlaySong, and idle then runs
		// onPrepared.
		shadowOf(HomeFragment.lv_SongList).performItemClick(0);
		idle();
		assertEquals(song[Constants.SONG_URL], Constants.strCurrentSong_URL);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
	}
}
