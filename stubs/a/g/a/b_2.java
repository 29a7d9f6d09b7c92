// Stand-in for the obfuscated okhttp-digest CachingAuthenticatorDecorator.
package a.g.a;

import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import java.util.Map;
import okhttp3.Authenticator;

public class b_2 extends CachingAuthenticatorDecorator {
    @SuppressWarnings("unchecked")
    public b_2(Authenticator authenticator, Map<String, ? extends CachingAuthenticator> cache) {
        super(authenticator, (Map<String, CachingAuthenticator>) cache);
    }
}
