/*
 * Forwards its launch intent's extras to a new MainActivity and finishes itself, so notifications
 * that start the splash reach MainActivity with their song details and flags.
 */
package com.solmevex.tamil_christian_songs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: hands on to MainActivity with the extras it was given.
 */
public class MainSplash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, MainActivity.class);
		i.putExtras(getIntent());
		startActivity(i);
		finish();
	}
}
