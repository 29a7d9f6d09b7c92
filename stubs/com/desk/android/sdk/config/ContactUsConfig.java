// Stand-in for the support-desk SDK's contact-us configuration.
package com.desk.android.sdk.config;

public interface ContactUsConfig {
    String getEmailAddress();
}
