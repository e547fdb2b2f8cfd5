// Stand-in for the AppBrain interstitial SDK: set up with a context; it never has an
// interstitial, so b(Activity) shows nothing and answers false.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class d_2 {
    private static d_2 instance;

    private final Context context;

    private d_2(Context context) {
        this.context = context;
    }

    public static void a(Context context) {
        instance = new d_2(context.getApplicationContext());
    }

    public static d_2 a() {
        return instance;
    }

    public boolean b(Activity activity) {
        Log.i("AppBrain", "no interstitial to show");
        return false;
    }
}
