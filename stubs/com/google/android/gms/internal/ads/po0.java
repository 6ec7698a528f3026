// Stand-in for a Google Mobile Ads internal (obfuscated po0, not served): the owner whose a oo0 hands on.
package com.google.android.gms.internal.ads;

final class po0 {

    eo0 a;
}
