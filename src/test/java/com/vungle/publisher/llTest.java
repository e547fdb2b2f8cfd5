package com.vungle.publisher;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class llTest {
    private Object injected;

    @Test
    public void factoryBuildsAnInstanceThatTheInjectorSaw() {
        Object built = ll.a(new a.b<lk.b>() {
            public void a(lk.b instance) {
                injected = instance;
            }
        }).get();
        assertSame(injected, built);
    }
}
