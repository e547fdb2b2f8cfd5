/*
 * Dagger factory whose get() builds a new lk.b on each call and runs the given members injector on
 * it before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ll implements Factory<lk.b> {
    private final MembersInjector<lk.b> membersInjector;

    private ll(MembersInjector<lk.b> injector) {
        // Checked only when Java assertions are enabled.
        assert injector != null;
        this.membersInjector = injector;
    }

    public static Factory<lk.b> a(MembersInjector<lk.b> injector) {
        return new ll(injector);
    }

    @Override
    public final lk.b get() {
        return MembersInjectors.injectMembers(membersInjector, new lk.b());
    }
}
