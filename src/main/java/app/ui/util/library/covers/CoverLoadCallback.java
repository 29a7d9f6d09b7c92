/*
 * Callback told whether a cover load succeeded or failed.
 */
package app.ui.util.library.covers;

public interface CoverLoadCallback {
    void onCoverLoaded();

    void onCoverFailed();
}
