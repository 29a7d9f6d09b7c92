/*
 * At startup this sets the static instance, plants a debug logger and points BookStorage's
 * preference and cover folders into the app's private files directory. onCreate runs before any
 * screen, so these are ready for later use. It also keeps one CloudContext that holds the auth
 * token of each account.
 */
package com.ixrovel.android.library;

import android.app.Application;

import app.ui.cloud.auth.AuthToken;
import app.ui.data.files.BookStorage;

import java.io.File;
import java.util.HashMap;

import timber.log.Timber;

public class BookariApplication extends Application {
    public static BookariApplication instance;
    private final CloudContext cloudContext = new CloudContext();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only in onCreate, so instance is null until the application has been created.
        instance = this;
        Timber.plant(new Timber.DebugTree());
        BookStorage.preferencesRoot = new File(getFilesDir(), "preferences");
        BookStorage.coverStore.directory = new File(getFilesDir(), "covers");
    }

    public CloudContext getCloudContext() {
        return this.cloudContext;
    }

    /**
     * What the app holds of its cloud session.
     */
    public static class CloudContext {
        public final Tokens tokens = new Tokens();
    }

    /**
     * The authentication token of each signed-in account, by account id.
     */
    public static class Tokens extends HashMap<Integer, AuthToken> {

        /**
         * The id is autoboxed, and an account with no stored token gives null.
         */
        public AuthToken forAccount(int accountId) {
            return get(accountId);
        }
    }
}
