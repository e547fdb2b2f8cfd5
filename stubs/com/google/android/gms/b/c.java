// Stand-in for the remote creator base: loads the named creator class from the Google Play
// services package when the device has it, and throws when it hasn't, so callers fall back.
package com.google.android.gms.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.IBinder;

public abstract class c {
    private static final String SERVICES_PACKAGE = "com.google.android.gms";

    private final String className;
    private Object creator;

    protected c(String className) {
        this.className = className;
    }

    protected abstract Object a(IBinder binder);

    protected final Object a(Context context) throws PackageManager.NameNotFoundException, ReflectiveOperationException {
        if (creator == null) {
            Context remote = context.createPackageContext(SERVICES_PACKAGE,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            IBinder binder = (IBinder) remote.getClassLoader().loadClass(className).getDeclaredConstructor().newInstance();
            creator = a(binder);
        }
        return creator;
    }
}
