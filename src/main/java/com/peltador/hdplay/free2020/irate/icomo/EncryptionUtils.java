package com.peltador.hdplay.free2020.irate.icomo;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in that decrypts nothing: the bundled config stays as it is, so decrypt hands back the
 * bytes of its input unchanged.
 */
public class EncryptionUtils {

    /**
     * Returns the UTF-8 bytes of the input; a null input throws NullPointerException.
     */
    public byte[] decrypt(String encrypted) {
        return encrypted.getBytes(StandardCharsets.UTF_8);
    }
}
