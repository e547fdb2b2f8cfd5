// Stand-in for the injector library's factory: get() builds an instance.
package a.a;

public interface c<T> {
    T get();
}
