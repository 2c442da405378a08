/*
 * Wraps a private SharedPreferences file, SharedPreferences.xml by default, with a string getter
 * and setter. getInstance lazily creates one shared instance from the first context passed, and
 * later contexts are ignored.
 */
package SolroZa.installer;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

	private static PrefsManager _prefsManager = null;

	private SharedPreferences prefs = null;

	public PrefsManager(Context context) {
		this(context, "SharedPreferences.xml");
	}

	public PrefsManager(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static PrefsManager getInstance(Context context) {
		if ( _prefsManager == null ) {
			_prefsManager = new PrefsManager(context);
		}
		return _prefsManager;
	}

	public String getString(String key) {
		String value = "";
		if ( prefs != null ) {
			// A missing key reads as an empty string.
			value = prefs.getString(key, "");
		}
		return value;
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		// commit writes to disk before it returns.
		edit.commit();
	}
}
