/*
 * Sends Google Analytics hits through one Tracker built from a configuration resource; each method
 * builds a single screen-view, event or exception hit and sends it at once.
 */
package mobi.obvalia.android.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {

	private final Tracker tracker;
	
	public AnalyticsTracker(Context context, int resId) {
		tracker = GoogleAnalytics.getInstance(context).newTracker(resId);
	}
	
	public void sendScreenView(String desc, String path) {
		// The screen name stays set on the tracker, so hits sent later also carry this path.
		tracker.setScreenName(path);
		// Custom dimension 1 carries the description; a null or empty one becomes unknown.
		tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1,
				TextUtils.isEmpty(desc) ? "unknown" : desc).build());
	}
	
	public void sendEvent(String category, String action, String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}
	
	public void sendEventWithValue(String category, String action, String label, Long value) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}
	
	public void sendException(String description, boolean fatal) {
		tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(fatal).build());
	}
	
	public void sendEventWithoutLabel(String category, String action) {
		// Same as sendEvent but with no label set on the hit.
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
	}
}
