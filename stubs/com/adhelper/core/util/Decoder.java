// Stand-in for the decoder of the maker's hidden strings: it decodes nothing and refuses.
package com.adhelper.core.util;

public class Decoder {
    public static String decode(String encoded) {
        throw new UnsupportedOperationException("No decoder in this project");
    }
}
