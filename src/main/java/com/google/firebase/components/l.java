package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class l extends AbstractComponentContainer {
    private static final Provider<Set<Object>> EMPTY_PROVIDER = Collections::emptySet;
    private final r eventBus;
    private final Map<Component<?>, Lazy<?>> components = new HashMap<>();
    private final Map<Class<?>, Lazy<?>> lazyInstanceMap = new HashMap<>();
    private final Map<Class<?>, Lazy<Set<?>>> lazySetMap = new HashMap<>();

    /**
     * Components are listed in order: the runtime's own event component first, then each
     * registrar's, then the extra ones. CycleDetector.detect sees the whole list before any of them gets a
     * provider.
     */
    public l(Executor defaultEventExecutor, Iterable<ComponentRegistrar> componentRegistrars, Component<?>... additionalComponents) {
        this.eventBus = new r(defaultEventExecutor);
        List components = new ArrayList<>();
        components.add(Component.of(this.eventBus, r.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar componentRegistrar : componentRegistrars) {
            components.addAll(componentRegistrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        CycleDetector.detect(components);
        for (Component component : (List<Component>) components) {
            this.components.put(component, new Lazy<>(i.create(this, component)));
        }
        // processInstanceComponents must run before processSetComponents. It fills lazyInstanceMap and then
        // throws MissingDependencyException for any unmet dependency, so a failed
        // check stops construction before any set providers exist.
        processInstanceComponents();
        processSetComponents();
    }

    /**
     * Groups the components whose isValue() is false by each interface they list. Each interface then
     * gets one provider over all of them.
     */
    private void processSetComponents() {
        Map<Class<?>, Set<Lazy<?>>> providersByInterface = new HashMap<>();
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component component = (Component) entry.getKey();
            if (!component.isValue()) {
                Lazy lazy = (Lazy) entry.getValue();
                for (Class iface : (Set<Class>) component.getProvidedInterfaces()) {
                    if (!providersByInterface.containsKey(iface)) {
                        providersByInterface.put(iface, new HashSet<>());
                    }
                    providersByInterface.get(iface).add(lazy);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<Lazy<?>>> entry2 : providersByInterface.entrySet()) {
            Set set = entry2.getValue();
            this.lazySetMap.put(entry2.getKey(), new Lazy<>(j.create(set)));
        }
    }

    /**
     * An interface with no set provider gets the shared EMPTY_PROVIDER, never null.
     */
    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> iface) {
        Lazy provider = this.lazySetMap.get(iface);
        if (provider != null) {
            return provider;
        }
        return (Provider<Set<T>>) (Provider) EMPTY_PROVIDER;
    }

    static Object createInstance(l runtime, Component component) {
        return component.getFactory().create(new RestrictedComponentContainer(component, runtime));
    }

    /**
     * Components whose isValue() is true are keyed by each interface they list. When two share an
     * interface, the later one in HashMap order replaces the earlier one.
     */
    private void processInstanceComponents() {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component component = (Component) entry.getKey();
            if (component.isValue()) {
                Lazy lazy = (Lazy) entry.getValue();
                for (Class iface : (Set<Class>) component.getProvidedInterfaces()) {
                    this.lazyInstanceMap.put(iface, lazy);
                }
            }
        }
        validateDependencies();
    }

    /**
     * Only entries in lazyInstanceMap count toward a dependency. A component added only through processSetComponents() never
     * satisfies one.
     */
    private void validateDependencies() {
        for (Component<?> component : this.components.keySet()) {
            for (Dependency dependency : component.getDependencies()) {
                if (dependency.isRequired() && !this.lazyInstanceMap.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
                }
            }
        }
    }

    /**
     * Calls get on every provider each time. Equal results collapse into one element, and the
     * returned set cannot be modified.
     */
    static Set collectValues(Set set) {
        Set toReturn = new HashSet<>();
        for (Lazy component : (Set<Lazy>) set) {
            toReturn.add(component.get());
        }
        return Collections.unmodifiableSet(toReturn);
    }

    /**
     * Forces get on components whose isAlwaysEager() is true, and on those whose isEagerInDefaultApp() is true only for the
     * default app. It then calls eventBus.enablePublishingAndFlushPending(), which publishes the events queued up to now and stops
     * further queuing.
     */
    public void initializeEagerComponents(boolean isDefaultApp) {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component component = (Component) entry.getKey();
            Lazy lazy = (Lazy) entry.getValue();
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && isDefaultApp)) {
                lazy.get();
            }
        }
        this.eventBus.enablePublishingAndFlushPending();
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        // Throws on a null interface. An interface nobody registered returns null.
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        return (Provider<T>) this.lazyInstanceMap.get(anInterface);
    }
}
