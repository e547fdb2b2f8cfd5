// Stand-in for the task's listener queue: a(e) adds a listener, a(b) runs and removes every
// queued one, so each runs once.
package com.google.android.gms.d;

import java.util.ArrayDeque;
import java.util.Queue;

class h<TResult> {
    private final Queue<e<TResult>> queue = new ArrayDeque<>();

    void a(e<TResult> listener) {
        synchronized (queue) {
            queue.add(listener);
        }
    }

    void a(b<TResult> task) {
        while (true) {
            e<TResult> listener;
            synchronized (queue) {
                listener = queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.a(task);
        }
    }
}
