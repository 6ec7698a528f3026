package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class l extends a_2 {
    private static final c.c.b.f.a_2<Set<Object>> e = k.a();
    private final r d;
    private final Map<d_2<?>, s<?>> a = new HashMap<>();
    private final Map<Class<?>, s<?>> b = new HashMap<>();
    private final Map<Class<?>, s<Set<?>>> c = new HashMap<>();

    /**
     * Components are listed in order: the runtime's own event component first, then each
     * registrar's, then the extra ones. m.a sees the whole list before any of them gets a
     * provider.
     */
    public l(Executor defaultEventExecutor, Iterable<h> componentRegistrars, d_2<?>... additionalComponents) {
        this.d = new r(defaultEventExecutor);
        List components = new ArrayList<>();
        components.add(d_2.a(this.d, r.class, c.c.b.e.d_2.class, c.c.b.e.c_2.class));
        for (h componentRegistrar : componentRegistrars) {
            components.addAll(componentRegistrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        m.a(components);
        for (d_2 component : (List<d_2>) components) {
            this.a.put(component, new s<>(i.a(this, component)));
        }
        // a must run before b. It fills b and then throws t for any unmet dependency, so a failed
        // check stops construction before any set providers exist.
        a();
        b();
    }

    /**
     * Groups the components whose g() is false by each interface they list. Each interface then
     * gets one provider over all of them.
     */
    private void b() {
        Map<Class<?>, Set<s<?>>> providersByInterface = new HashMap<>();
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2 component = (d_2) entry.getKey();
            if (!component.g()) {
                s lazy = (s) entry.getValue();
                for (Class iface : (Set<Class>) component.c()) {
                    if (!providersByInterface.containsKey(iface)) {
                        providersByInterface.put(iface, new HashSet<>());
                    }
                    providersByInterface.get(iface).add(lazy);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<s<?>>> entry2 : providersByInterface.entrySet()) {
            Set set = entry2.getValue();
            this.c.put(entry2.getKey(), new s<>(j.a(set)));
        }
    }

    /**
     * An interface with no set provider gets the shared e, never null.
     */
    @Override
    public <T> c.c.b.f.a_2<Set<T>> c(Class<T> iface) {
        s provider = this.c.get(iface);
        if (provider != null) {
            return provider;
        }
        return (c.c.b.f.a_2<Set<T>>) (c.c.b.f.a_2) e;
    }

    static Object access$800(l runtime, d_2 component) {
        return component.b().a(new u(component, runtime));
    }

    /**
     * Components whose g() is true are keyed by each interface they list. When two share an
     * interface, the later one in HashMap order replaces the earlier one.
     */
    private void a() {
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2 component = (d_2) entry.getKey();
            if (component.g()) {
                s lazy = (s) entry.getValue();
                for (Class iface : (Set<Class>) component.c()) {
                    this.b.put(iface, lazy);
                }
            }
        }
        c();
    }

    /**
     * Only entries in b count toward a dependency. A component added only through b() never
     * satisfies one.
     */
    private void c() {
        for (d_2<?> component : this.a.keySet()) {
            for (n dependency : component.a()) {
                if (dependency.c() && !this.b.containsKey(dependency.a())) {
                    throw new t(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                }
            }
        }
    }

    /**
     * Calls get on every provider each time. Equal results collapse into one element, and the
     * returned set cannot be modified.
     */
    static Set access$900(Set set) {
        Set toReturn = new HashSet<>();
        for (s component : (Set<s>) set) {
            toReturn.add(component.get());
        }
        return Collections.unmodifiableSet(toReturn);
    }

    /**
     * Forces get on components whose e() is true, and on those whose f() is true only for the
     * default app. It then calls d.a(), which publishes the events queued up to now and stops
     * further queuing.
     */
    public void a(boolean isDefaultApp) {
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2 component = (d_2) entry.getKey();
            s lazy = (s) entry.getValue();
            if (component.e() || (component.f() && isDefaultApp)) {
                lazy.get();
            }
        }
        this.d.a();
    }

    @Override
    public <T> c.c.b.f.a_2<T> b(Class<T> anInterface) {
        // Throws on a null interface. An interface nobody registered returns null.
        com.google.android.gms.common.internal.r.a(anInterface, "Null interface requested.");
        return (c.c.b.f.a_2<T>) this.b.get(anInterface);
    }
}
