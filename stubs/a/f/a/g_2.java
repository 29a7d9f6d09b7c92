// Stand-in for the obfuscated image-loading library's entry point: loader registry and memory cache.
package a.f.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class g_2 {
    static g_2 instance;
    final Map<Class<?>, l_2> loaders = new ConcurrentHashMap<>();
    final LruCache<String, Bitmap> cache = new LruCache<>(32);

    // Opens the data stream of a model.
    public interface l_2 {
        InputStream a(a.f.a.o.i.c_2 url) throws IOException;
    }

    public static synchronized g_2 g(Context context) {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public static j_2 j(Context context) {
        return new j_2(g(context));
    }

    // Registers (replacing) the loader factory for a model class; data is always an InputStream.
    public g_2 i(Class<?> modelClass, Class<?> dataClass, l_2 factory) {
        loaders.put(modelClass, factory);
        return this;
    }
}
