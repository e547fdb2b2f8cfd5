/*
 * Caches five app settings in fields, which are loaded from a private SharedPreferences file at
 * construction. Each setter updates one field and then rewrites all five values, so the stored
 * copy matches the fields after every set. Getters read only the fields, so later changes made to
 * the same file elsewhere are not seen.
 */
package mobi.obvalia.android.cameraeffects.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    private SharedPreferences preferences;

    private boolean howToShown;
    private boolean functionalityModeZoom;
    private int zoom;
    private int brightness;
    private String lastPictureFilepath;

    public SettingsStore(Context context) {
        // The file is named after this class's canonical name, so every instance shares one file.
        this.preferences = context.getSharedPreferences(SettingsStore.class.getCanonicalName(), Context.MODE_PRIVATE);
        loadPreferences();
    }

    private void loadPreferences() {
        // First-run defaults: how-to not shown, no last picture (null), zoom and brightness 0,
        // zoom mode on.
        this.howToShown = preferences.getBoolean("howToShown", false);
        this.lastPictureFilepath = preferences.getString("lastPictureFilepath", null);
        this.zoom = preferences.getInt("zoom", 0);
        this.brightness = preferences.getInt("brightness", 0);
        this.functionalityModeZoom = preferences.getBoolean("functionalityModeZoom", true);
    }

    private void savePreferences() {
        SharedPreferences.Editor pref = preferences.edit();
        pref.putBoolean("howToShown", howToShown);
        pref.putString("lastPictureFilepath", lastPictureFilepath);
        pref.putInt("zoom", zoom);
        pref.putInt("brightness", brightness);
        pref.putBoolean("functionalityModeZoom", functionalityModeZoom);

        // commit writes synchronously, so each setter blocks its thread until the file is written.
        pref.commit();
    }

    public String getLastPicturePath() {
        return lastPictureFilepath;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        savePreferences();
    }

    public void setLastPictureFilepath(String lastPictureFilepath) {
        this.lastPictureFilepath = lastPictureFilepath;
        savePreferences();
    }

    public void setHowToShown(boolean howToShown) {
        this.howToShown = howToShown;
        savePreferences();
    }

    public int getZoom() {
        return zoom;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        savePreferences();
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isFunctionalityModeZoom() {
        return functionalityModeZoom;
    }

    public void setFunctionalityModeZoom(boolean functionalityModeZoom) {
        this.functionalityModeZoom = functionalityModeZoom;
        savePreferences();
    }
}
