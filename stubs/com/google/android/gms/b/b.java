// Stand-in for the object wrapper: a(Object) wraps an object in a local binder, a(a_2) unwraps it.
package com.google.android.gms.b;

import android.os.IBinder;

public final class b extends a_2.a_3 {
    private final Object wrapped;

    private b(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static a_2 a(Object object) {
        return new b(object);
    }

    public static Object a(a_2 wrapper) {
        IBinder binder = wrapper.asBinder();
        if (binder instanceof b) {
            return ((b) binder).wrapped;
        }
        throw new IllegalArgumentException("not a local wrapper");
    }
}
