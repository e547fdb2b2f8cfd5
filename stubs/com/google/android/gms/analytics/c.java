// Stand-in for Google Analytics' entry point: a(context) gives the instance, a(resId) a tracker
// configured from that xml resource's <string name="ga_trackingId">. Nothing reaches a network.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class c {
    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context.getApplicationContext());
    }

    public g a(int resId) {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable tracker configuration " + resId, e);
        } finally {
            parser.close();
        }
        return new g(trackingId);
    }
}
