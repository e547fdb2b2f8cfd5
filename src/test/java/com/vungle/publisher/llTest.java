/*
 * Checks that the object returned by get on the result of ll.a is the same instance that was
 * passed to the given MembersInjector.
 */
package com.vungle.publisher;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import dagger.MembersInjector;

public class llTest {
    private Object injected;

    @Test
    public void factoryBuildsAnInstanceThatTheInjectorSaw() {
        Object built = ll.a(new MembersInjector<lk.b>() {
            public void injectMembers(lk.b instance) {
                injected = instance;
            }
        }).get();
        assertSame(injected, built);
    }
}
