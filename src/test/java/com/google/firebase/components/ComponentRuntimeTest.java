package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;

/**
 * Job 15: the component runtime l registers components, checks their dependencies, provides
 * instances and sets, and delivers published events to subscribers.
 */
public class ComponentRuntimeTest {

    /**
     * Runs each task on the calling thread, so a delivery finishes before the call that caused it
     * returns.
     */
    private static final Executor DIRECT = Runnable::run;

    private static final class Greeting {
        final String text;

        Greeting(String text) {
            this.text = text;
        }
    }

    @Test
    public void providesInstancesAndSetsAndDeliversEvents() {
        // Greeting's factory needs a String, which the "world" component supplies; the two intoSet
        // components add Integer values.
        ComponentRegistrar registrar = () -> Arrays.asList(
                Component.of("world", String.class),
                Component.builder(Greeting.class).add(Dependency.required(String.class))
                        .factory(container -> new Greeting("hello " + container.get(String.class))).build(),
                Component.intoSet(1, Integer.class),
                Component.intoSet(2, Integer.class));
        l runtime = new l(DIRECT, Collections.singletonList(registrar));

        Greeting greeting = runtime.get(Greeting.class);
        assertEquals("hello world", greeting.text);
        assertSame(greeting, runtime.get(Greeting.class));
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), runtime.setOf(Integer.class));
        // No component gives Long, so the test expects an empty set and a null provider.
        assertTrue(runtime.setOf(Long.class).isEmpty());
        assertNull(runtime.getProvider(Long.class));

        List<String> received = new ArrayList<>();
        runtime.get(Subscriber.class).subscribe(String.class, DIRECT, event -> received.add(event.getPayload()));
        Publisher publisher = runtime.get(Publisher.class);
        publisher.publish(new Event<>(String.class, "queued"));
        // The test expects nothing to be delivered before initializeEagerComponents, then both
        // events in publish order.
        assertTrue(received.isEmpty());
        runtime.initializeEagerComponents(true);
        publisher.publish(new Event<>(String.class, "direct"));
        assertEquals(Arrays.asList("queued", "direct"), received);
    }

    @Test(expected = MissingDependencyException.class)
    public void missingRequiredDependencyStopsConstruction() {
        // The registrar list is empty, so nothing supplies the String that Greeting requires.
        new l(DIRECT, Collections.emptyList(), Component.builder(Greeting.class)
                .add(Dependency.required(String.class)).factory(container -> new Greeting("")).build());
    }
}
