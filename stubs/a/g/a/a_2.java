// Stand-in for the obfuscated okhttp-digest AuthenticationCacheInterceptor.
package a.g.a;

import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import java.util.Map;

public class a_2 extends AuthenticationCacheInterceptor {
    @SuppressWarnings("unchecked")
    public a_2(Map<String, ? extends CachingAuthenticator> cache) {
        super((Map<String, CachingAuthenticator>) cache);
    }
}
