package com.google.firebase.components;

import com.google.firebase.inject.Provider;
import java.util.Set;

/**
 * Provider whose get gathers the value of every provider in the set.
 */
final class j implements Provider {
    private final Set a;

    private j(Set providers) {
        this.a = providers;
    }

    public static Provider a(Set providers) {
        return new j(providers);
    }

    @Override
    public Object get() {
        return l.collectValues(this.a);
    }
}
