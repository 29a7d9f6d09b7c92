// Stand-in for the obfuscated okhttp-digest BasicAuthenticator.
package a.g.a.d;

import com.burgstaller.okhttp.basic.BasicAuthenticator;

public class a_2 extends BasicAuthenticator implements a.g.a.e.a_2 {
    public a_2(a.g.a.e.b_2 credentials) {
        super(credentials);
    }
}
