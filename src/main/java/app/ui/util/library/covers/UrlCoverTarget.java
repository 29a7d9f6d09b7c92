/*
 * Adds no behaviour to FileCoverTarget, so a cover from a URL is shown the same way, with the same
 * view, callback and title.
 */
package app.ui.util.library.covers;

import android.widget.ImageView;
import android.widget.TextView;

// Target of a cover fetched from a catalogue URL.
public class UrlCoverTarget extends FileCoverTarget {
    public UrlCoverTarget(ImageView imageView, CoverLoadCallback callback, TextView title) {
        super(imageView, callback, title);
    }
}
