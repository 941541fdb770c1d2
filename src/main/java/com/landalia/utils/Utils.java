package com.landalia.utils;

import android.content.Context;

public class Utils {

	/** The language of the context's current locale, e.g. "en". */
	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
	}
}
