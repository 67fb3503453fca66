/*
 * Holds the app's shared static state: the broadcast actions MainActivity listens for, the current
 * song's details, the program and banner rows, and the player queue with the column indexes of a
 * song row. Any class reads and writes these fields directly, and the tests reset them before each
 * run.
 */
package com.solmevex.tamil_christian_songs;

import java.util.ArrayList;

public class Constants {
	public static final String RELOAD = "com.solmevex.tamil_christian_songs.RELOAD";
	public static final String ERR_TIMEOUT = "com.solmevex.tamil_christian_songs.ERR_TIMEOUT";
	public static final String ERR_SERVER = "com.solmevex.tamil_christian_songs.ERR_SERVER";
	public static final String ERR_NETWORK = "com.solmevex.tamil_christian_songs.ERR_NETWORK";

	public static String strCurrentSong_URL;
	public static String strCurrentSong_Artist_Name;
	public static String strCurrentSong_Thumbnail_URL;
	public static String ApplicationCachePath;
	public static String DownloadTitle;
	public static String setCurrentListSelectedItem;

	public static boolean bIsSongNoti = false;
	/**
	 * True while an alert opened by CommonMethods is on screen.
	 */
	public static boolean ERR_MSG_SHOWN = false;

	public static ArrayList<String[][]> astrProgramListSong = new ArrayList<String[][]>();
	public static ArrayList<String> arrDirtyProgramList = new ArrayList<String>();

	// A program row: title, thumbnail url
	public static final int LIST_TITLE = 0;
	/**
	 * Starts empty rather than null, and HomeFragment replaces it with the database's programs
	 * when there are any.
	 */
	public static String[][] astrListTitle = new String[0][];
	public static String[][] banner_Data;

	// A song row: title, url, artist, thumbnail url
	public static final int SONG_TITLE = 0;
	public static final int SONG_URL = 1;
	public static final int SONG_ARTIST = 2;
	public static final int SONG_THUMBNAIL = 3;
	/**
	 * Holds song rows laid out by the indexes above. AudioData refers to this same list, so adding
	 * a song here also changes what the home song list shows.
	 */
	public static ArrayList<String[]> player_queue = new ArrayList<String[]>();
	// The home song list shows the player queue.
	public static ArrayList<String[]> AudioData = player_queue;
}
