/*
 * On a download broadcast, looks up the DownloadManager row for the id carried in the intent and
 * reads its status column, closing the cursor afterwards.
 */
package com.solmevex.tamil_christian_songs.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

		DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		Cursor c = dm.query(query);

		int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
		if (c.moveToFirst()) {
			int status = c.getInt(columnIndex);

		}
		c.close();
	}
}
