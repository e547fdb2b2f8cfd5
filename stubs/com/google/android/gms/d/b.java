// Stand-in for the task base that j extends: completion listeners, success and failure.
package com.google.android.gms.d;

import java.util.concurrent.Executor;

public abstract class b<TResult> {
    public abstract b<TResult> a(a_2<TResult> listener);

    public abstract b<TResult> a(Executor executor, a_2<TResult> listener);

    public abstract boolean a();

    public abstract Exception b();
}
