// Stand-in for the injector library's members injector: injects into an existing instance.
package a;

public interface b<T> {
    void a(T instance);
}
