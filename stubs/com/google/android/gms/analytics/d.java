// Stand-in for Google Analytics' hit builders: a_2 a screen view, b an event, c an exception;
// each a() builds the hit's fields as a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {

    protected static class f<T extends f<T>> {
        private final Map<String, String> fields = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected final T set(String key, String value) {
            fields.put(key, value);
            return (T) this;
        }

        public T a(int index, String dimension) {
            return set("dimension" + index, dimension);
        }

        public Map<String, String> a() {
            return new HashMap<>(fields);
        }
    }

    public static class a_2 extends f<a_2> {
        public a_2() {
            set("type", "screenview");
        }
    }

    public static class b extends f<b> {
        public b() {
            set("type", "event");
        }

        public b a(String category) {
            return set("category", category);
        }

        public b b(String action) {
            return set("action", action);
        }

        public b c(String label) {
            return set("label", label);
        }

        public b a(long value) {
            return set("value", Long.toString(value));
        }
    }

    public static class c extends f<c> {
        public c() {
            set("type", "exception");
        }

        public c a(String description) {
            return set("description", description);
        }

        public c a(boolean fatal) {
            return set("fatal", Boolean.toString(fatal));
        }
    }
}
