package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Provider that asks the runtime to build its one component each time get is called.
 */
final class i implements Provider {
    private final Component component;
    private final l runtime;

    private i(l runtime, Component component) {
        this.runtime = runtime;
        this.component = component;
    }

    public static Provider create(l runtime, Component component) {
        return new i(runtime, component);
    }

    @Override
    public Object get() {
        return l.createInstance(this.runtime, this.component);
    }
}
