/*
 * Reads the ro.csc.country_code system property and reports whether it equals KOREA or CHINA,
 * ignoring case. A null property makes both checks false, and each check reads the property again.
 */
package com.sec.android.app.translator;

import android.os.SystemProperties;

public class DeviceInfo {
	
	public static boolean isKoreanModel() {

		boolean isKorean = false;

		String property = getCountryCodeProperty();

		if (property != null) {
			if (property.equalsIgnoreCase("KOREA")) {
				isKorean = true;
			}
		}

		return isKorean;
	}
	
	public static boolean isChineseModel() {

		boolean isChinese = false;

		String property = getCountryCodeProperty();

		if (property != null) {
			if (property.equalsIgnoreCase("CHINA")) {
				isChinese = true;
			}
		}

		return isChinese;
	}
	
	private static String getCountryCodeProperty() {
		
		String prop = SystemProperties.get("ro.csc.country_code");
		
		return prop;
	}
	

}
