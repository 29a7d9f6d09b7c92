/*
 * Receives cover-load events for one image view: onStart shows the placeholder, then either
 * onReady shows the bitmap and hides the title, or onFailed shows the fallback and reveals the
 * title; the optional callback hears the outcome.
 */
package app.ui.util.library.covers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.util.helpers.ViewUtils;

/**
 * Shows a loaded cover, or the no-cover drawable with the book's title over it.
 */
public class FileCoverTarget implements a.f.a.q.h_2 {
    final ImageView imageView;
    final CoverLoadCallback callback;
    final TextView title;

    public FileCoverTarget(ImageView imageView, CoverLoadCallback callback, TextView title) {
        this.imageView = imageView;
        this.callback = callback;
        this.title = title;
    }

    @Override
    public void onStart(Drawable placeholder) {
        this.imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onReady(Bitmap bitmap, int fadeMs) {
        this.imageView.setImageBitmap(bitmap);
        // A positive fadeMs starts the image transparent and animates it to opaque, so 300 gives a
        // 300 ms fade-in; zero or less shows it at once.
        if (fadeMs > 0) {
            this.imageView.setAlpha(0f);
            this.imageView.animate().alpha(1f).setDuration(fadeMs);
        }
        // The title view may be null, since ViewUtils skips null views.
        ViewUtils.setVisibleIf(this.title, false);
        if (this.callback != null) {
            this.callback.onCoverLoaded();
        }
    }

    @Override
    public void onFailed(Drawable fallback) {
        this.imageView.setImageDrawable(fallback);
        ViewUtils.setVisible(this.title);
        if (this.callback != null) {
            this.callback.onCoverFailed();
        }
    }
}
