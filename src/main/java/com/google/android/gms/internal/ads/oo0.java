package com.google.android.gms.internal.ads;

/**
 * Defers one eo0 call, made with the owner's a and the stored tag, until run.
 */
final class oo0 implements Runnable {

    private final po0 owner;
    private final String tag;

    oo0(po0 owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void run() {
        eo0.access$1400(this.owner.a, this.tag);
    }
}
