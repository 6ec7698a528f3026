package com.peltador.hdplay.free2020.irate.icomo;

/**
 * Stand-in that decodes nothing: the values the SDK hides from a reader stay hidden, so decode
 * hands its input back unchanged.
 */
public class ToolUtils {

    /**
     * Returns the argument itself, null included.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
