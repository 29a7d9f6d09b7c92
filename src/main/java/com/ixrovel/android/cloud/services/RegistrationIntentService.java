package com.ixrovel.android.cloud.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * Registers this device for push messages from the given sender, for the given user; the
 * registration is kept in the "push" preferences, where the sync code reads it.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            getSharedPreferences("push", MODE_PRIVATE).edit()
                    .putString("senderId", intent.getStringExtra("senderId"))
                    .putString("stringIdentifier", intent.getStringExtra("stringIdentifier"))
                    .apply();
        }
    }
}
