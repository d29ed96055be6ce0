/*
 * Saves the install referrer details to a preferences file on a background thread;
 * MainActivityCallback submits it to a single-thread executor once the referrer has been read.
 * run() gets the activity from the owner and builds an AES-256-GCM master key. It then opens the
 * encrypted preferences file "<pref_label>_referrer" with that key and writes four string entries. If
 * key setup or opening the file throws a GeneralSecurityException or IOException, nothing is
 * written and the error is not passed on.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import hd.uhd.wallpapers.best.quality.R;
import app.permissions.ObfuscatedStrings;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class InstallReferrerSaver implements Runnable {
    public final MainActivityCallback owner;
    public final String referrer;
    public final long clickTimestamp;
    public final long installBeginTimestamp;
    public final String installVersion;

    public InstallReferrerSaver(MainActivityCallback owner, String referrer, long clickTimestamp, long installBeginTimestamp, String installVersion) {
        this.owner = owner;
        this.referrer = referrer;
        this.clickTimestamp = clickTimestamp;
        this.installBeginTimestamp = installBeginTimestamp;
        this.installVersion = installVersion;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String referrer = this.referrer;
        long clickTimestamp = this.clickTimestamp;
        long installBeginTimestamp = this.installBeginTimestamp;
        String installVersion = this.installVersion;
        Context context = this.owner.activity;
        try {
            // r() is called before d() so the loader is prepared before the key is requested. Both
            // this call and the preferences call use the application context.
            MasterKey masterKey = new MasterKey.Builder(context.getApplicationContext())
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            // Kept in a file of its own, apart from the plain preferences of pref_label.
            SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context.getApplicationContext(),
                    context.getString(R.string.pref_label) + "_referrer", masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(ObfuscatedStrings.INSTALL_REFERRER, referrer);
            editor.apply();
            // Timestamps are stored as decimal text, so a value of 42 becomes "42".
            editor.putString(ObfuscatedStrings.REFERRER_CLICK_TIME, String.valueOf(clickTimestamp));
            editor.apply();
            editor.putString(ObfuscatedStrings.INSTALL_BEGIN_TIME, String.valueOf(installBeginTimestamp));
            editor.apply();
            editor.putString(ObfuscatedStrings.INSTALL_VERSION, installVersion);
            editor.apply();
        } catch (GeneralSecurityException | IOException unused) {
        }
    }
}
