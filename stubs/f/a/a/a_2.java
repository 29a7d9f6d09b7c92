// Stand-in for a request-parameter list (obfuscated name), over httpclient's name/value pairs.
package f.a.a;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

public class a_2 extends ArrayList<BasicNameValuePair> {

    public a_2 d(String name, String value) {
        add(new BasicNameValuePair(name, value));
        return this;
    }
}
