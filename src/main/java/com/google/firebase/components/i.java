package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Provider that asks the runtime to build its one component each time get is called.
 */
final class i implements Provider {
    private final Component b;
    private final l a;

    private i(l runtime, Component component) {
        this.a = runtime;
        this.b = component;
    }

    public static Provider a(l runtime, Component component) {
        return new i(runtime, component);
    }

    @Override
    public Object get() {
        return l.createInstance(this.a, this.b);
    }
}
