// Stand-in for the obfuscated image-loading library's cache strategy: a caches results, b caches nothing.
package a.f.a.s.e;

public enum e_2 {
    a, b
}
