// Stand-in for commons-io IOUtils (obfuscated name).
package n.a.a.b;

import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.io.IOUtils;

public class e_2 {
    public static byte[] f(InputStream input) throws IOException {
        return IOUtils.toByteArray(input);
    }
}
