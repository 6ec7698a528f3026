package com.attribute.diblaris;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A package's signing-certificate digest, and the confirm token of a download page. */
public class SignatureChecker {

    /**
     * The token is the first run of letters, digits, underscores and hyphens after "confirm=", so
     * a following "&" or quote ends it. Only the first match is used.
     */
    private static final Pattern CONFIRM = Pattern.compile("confirm=([0-9A-Za-z_-]+)");

    /**
     * The upper-case hex digest (algorithm as given, e.g. "MD5") of the package's first signing
     * certificate, or null when the package is not installed.
     */
    public static String getSignature(String packageName, String algorithm) {
        try {
            // The callers pass no context: the running application's package manager is used.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // Only signatures[0] is hashed, so a package with several signers is judged by its
            // first certificate alone.
            byte[] certificate = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(certificate)) {
                // "%02X" keeps leading zeros, so each byte gives exactly two characters. A 16-byte
                // MD5 digest gives 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | NoSuchAlgorithmException e) {
            // An unknown algorithm name or a failed reflective lookup is not a per-package result,
            // so it is rethrown unchecked instead of returning null.
            throw new IllegalStateException(e);
        }
    }

    /** The confirm token in the page at url, or "" when the page asks for none. */
    public String fetch(String url, String mode) {
        try {
            Matcher matcher = CONFIRM.matcher(AppUtils2.fetch(url));
            return matcher.find() ? matcher.group(1) : "";
        } catch (IOException e) {
            // A failed download returns the same "" as a page without a token, so callers cannot
            // tell the two apart. mode is not read.
            return "";
        }
    }
}
