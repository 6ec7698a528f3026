// Stand-in for a Google Mobile Ads internal (obfuscated eo0, not served): the call oo0 defers does nothing.
package com.google.android.gms.internal.ads;

final class eo0 {

    static void access$1400(eo0 owner, String tag) {
    }
}
