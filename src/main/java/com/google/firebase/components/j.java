package com.google.firebase.components;

import com.google.firebase.inject.Provider;
import java.util.Set;

/**
 * Provider whose get gathers the value of every provider in the set.
 */
final class j implements Provider {
    private final Set providers;

    private j(Set providers) {
        this.providers = providers;
    }

    public static Provider create(Set providers) {
        return new j(providers);
    }

    @Override
    public Object get() {
        return l.collectValues(this.providers);
    }
}
