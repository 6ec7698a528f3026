package com.peltador.hdplay.free2020.irate.icomo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {

    /** The text of the raw resource with that name, as UTF-8. */
    public static String readTextFileFromRaw(Context context, String name) throws IOException {
        // getIdentifier gives 0 when no raw resource has that name, and openRawResource then
        // throws Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a character whose bytes were split across two reads
            // whole.
            return out.toString("UTF-8");
        }
    }
}
