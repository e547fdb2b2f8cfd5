// Stand-in for the injector library's helper that injects an instance's members and hands it back.
package a.a;

public final class d {
    private d() {
    }

    public static <T> T a(a.b<T> injector, T instance) {
        injector.a(instance);
        return instance;
    }
}
