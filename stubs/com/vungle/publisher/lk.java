// Stand-in for the Vungle SDK class whose nested b is the object that ll's factory builds.
package com.vungle.publisher;

public class lk {
    public static class b {
    }
}
