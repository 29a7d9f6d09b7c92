// Stand-in for the obfuscated okhttp-digest Credentials.
package a.g.a.e;

import com.burgstaller.okhttp.digest.Credentials;

public class b_2 extends Credentials {
    public b_2(String user, String password) {
        super(user, password);
    }
}
