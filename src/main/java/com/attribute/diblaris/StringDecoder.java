package com.attribute.diblaris;

/**
 * Stand-in that decodes nothing: the strings the app hides from a reader stay hidden, so decode
 * hands its input back unchanged and ignores the key.
 */
public class StringDecoder {

    /**
     * A null input comes back as null.
     */
    public static String decode(String encoded, String key) {
        return encoded;
    }
}
