// Stand-in for one queued completion listener: runs it with the task on its executor.
package com.google.android.gms.d;

import java.util.concurrent.Executor;

class e<TResult> {
    private final Executor executor;
    private final a_2<TResult> listener;

    e(Executor executor, a_2<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void a(final b<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task);
            }
        });
    }
}
