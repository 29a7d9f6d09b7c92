/*
 * Dialog button handler that starts the wireless settings activity through its DialogHost.
 */
package app.ui.util.network;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.ui.util.library.covers.DialogHost;

/**
 * Opens the system's network settings screen.
 */
public class OpenNetworkSettingsListener implements DialogInterface.OnClickListener {
    private final DialogHost host;

    public OpenNetworkSettingsListener(DialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the settings activity is started here. The dialog is not dismissed, and the host's
        // context is looked up at click time.
        this.host.getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
