/*
 * Reads and writes two string entries, a search history and a password history, in the app's
 * default SharedPreferences under fixed keys. Getters return null when the key has never been
 * written. Update methods write with commit, which is synchronous, and return whether it
 * succeeded.
 */
package com.lanraria.navi.autonavi.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesManager {

	private SharedPreferences mSharedPreferences;
	public static final String SETTING_SEARCH_HISTORY = "searc_history";
    public static final String SETTING_PASSWORD_HISTORY = "password_history";

	/**
	 * Uses the application context, so the manager holds no reference to the passed Activity or
	 * other short-lived context.
	 */
	public SharedPreferencesManager(Context context) {
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public String GetSearchHitory() {
		return mSharedPreferences.getString(SETTING_SEARCH_HISTORY, null);
	}

	public boolean updateSearchHistory(String query) {

		return mSharedPreferences.edit().putString(SETTING_SEARCH_HISTORY,
				query).commit();
	}

	public String GetPasswordHitory() {
		return mSharedPreferences.getString(SETTING_PASSWORD_HISTORY, null);
	}

	public boolean updatePasswordHistory(String pwd) {

		return mSharedPreferences.edit().putString(SETTING_PASSWORD_HISTORY,
				pwd).commit();
	}

	
}
