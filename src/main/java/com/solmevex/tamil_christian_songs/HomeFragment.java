/*
 * Builds the home screen from the database's programs, storing them as both the program titles and
 * the banner data. It shows one placeholder banner per program in the cover flow, the program
 * strip, and a song list of the player queue. Its views are kept in static fields so that other
 * classes can reach lv_SongList and coverFlow, which always hold the most recently created view.
 * Tapping a song row hands the row at that position in Constants.AudioData to
 * MainActivity.PlaySong, so the list and AudioData must stay in the same order.
 */
package com.solmevex.tamil_christian_songs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.solmevex.tamil_christian_songs.util.CoverFlow;
import com.solmevex.tamil_christian_songs.util.GHoriListViewAdapter;

/**
 * The home screen: the banner cover flow, the program strip and the song list.
 */
public class HomeFragment extends Fragment {
	public static CoverFlow coverFlow;
	public static int cover_position = 0;
	public static ListView lv_SongList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		String[][] programs = CommonMethods.getProgramListFromDatabase(getActivity());
		// With no songs stored the previous arrays stay in place, so the banner count is whatever
		// it was before, which is zero at start.
		if (programs != null) {
			Constants.astrListTitle = programs;
			Constants.banner_Data = programs;
		}

		coverFlow = (CoverFlow) v.findViewById(R.id.coverflow);
		coverFlow.setAdapter(new BannerAdapter());
		coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the selected banner's index in a static field that other code and the
				// tests read.
				cover_position = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		((Gallery) v.findViewById(R.id.program_strip))
				.setAdapter(new GHoriListViewAdapter(getActivity()));

		lv_SongList = (ListView) v.findViewById(R.id.lv_SongList);
		// The list is filled before the click listener is set. Adapter positions match indexes
		// into AudioData because CallSongListAdapter adds titles in the list's order.
		CommonMethods.CallSongListAdapter(getActivity(), Constants.AudioData);
		lv_SongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainActivity.PlaySong(Constants.AudioData.get(position));
			}
		});
		return v;
	}

	/** One banner a program, each the banner placeholder. */
	private class BannerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// banner_Data is still null when nothing has been stored, which gives an empty cover
			// flow.
			return Constants.banner_Data == null ? 0 : Constants.banner_Data.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view on every call, with convertView unused, so each banner is the same
			// placeholder image.
			ImageView banner = new ImageView(getActivity());
			banner.setImageResource(R.drawable.banner_placeholder);
			banner.setScaleType(ImageView.ScaleType.FIT_XY);
			float density = getResources().getDisplayMetrics().density;
			// Converts a size in dp to pixels: at a density of 2.0 this is 480 by 270 pixels, a
			// 16:9 banner.
			banner.setLayoutParams(new Gallery.LayoutParams((int) (240 * density),
					(int) (135 * density)));
			return banner;
		}
	}
}
