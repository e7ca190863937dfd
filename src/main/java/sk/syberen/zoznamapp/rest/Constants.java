package sk.syberen.zoznamapp.rest;

/**
 * Path suffixes appended to a Portal base URL, which already ends with a slash.
 */
final class Constants {
	public static final String REST_IMAGE_SERVER_SUFFIX = "rest/image-provider.php";

	public static final String REST_SERVER_SUFFIX = "rest/rest.php";

	private Constants() {
		// Just for hiding public default constructor
	}
}
