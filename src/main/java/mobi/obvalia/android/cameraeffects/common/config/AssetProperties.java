/*
 * Reads key/value settings from the "app.properties" asset once, at construction. getProperty then
 * answers lookups from memory.
 */
package mobi.obvalia.android.cameraeffects.common.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetProperties {
    private final Properties properties = new Properties();

    public AssetProperties(Context context) {
        try (InputStream fin = context.getAssets().open("app.properties")) {
            properties.load(fin);
        } catch (IOException e) {

        }
    }

    public String getProperty(String key) {
        return this.properties.getProperty(key);
    }
}
