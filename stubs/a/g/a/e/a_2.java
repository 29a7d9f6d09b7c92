// Stand-in for the obfuscated okhttp-digest CachingAuthenticator.
package a.g.a.e;

import com.burgstaller.okhttp.digest.CachingAuthenticator;

public interface a_2 extends CachingAuthenticator {
}
