/*
 * Shows the how-to screen and closes it on a tap anywhere on the main view or on the close button,
 * first recording in SettingsStore that the guide has been seen.
 */
package mobi.obvalia.android.cameraeffects;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import mobi.obvalia.android.cameraeffects.app.xvc.R;
import mobi.obvalia.android.cameraeffects.common.prefs.SettingsStore;

public class HowToActivity extends Activity {

    private View mainView;
    private Button closeButton;
    private SettingsStore preferences;

    /**
     * Both close paths come here, so the shown flag is saved before the screen finishes.
     */
    private void closeHowTo() {
        preferences.setHowToShown( true );
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.act_howto );
        preferences = new SettingsStore( this );
        mainView = findViewById( R.id.howto_main_view );
        closeButton = findViewById( R.id.btn_close );

        mainView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                closeHowTo();
            }
        } );

        closeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                closeHowTo();
            }
        } );
    }

}
