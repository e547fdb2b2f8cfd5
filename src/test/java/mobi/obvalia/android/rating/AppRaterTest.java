/*
 * Checks when AppRater shows its rating prompt and how each button changes later launches. Every
 * launch clears the recorded dialogs first, so a returned dialog is one that this launch showed,
 * and each press reports an Action to the listener registered in setup.
 */
package mobi.obvalia.android.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    private Activity activity;
    private AppRater rater;
    private final List<AppRater.Action> actions = new ArrayList<>();

    @Before
    public void rater() {
        activity = Robolectric.setupActivity(Activity.class);
        // The trailing arguments are the rating link, the dialog title and message, and the three
        // button labels.
        rater = new AppRater(activity, 0, "https://example.org/rate", "title", "message", "Rate", "Later", "Never");
        rater.addListener(new AppRater.Listener() {
            public void onAction(AppRater.Action action) {
                actions.add(action);
            }
        });
    }

    /** A launch; the prompt it shows, if any. */
    private AlertDialog launch(int minLaunches, int minDays) {
        // Resetting makes getLatestAlertDialog return null unless this launch showed a prompt.
        ShadowAlertDialog.reset();
        rater.appLaunched(minLaunches, minDays);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the click handling that was posted, so listeners and started
        // activities are seen afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptsOnceEnoughLaunchesAndDaysHavePassed() {
        // With a minimum of two launches and one day, the first two launches show nothing because
        // the day has not passed.
        assertNull(launch(2, 1));
        assertNull(launch(2, 1));
        // Moving the stored date one day back satisfies the day rule, so the third launch prompts.
        activity.getSharedPreferences("appraterPreferences", 0).edit()
                .putLong("dateLastLaunch", System.currentTimeMillis() - 86400000L).commit();
        assertNotNull(launch(2, 1));
    }

    @Test
    public void laterAndCancelPromptAgainButRateStopsIt() {
        // Later reports an action and leaves the prompt on; cancelling reports none, since only
        // Later and Rate end up in the list.
        press(launch(0, 0), AlertDialog.BUTTON_NEUTRAL);
        Dialog dialog = launch(0, 0);
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        press(launch(0, 0), DialogInterface.BUTTON_POSITIVE);
        // Rate opens the rating link given in the constructor.
        assertEquals("https://example.org/rate", shadowOf(activity).getNextStartedActivity().getDataString());

        // After Rate, no later launch prompts, even with zero thresholds.
        assertNull(launch(0, 0));
        assertEquals(List.of(AppRater.Action.Later, AppRater.Action.Rate), actions);
    }

    @Test
    public void neverStopsIt() {
        // Never ends the prompting just as Rate does, but without opening the link.
        press(launch(0, 0), AlertDialog.BUTTON_NEGATIVE);
        assertNull(launch(0, 0));
        assertEquals(List.of(AppRater.Action.Never), actions);
    }
}
