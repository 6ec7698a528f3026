package com.google.firebase.components;

import com.google.firebase.events.Event;
import java.util.Map;

/**
 * Delivers one event to one subscriber entry. The entry's own executor runs this.
 */
final class q implements Runnable {
    private final Map.Entry entry;
    private final Event event;

    private q(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }

    public static Runnable create(Map.Entry entry, Event event) {
        return new q(entry, event);
    }

    @Override
    public void run() {
        r.handleEvent(this.entry, this.event);
    }
}
