package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class r implements c.c.b.e.d_2, c.c.b.e.c_2 {
    private final Executor c;
    private Queue<c.c.b.e.a_2<?>> b = new ArrayDeque<>();
    private final Map<Class<?>, ConcurrentHashMap<c.c.b.e.b_2<Object>, Executor>> a = new HashMap<>();

    r(Executor executor) {
        this.c = executor;
    }

    private synchronized Set<Map.Entry<c.c.b.e.b_2<Object>, Executor>> b(c.c.b.e.a_2<?> event) {
        Map<c.c.b.e.b_2<Object>, Executor> classSubscribers;
        classSubscribers = this.a.get(event.b());
        return classSubscribers == null ? Collections.emptySet() : classSubscribers.entrySet();
    }

    public void a(c.c.b.e.a_2<?> event) {
        com.google.android.gms.common.internal.r.a(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<c.c.b.e.b_2<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(q.a(entry, event));
        }
    }

    static void access$800(Map.Entry entry, c.c.b.e.a_2 event) {
        ((c.c.b.e.b_2) entry.getKey()).a(event);
    }

    @Override
    public synchronized <T> void a(Class<T> eventType, Executor executor, c.c.b.e.b_2<? super T> handler) {
        com.google.android.gms.common.internal.r.a(eventType);
        com.google.android.gms.common.internal.r.a(handler);
        com.google.android.gms.common.internal.r.a(executor);
        if (!this.a.containsKey(eventType)) {
            this.a.put(eventType, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.a.get(eventType)).put(handler, executor);
    }

    @Override
    public <T> void a(Class<T> eventType, c.c.b.e.b_2<? super T> handler) {
        a(eventType, this.c, handler);
    }

    void a() {
        Queue<c.c.b.e.a_2<?>> pendingToPublish = null;
        synchronized (this) {
            if (this.b != null) {
                pendingToPublish = this.b;
                this.b = null;
            }
        }
        if (pendingToPublish != null) {
            Iterator it = pendingToPublish.iterator();
            while (it.hasNext()) {
                a((c.c.b.e.a_2) it.next());
            }
        }
    }
}
