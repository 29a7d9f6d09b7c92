// Stand-in for the obfuscated okhttp-digest DispatchingAuthenticator (delegates to the real one).
package a.g.a;

import com.burgstaller.okhttp.DispatchingAuthenticator;
import java.io.IOException;
import java.util.Map;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class c_2 implements a.g.a.e.a_2 {
    final DispatchingAuthenticator d;

    public c_2(Map<String, ? extends Authenticator> byScheme, Object unused) {
        DispatchingAuthenticator.Builder b = new DispatchingAuthenticator.Builder();
        byScheme.forEach(b::with);
        d = b.build();
    }

    public Request authenticate(Route route, Response response) throws IOException {
        return d.authenticate(route, response);
    }

    public Request authenticateWithState(Route route, Request request) throws IOException {
        return d.authenticateWithState(route, request);
    }
}
