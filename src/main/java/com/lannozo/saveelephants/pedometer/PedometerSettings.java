/*
 * Reads and writes the login flag, the user id, the name and the cause id, each as a single key in
 * the given SharedPreferences.
 */
package com.lannozo.saveelephants.pedometer;

import android.content.SharedPreferences;

/**
 * The signed-in person and the chosen cause, kept in the SharedPreferences it is given.
 */
public class PedometerSettings {
	SharedPreferences mSettings;

	public PedometerSettings(SharedPreferences settings) {
		mSettings = settings;
	}

	public boolean hasLoggedIn() {
		return mSettings.getBoolean("login", false);
	}

	public void setLogin(boolean login) {
		// commit writes synchronously, so a value set here can be read at once through any other
		// PedometerSettings over the same preferences.
		mSettings.edit().putBoolean("login", login).commit();
	}

	public int getUserId() {
		// Returns -1 when no user id was stored.
		return mSettings.getInt("userId", -1);
	}

	public void setUserId(int userId) {
		mSettings.edit().putInt("userId", userId).commit();
	}

	public void setName(String name) {
		mSettings.edit().putString("name", name).commit();
	}

	public int getCauseId() {
		return mSettings.getInt("causeId", -1);
	}

	public void setCauseId(int causeId) {
		mSettings.edit().putInt("causeId", causeId).commit();
	}
}
