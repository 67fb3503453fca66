/*
 * Adapter for a row of list titles taken from Constants.astrListTitle. Each row shows a bold
 * title, turned white when it equals Constants.setCurrentListSelectedItem. Tapping a title loads
 * that list's songs from the database into the player queue, records it as selected, refreshes the
 * rows and rebuilds the song list with an animation.
 */
package com.solmevex.tamil_christian_songs.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmevex.tamil_christian_songs.CommonMethods;
import com.solmevex.tamil_christian_songs.Constants;
import com.solmevex.tamil_christian_songs.HomeFragment;
import com.solmevex.tamil_christian_songs.MainActivity;
import com.solmevex.tamil_christian_songs.R;

public class GHoriListViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	private LayoutInflater inflater;
	Context context;
	public static TextView tv_ProgTitleL, tv_ProgTitleM, tv_ProgTitleR;
	public static LinearLayout ll_txt_progList_container;
	/**
	 * Only strNameR gets the initializer; strNameL and strNameM start null.
	 */
	public static String strNameL, strNameM, strNameR = "Top Songs";
	public static int iCount = 0;
	public Animation animBlink;

	public GHoriListViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		if (Constants.astrListTitle.length > 0) {
			return Constants.astrListTitle.length;

		} else {
			return 0;
		}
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
		// convertView is never reused: a new row is inflated on every call, and the static
		// tv_ProgTitleL ends up pointing at the most recently built row.
		View vi = convertView;
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi = inflater.inflate(R.layout.adapter_ghorlist, parent, false);
		tv_ProgTitleL = (TextView)vi.findViewById(R.id.listNameL);
		animBlink = AnimationUtils.loadAnimation(MainActivity.cContext,
				R.anim.righttoleft);

		strNameL = Constants.astrListTitle[position][Constants.LIST_TITLE];

		tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(),
				android.graphics.Typeface.BOLD);
		tv_ProgTitleL.setText(strNameL);
		tv_ProgTitleL.setOnClickListener(this);
		tv_ProgTitleL.setTextColor(Color.BLACK);
		if (Constants.setCurrentListSelectedItem != null) {
			if (Constants.setCurrentListSelectedItem.equalsIgnoreCase(strNameL))
				tv_ProgTitleL.setTextColor(Color.parseColor("#ffffff"));
		}
		return vi;
	}

	@Override
	public void onClick(View v) {
		String sTitle = ((TextView)v).getText().toString();
		strNameL = sTitle;
		String[][] listSongRes = CommonMethods
				.getProgramSongListFromDatabase(strNameL, context);
		// Songs already in the queue are skipped, so tapping the same list twice adds nothing the
		// second time.
		if (listSongRes != null) {
			for (int i = 0; i < listSongRes.length; ++i) {
				if (!(CommonMethods.CheckSongExistsinPlayerQueue(listSongRes[i]))) {
					Constants.player_queue.add(listSongRes[i]);
				}
			}
		}
		setTextColor(v, strNameL);
		// Redraws every row, so the previously selected title goes back to black.
		notifyDataSetChanged();

		HomeFragment.lv_SongList.startAnimation(animBlink);

		CommonMethods.CallSongListAdapter(MainActivity.cContext, Constants.AudioData);
	}

	public static void setTextColor(View v, String sTitle) {
		Constants.setCurrentListSelectedItem = sTitle;
		// v is the tapped TextView itself; findViewById on a view returns that view when its own
		// id matches.
		tv_ProgTitleL = (TextView)v.findViewById(R.id.listNameL);
		tv_ProgTitleL.setTextColor(Color.parseColor("#ffffff"));
		tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(),
				android.graphics.Typeface.BOLD);

	}

}
