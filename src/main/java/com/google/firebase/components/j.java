package com.google.firebase.components;

import java.util.Set;

/**
 * Provider whose get gathers the value of every provider in the set.
 */
final class j implements c.c.b.f.a_2 {
    private final Set a;

    private j(Set providers) {
        this.a = providers;
    }

    public static c.c.b.f.a_2 a(Set providers) {
        return new j(providers);
    }

    @Override
    public Object get() {
        return l.access$900(this.a);
    }
}
