// Stand-in for the support-desk SDK entry point: holds the configs, one instance per application.
package com.desk.android.sdk;

import android.content.Context;
import com.desk.android.sdk.config.ContactUsConfig;
import com.desk.android.sdk.config.DeskConfig;

public class Desk {
    private static Desk instance;
    private final Context app;
    private DeskConfig config;
    private ContactUsConfig contactUsConfig;

    private Desk(Context app) {
        this.app = app;
    }

    public static synchronized Desk with(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.app != app) {
            instance = new Desk(app);
        }
        return instance;
    }

    public Desk setConfig(DeskConfig config) {
        this.config = config;
        return this;
    }

    public Desk setContactUsConfig(ContactUsConfig contactUsConfig) {
        this.contactUsConfig = contactUsConfig;
        return this;
    }

    public ContactUsConfig getContactUsConfig() {
        return contactUsConfig;
    }
}
