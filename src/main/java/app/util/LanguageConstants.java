package app.util;

import java.util.ArrayList;

import tools.nownetmobi.proxy.free.slide.LanguageActivity;

public abstract class LanguageConstants {

    public static final String arabicCode;
    public static final ArrayList rtlLanguages;

    static {
        // Reading the field makes sure LanguageActivity is initialised first
        int flag = LanguageActivity.flag;
        // Must be set before the list is built, or the list would hold null.
        arabicCode = "ar";
        rtlLanguages = new LanguageList();
    }
}
