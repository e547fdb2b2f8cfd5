package mobi.obvalia.android.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.g;

public class AnalyticsTracker {

	private final g tracker;
	
	public AnalyticsTracker(Context context, int resId) {
		tracker = c.a(context).a(resId);
	}
	
	/**
	 * Sets the screen path on the tracker first so the hit sent next carries it; an empty or null
	 * desc is sent as "unknown".
	 */
	public void sendScreenView(String desc, String path) {
		tracker.a(path);
		tracker.a(((d.a_2) new d.a_2().a(1,
				TextUtils.isEmpty(desc) ? "unknown" : desc)).a());
	}
	
	public void sendEvent(String category, String action, String label) {
		tracker.a(new d.b().a(category).b(action).c(label).a());
	}
	
	public void sendEventWithValue(String category, String action, String label, Long value) {
		tracker.a(new d.b().a(category).b(action).c(label).a(value).a());
	}
	
	public void sendCustomDimension(String name, boolean value) {
		tracker.a(new d.c().a(name).a(value).a());
	}
	
	public void sendEventWithoutLabel(String category, String action) {
		tracker.a(new d.b().a(category).b(action).a());
	}
}
