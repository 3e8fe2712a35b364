// Stand-in for the networkbench APM agent: keeps the licence key, collects and sends nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

	private static String licenseKey;

	public static NBSAppAgent setLicenseKey(String key) {
		licenseKey = key;
		return new NBSAppAgent();
	}

	public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
		return this;
	}

	public void start(Context context) {
	}

	public static void setUserCrashMessage(String key, String value) {
	}
}
