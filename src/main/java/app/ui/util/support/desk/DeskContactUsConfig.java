/*
 * Supplies the support-desk SDK's ContactUsConfig, answering every email address request with the
 * CONTACT_EMAIL constant.
 */
package app.ui.util.support.desk;

import android.app.Activity;
import app.ui.cloud.CloudService;
import com.desk.android.sdk.config.ContactUsConfig;

/**
 * Contact-us settings for the support-desk SDK: where support requests are sent.
 */
public class DeskContactUsConfig implements ContactUsConfig {
    public static final String CONTACT_EMAIL = "support@localhost";

    public DeskContactUsConfig(Activity activity, CloudService cloudService, String extraInfo) {
    }

    @Override
    public String getEmailAddress() {
        // The same constant is returned on every call.
        return CONTACT_EMAIL;
    }
}
