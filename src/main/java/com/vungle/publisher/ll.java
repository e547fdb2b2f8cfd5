package com.vungle.publisher;

public final class ll implements a.a.c {
    private final a.b<lk.b> b;

    private ll(a.b<lk.b> injector) {
        assert injector != null;
        this.b = injector;
    }

    public static a.a.c<lk.b> a(a.b<lk.b> injector) {
        return new ll(injector);
    }

    @Override
    public final Object get() {
        return (lk.b) a.a.d.a(b, new lk.b());
    }
}
