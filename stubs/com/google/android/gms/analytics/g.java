// Stand-in for Google Analytics' tracker: a(String) sets the screen, a(Map) sends a hit by
// logging its fields under the tag "Analytics", so a run can read which hits went out.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class g {
    private final String trackingId;
    private String screen;

    g(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(String screenName) {
        this.screen = screenName;
    }

    public void a(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<>(hit);
        fields.put("tid", trackingId);
        if (screen != null) {
            fields.put("screen", screen);
        }
        Log.i("Analytics", "hit " + fields);
    }
}
