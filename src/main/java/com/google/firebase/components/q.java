package com.google.firebase.components;

import com.google.firebase.events.Event;
import java.util.Map;

/**
 * Delivers one event to one subscriber entry. The entry's own executor runs this.
 */
final class q implements Runnable {
    private final Map.Entry b;
    private final Event c;

    private q(Map.Entry entry, Event event) {
        this.b = entry;
        this.c = event;
    }

    public static Runnable a(Map.Entry entry, Event event) {
        return new q(entry, event);
    }

    @Override
    public void run() {
        r.handleEvent(this.b, this.c);
    }
}
