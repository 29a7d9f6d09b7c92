// Stand-in for the obfuscated image-loading library's target.
package a.f.a.q;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface h_2 {
    void onStart(Drawable placeholder);

    void onReady(Bitmap bitmap, int fadeMs);

    void onFailed(Drawable error);
}
