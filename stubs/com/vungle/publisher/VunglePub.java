// Stand-in for the Vungle video ad SDK: no ad is ever playable, so playAd tells the listeners
// onAdUnavailable.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<>();
    private String appId;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * This stub never plays an ad; each listener only gets onAdUnavailable, whereas the Vungle SDK
     * plays an ad when one is ready.
     */
    public void playAd() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onAdUnavailable("no ad is playable for " + appId);
        }
    }
}
