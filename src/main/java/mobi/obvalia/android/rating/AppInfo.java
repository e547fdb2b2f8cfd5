/*
 * Reads an optional app.properties from assets and the app's version name and code from the
 * package manager; the defaults unknown and 0 remain when the package lookup fails.
 */
package mobi.obvalia.android.rating;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Properties;

public class AppInfo {
	
	private String versionName = "unknown";
	private int versionCode = 0;
	
	private Properties properties = new Properties();
	
	public AppInfo(Context context) {
		// The stream is closed automatically, and any failure, including a missing file, leaves
		// properties empty.
		try (InputStream is = context.getAssets().open("app.properties")) {
			
			if (is != null) {
				properties.load(is);
			}
		} catch (Exception e) {
			// the properties file is optional
		}
		
		PackageInfo packageInfo = getPackageInfo(context);
		
		if (packageInfo != null) {
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		}
	}
	
	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Returns null instead of throwing when the package is not found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
	
	public String getVersionName() {
		return versionName;
	}
	
}
