package com.google.firebase.components;

import java.util.Map;

/**
 * Delivers one event to one subscriber entry. The entry's own executor runs this.
 */
final class q implements Runnable {
    private final Map.Entry b;
    private final c.c.b.e.a_2 c;

    private q(Map.Entry entry, c.c.b.e.a_2 event) {
        this.b = entry;
        this.c = event;
    }

    public static Runnable a(Map.Entry entry, c.c.b.e.a_2 event) {
        return new q(entry, event);
    }

    @Override
    public void run() {
        r.access$800(this.b, this.c);
    }
}
