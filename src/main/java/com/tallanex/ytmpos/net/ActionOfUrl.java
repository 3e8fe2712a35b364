package com.tallanex.ytmpos.net;

/**
 * Server addresses. BASE_URL comes from the setting "ytmpos.server" (default: the backend on this
 * machine); the dictionary reply may replace it and HOST3 at run time.
 */
public class ActionOfUrl {

	public static String BASE_URL = System.getProperty("ytmpos.server", "http://127.0.0.1:8080/ytmpos/");
	/** Upload address. */
	public static String HOST3 = BASE_URL;

	public enum JsonAction {
		POST_URL
	}

	/** The absolute address of a relative action or page. */
	public static String getURL(JsonAction base, String relative) {
		return BASE_URL + relative;
	}
}
