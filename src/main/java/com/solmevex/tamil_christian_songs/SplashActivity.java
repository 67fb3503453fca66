package com.solmevex.tamil_christian_songs;

/**
 * Opened from album and upgrade notifications: hands on to MainActivity as MainSplash does.
 */
public class SplashActivity extends MainSplash {
}
