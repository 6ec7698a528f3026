package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class r implements Subscriber, Publisher {
    private final Executor defaultExecutor;
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();

    r(Executor executor) {
        this.defaultExecutor = executor;
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> classSubscribers;
        classSubscribers = this.handlerMap.get(event.getType());
        return classSubscribers == null ? Collections.emptySet() : classSubscribers.entrySet();
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(q.create(entry, event));
        }
    }

    static void handleEvent(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> eventType, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(eventType)) {
            this.handlerMap.put(eventType, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.handlerMap.get(eventType)).put(handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> eventType, EventHandler<? super T> handler) {
        subscribe(eventType, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> eventType, EventHandler<? super T> handler) {
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlerMap.get(eventType);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    void enablePublishingAndFlushPending() {
        Queue<Event<?>> pendingToPublish = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                pendingToPublish = this.pendingEvents;
                this.pendingEvents = null;
            }
        }
        if (pendingToPublish != null) {
            Iterator it = pendingToPublish.iterator();
            while (it.hasNext()) {
                publish((Event) it.next());
            }
        }
    }
}
