package app.ui.util.support.desk;

import com.desk.android.sdk.config.DeskConfig;

/**
 * Configuration handed to the support-desk SDK; the SDK needs no settings beyond its type.
 */
public class DeskSdkConfig implements DeskConfig {
}
