// Stand-in for a JSON object node (obfuscated name), over Jackson's ObjectNode; toString() is its JSON.
package a.a.i;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class c_2 extends ObjectNode {
    public c_2() {
        super(JsonNodeFactory.instance);
    }
}
