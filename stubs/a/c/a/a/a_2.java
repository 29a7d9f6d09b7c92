// Stand-in for a compiler-generated StringBuilder helper (obfuscated name).
package a.c.a.a;

public class a_2 {
    public static StringBuilder O(String s) {
        return new StringBuilder(s);
    }

    public static void d0(StringBuilder sb, String s, char c, String s2) {
        sb.append(s).append(c).append(s2);
    }

    public static String L(StringBuilder sb, String s, char c1, char c2) {
        return sb.append(s).append(c1).append(c2).toString();
    }
}
