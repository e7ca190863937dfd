/*
 * Preference file name and keys for two note entries, visible only within the ui package.
 */
package sk.syberen.zoznamapp.ui;

public final class Constants {
	static final String PREFS_KEY_SERVICES_NOTE = "servicesNote";

	static final String PREFS_KEY_LOCATION_PROVIDER_NOTE = "locationProviderNote";

	static final String PREFS_NAME = "ZOZNAMAPP_SETTINGS";

	private Constants() {
		// Just for hiding public default constructor
	}
}
