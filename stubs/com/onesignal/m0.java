// Stand-in for the OneSignal push SDK (obfuscated m0, not served): its start-up builder; starting does nothing visible.
package com.onesignal;

import android.content.Context;

public final class m0 {

    private m0() {
    }

    public static l n(Context context) {
        return new l();
    }

    public enum w {
        Notification
    }

    public static final class l {

        public l a(w inFocusDisplay) {
            return this;
        }

        public void a() {
        }
    }
}
