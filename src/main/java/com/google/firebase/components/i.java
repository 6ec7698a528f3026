package com.google.firebase.components;

/**
 * Provider that asks the runtime to build its one component each time get is called.
 */
final class i implements c.c.b.f.a_2 {
    private final d_2 b;
    private final l a;

    private i(l runtime, d_2 component) {
        this.a = runtime;
        this.b = component;
    }

    public static c.c.b.f.a_2 a(l runtime, d_2 component) {
        return new i(runtime, component);
    }

    @Override
    public Object get() {
        return l.access$800(this.a, this.b);
    }
}
