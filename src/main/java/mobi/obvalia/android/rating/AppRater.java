/*
 * Decides on each launch whether to prompt for a rating and shows a dialog with Rate, Later and
 * Never buttons. appLaunched counts launches in private preferences and shows the dialog once the
 * count reaches minLaunches and minDays have passed since the stored date. Rate opens rateUrl, and
 * both Rate and Never stop future prompts by setting dontShowAgain. Every button then notifies
 * listeners, while the shown flag keeps a second dialog from opening meanwhile.
 */
package mobi.obvalia.android.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AppRater {
	
	public interface Listener {
		void onAction(Action action);
	}
	
	public enum Action {
		Rate, Later, Never
	}

	private Context context;
	
	/**
	 * Set when the dialog opens and cleared by any button through notifyListeners or by
	 * cancelling, so appLaunched does nothing while a dialog is up.
	 */
	private boolean shown = false;
	
	private String title;
	private String message;
	private String rateButtonText;
	private String laterButtonText;
	private String neverButtonText;
	
	private int iconResId;
	
	private String rateUrl;
	
	/**
	 * A set, so adding the same listener twice still notifies it only once per action.
	 */
	private Set<Listener> listeners = new HashSet<Listener>();
	
	public AppRater(Context context, int iconResId, String rateServiceUrl, String title, String message, String rateButtonText, String laterButtonText, String neverButtonText) {
		this.context = context;
		this.iconResId = iconResId;
		this.rateUrl = rateServiceUrl;
		this.title = title;
		this.message = message;
		this.rateButtonText = rateButtonText;
		this.laterButtonText = laterButtonText;
		this.neverButtonText = neverButtonText;

	}

    private void showRateDialog(final SharedPreferences.Editor editor) {
        
    	shown = true;
    	
    	// Resetting the date here restarts the day wait after Later: with minDays 3, the next
    	// prompt comes 3 days later, since the launch count is never reset.
    	editor.putLong("dateLastLaunch", System.currentTimeMillis());
    	editor.commit();
    	
		TextView view = new TextView(context); // message view
		view.setText(message);
		view.setPadding(10, 0, 10, 10);
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
        	.setTitle(title)
        	.setCancelable(true)
        	.setIcon(iconResId)
        	.setView(view)
        	.setPositiveButton(rateButtonText,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
        			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
                    if (editor != null) {
                        editor.putBoolean("dontShowAgain", true);
                        editor.commit();
                    }
                    notifyListeners(Action.Rate);
                    dialog.dismiss();
                }
            })
            .setNeutralButton(laterButtonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Later stores nothing, so the prompt returns at a later launch.
                            notifyListeners(Action.Later);
                            dialog.dismiss();
                        }
                    })
            .setNegativeButton(neverButtonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (editor != null) {
                                editor.putBoolean("dontShowAgain", true);
                                editor.commit();
                            }
                            notifyListeners(Action.Never);
                            dialog.dismiss();
                        }
                    })
             .setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling clears shown but notifies no listener.
					shown = false;
					
				}
			});
            
        builder.show();
    }
	
	private void notifyListeners(Action a) {
		shown = false;
		for (Listener listener : listeners) {
			listener.onAction(a);
		}
	}
    
    public void appLaunched(int minLaunches, int minDays) {
        
    	if (shown) {
    		return;
    	}
    	
        SharedPreferences prefs = context.getSharedPreferences("appraterPreferences", Context.MODE_PRIVATE); 
        // Once this flag is set, launches are no longer counted either.
        if (prefs.getBoolean("dontShowAgain", false)) { return ; }
        
        SharedPreferences.Editor editor = prefs.edit();
        
        // Increment launch counter
        long launch_count = prefs.getLong("launchCount", 0) + 1;
        editor.putLong("launchCount", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("dateLastLaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("dateLastLaunch", date_firstLaunch);
        }

        // Wait for enough launches and at least minDays days before prompting
        if (launch_count >= minLaunches) {
            // 24L makes the product long; minDays 2 gives 172,800,000 ms.
            if (System.currentTimeMillis() >= date_firstLaunch + 
                    (minDays * 24L * 60 * 60 * 1000)) {
                showRateDialog(editor);
            }
        }
        
        // Saves the count and the first-launch date even when no dialog is shown.
        editor.commit();
    }
    
    public void addListener(Listener listener) {
    	listeners.add(listener);
    }
    
}
