/*
 * Static helpers for the terms flow: region checks from CscConfig properties, locale codes, the
 * terms-version request URL and the acceptance check. getCountryCode feeds both region checks and
 * both URL builders. getTermsVersionUrl sends the device's own locale, while
 * getTermsVersionUrlFallback narrows it to zh_CN or en_US. isTosAccepted reads the value that
 * SvoiceTosSync keeps.
 */
package com.sec.android.app.translator.webtos;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import java.util.Locale;

public final class TermsUtils
{
	// Sets the vendor-specific multiWindowFlags field via reflection, skipped on "zero" products.
	protected static void enableMultiWindow(Activity activity)
    {
        if (isZeroProduct())
            return;
        try
        {
            // Devices without the field reach the NoSuchFieldException branch, which only logs,
            // and the activity carries on.
            WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
            java.lang.reflect.Field field = layoutparams.getClass().getField("multiWindowFlags");
            field.setInt(layoutparams, 2);
            // setAttributes is needed because editing the params object alone does not update the
            // window.
            activity.getWindow().setAttributes(layoutparams);
        }
        catch(NoSuchFieldException nosuchfieldexception)
        {
            Log.d("TAG", (new StringBuilder()).append("NoSuchFieldException ").append(nosuchfieldexception.getMessage()).toString());
        }
        catch(Exception e)
        {
            Log.d("TAG", (new StringBuilder()).append("Exception ").append(e.getMessage()).toString());
        }
    }
	private static boolean isZeroProduct()
    {
        String productName = CscConfig.getInstance().getProperty("ro.build.product");
        // A null product name counts as not zero, so the multi-window flag is still tried.
        return productName != null && productName.startsWith("zero");
    }
	
    protected static String getCountryCode()
    {
        return CscConfig.getInstance().getProperty("ro.csc.countryiso_code");
    }
    
	protected static boolean isJapan()
    {
        // Putting the literal first makes a null country code give false instead of throwing.
        return "JP".equalsIgnoreCase(getCountryCode());
    }
	
	protected static boolean isChinese()
	{
	    // Locale.CHINESE prints as "zh", so any Chinese-language default, whatever its country,
	    // counts.
	    return Locale.CHINESE.toString().equals(Locale.getDefault().getLanguage());
	}
    
	public static String getTermsVersionUrl()
	{
	    // The base URL can be overridden with the translator.terms.url system property.
	    final String TERMS_VERSION_URL = System.getProperty("translator.terms.url", "https://terms.example/getTermsVersion");
	    String cultureCode = getCurrentLocale().toString();
	    String deviceModel = Build.MODEL;
	    // For example, locale ko_KR, country code KR and model M give
	    // ?countryCode=KR&cultureCode=ko-KR&deviceModel=M plus the service code. A null country
	    // code is appended as the text null.
	    String currentUrl = TERMS_VERSION_URL + "?countryCode=" + getCountryCode() + "&cultureCode=" + cultureCode.replace("_", "-") + "&deviceModel=" + deviceModel + "&serviceCode=YOUR_SERVICE_CODE";
	    
	    return currentUrl;
	}
	
    public static String getTermsVersionUrlFallback()
    {
        final String TERMS_VERSION_URL = System.getProperty("translator.terms.url", "https://terms.example/getTermsVersion");
        // Unlike getTermsVersionUrl, the culture is zh-CN for any Chinese-language device and
        // en-US otherwise, and the codes are logged.
        String cultureCode = getTermsLocale().toString();
        String deviceModel = Build.MODEL;
        String countryCode = getCountryCode();
        Log.d("Translator", "countryCode = " + countryCode + ", cultureCode = " + cultureCode);
        String currentUrl = TERMS_VERSION_URL + "?countryCode=" + countryCode + "&cultureCode=" + cultureCode.replace("_", "-") + "&deviceModel=" + deviceModel + "&serviceCode=YOUR_SERVICE_CODE";
        
        return currentUrl;
    }

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

    public static boolean isTosAccepted(Context context) {
        // Only a stored 1 counts; a missing row (-1) or 0 gives false.
        return (SvoiceTosSync.getTosAccepted(context) == 1);
    }
    
    public static Locale getCurrentLocale() {
        String language;
        String country;
        Locale currentLocale = null;
		try {
			language = Locale.getDefault().getLanguage();
			country = Locale.getDefault().getCountry();
			// Rebuilds the locale from language and country only, dropping any variant. On an
			// exception, the catch falls back to the default locale itself.
			currentLocale = new Locale(language, country);
			Log.d("Translator", "current Locale : " + currentLocale);
		} catch (Exception e) {
			e.printStackTrace();
			currentLocale = Locale.getDefault();
		}	
        return currentLocale;
    }
        
    public static Locale getTermsLocale() {
        
        Locale termsLocale;
        
        // Chinese-language devices map to zh_CN whatever their country; all others map to en_US.
        if (isChinese()) {
            termsLocale = Locale.SIMPLIFIED_CHINESE;
        } else {
            termsLocale = Locale.US;
        }

        return termsLocale;
    }
}
