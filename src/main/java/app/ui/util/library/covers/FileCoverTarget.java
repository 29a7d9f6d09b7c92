package app.ui.util.library.covers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.util.helpers.ViewUtils;

// Shows a loaded cover, or the no-cover drawable with the book's title over it.
public class FileCoverTarget implements a.f.a.q.h_2 {
    final ImageView imageView;
    final CoverLoadCallback callback;
    final TextView title;

    public FileCoverTarget(ImageView imageView, CoverLoadCallback callback, TextView title) {
        this.imageView = imageView;
        this.callback = callback;
        this.title = title;
    }

    public void onStart(Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    public void onReady(Bitmap bitmap, int fadeMs) {
        imageView.setImageBitmap(bitmap);
        if (fadeMs > 0) {
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(fadeMs);
        }
        ViewUtils.setVisibleIf(title, false);
        if (callback != null) {
            callback.onCoverLoaded();
        }
    }

    public void onFailed(Drawable fallback) {
        imageView.setImageDrawable(fallback);
        ViewUtils.setVisible(title);
        if (callback != null) {
            callback.onCoverFailed();
        }
    }
}
