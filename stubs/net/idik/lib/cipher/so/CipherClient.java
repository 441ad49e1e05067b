// Stand-in for the generated store of the maker's hidden strings, which are not in this project:
// it holds none, and each call fails saying so.
package net.idik.lib.cipher.so;

public class CipherClient {
    public static String adtype() {
        throw new IllegalStateException("The hidden strings are not in this project");
    }

    public static String keypara() {
        throw new IllegalStateException("The hidden strings are not in this project");
    }
}
