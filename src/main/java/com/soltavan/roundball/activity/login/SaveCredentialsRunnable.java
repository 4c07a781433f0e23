/*
 * Writes the username and password to the app's default shared preferences, with "@" and the
 * service name added to the username. apply stores the values in memory at once and writes to disk
 * asynchronously.
 */
package com.soltavan.roundball.activity.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soltavan.roundball.configs.ServerConfig;

class SaveCredentialsRunnable implements Runnable {

    final LoginRecordActivity activity;
    final String username;
    final String password;

    SaveCredentialsRunnable(LoginRecordActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplication());
        SharedPreferences.Editor editor = prefs.edit();
        // For example, username "user" with service name "host" is saved as "user@host". username
        // must be non-null or concat throws.
        editor.putString("account_username", username.concat("@").concat(ServerConfig.getServiceName()));
        editor.putString("account_password", password);
        editor.apply();
    }

}
