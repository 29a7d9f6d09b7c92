package app.ui.util;

/**
 * Feature gate held by AppUtils; its checks live with the feature that owns it.
 */
public class SyncGate {
}
