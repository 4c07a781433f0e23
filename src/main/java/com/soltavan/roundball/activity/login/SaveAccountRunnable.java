/*
 * Saves a registered account into the app's default SharedPreferences under account_username and
 * account_password, using PwdRegisterActivity's application context.
 */
package com.soltavan.roundball.activity.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soltavan.roundball.configs.ServerConfig;

class SaveAccountRunnable implements Runnable {

    SaveAccountRunnable(PwdRegisterActivity activity, String username, String password) {
        this.activity = activity;
        this.account = username;
        this.password = password;
    }
    final PwdRegisterActivity activity;
    final String account;
    final String password;

    @Override
    public void run() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplication()).edit();
        // The stored username gets "@" and the server's service name appended, so user1 becomes
        // user1@ followed by ServerConfig.getServiceName().
        editor.putString("account_username", account.concat("@").concat(ServerConfig.getServiceName()));
        editor.putString("account_password",password);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so run does not block on storage.
        editor.apply();
    }
}
