// Stand-in for AdMob's ad request: it keeps the network extras it was built with; nothing is sent.
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private final List<AdMobExtras> extras;

    private AdRequest(List<AdMobExtras> extras) {
        this.extras = extras;
    }

    public static class Builder {
        private final List<AdMobExtras> extras = new ArrayList<>();

        public Builder addNetworkExtras(AdMobExtras networkExtras) {
            extras.add(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(extras));
        }
    }
}
