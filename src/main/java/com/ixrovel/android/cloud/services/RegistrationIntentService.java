/*
 * Each start intent is handled on IntentService's worker thread, one at a time. Later starts
 * overwrite both stored values.
 */
package com.ixrovel.android.cloud.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for the push provider's registration (a service not rebuilt here): keeps the sender id
 * and the user's identifier that it is started with in the "push" preferences.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored and leaves the earlier values in place.
        if (intent != null) {
            // A missing extra is stored as null, which putString treats like removing that key.
            // apply writes asynchronously.
            getSharedPreferences("push", MODE_PRIVATE).edit()
                    .putString("senderId", intent.getStringExtra("senderId"))
                    .putString("stringIdentifier", intent.getStringExtra("stringIdentifier"))
                    .apply();
        }
    }
}
