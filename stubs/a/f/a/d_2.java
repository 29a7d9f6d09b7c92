// Stand-in for the obfuscated image-loading library's request: a synchronous load into a target.
package a.f.a;

import a.f.a.o.i.c_2;
import a.f.a.q.h_2;
import a.f.a.s.e.e_2;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class d_2 {
    final g_2 g;
    final Class<?> c;
    public Object i;
    public boolean k;
    // Shown while loading (the placeholder when unset).
    public Drawable o;
    // The placeholder: shown when there is no image.
    public Drawable p;
    public boolean r = true;
    int fade;
    e_2 strategy = e_2.a;

    d_2(g_2 g, Class<?> modelClass) {
        this.g = g;
        this.c = modelClass;
    }

    public d_2 n(int fadeMs) {
        fade = fadeMs;
        return this;
    }

    // Don't animate.
    public d_2 p() {
        fade = 0;
        return this;
    }

    public d_2 a(e_2 cacheStrategy) {
        strategy = cacheStrategy;
        return this;
    }

    /**
     * Decodes on the calling thread and calls the target before returning, whereas the library's
     * request loads in the background and calls back later.
     */
    public void g(h_2 target) {
        target.onStart(o != null ? o : p);
        Bitmap bitmap = null;
        if (k && i != null) {
            boolean cached = r && strategy != e_2.b;
            String key = c == File.class ? ((File) i).getPath() + ":" + ((File) i).lastModified() + ":" + ((File) i).length() : String.valueOf(i);
            bitmap = cached ? g.cache.get(key) : null;
            if (bitmap == null) {
                try {
                    bitmap = decode();
                } catch (Exception e) {
                    Log.w("ImageLoader", "load failed: " + i, e);
                }
                if (bitmap != null && cached) {
                    g.cache.put(key, bitmap);
                }
            }
        }
        if (bitmap != null) {
            target.onReady(bitmap, fade);
        } else {
            target.onFailed(p);
        }
    }

    Bitmap decode() throws Exception {
        g_2.l_2 loader = g.loaders.get(c_2.class);
        try (InputStream in = c == File.class ? new FileInputStream((File) i)
                : loader != null ? loader.a(new c_2(String.valueOf(i))) : new URL(String.valueOf(i)).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
