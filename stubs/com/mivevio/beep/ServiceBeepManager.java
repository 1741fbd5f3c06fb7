// Stand-in for the PC700 demo app's beep manager (the device's speaker and vibrator cannot be had here): it reads the
// beep and vibrate preferences and counts the beeps and vibrations it makes.
package com.mivevio.beep;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ServiceBeepManager {
	private final Context context;
	private boolean playBeep = true;
	private boolean vibrate = false;
	private int beeps = 0;
	private int vibrations = 0;

	public ServiceBeepManager(Context context) {
		this.context = context;
	}

	public void updatePrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		playBeep = prefs.getBoolean("preferences_play_beep", true);
		vibrate = prefs.getBoolean("preferences_vibrate", false);
	}

	public synchronized void playBeepSoundAndVibrate() {
		if (playBeep) beeps++;
		if (vibrate) vibrations++;
	}
}
