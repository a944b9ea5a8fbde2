/*
 * Holds the Arabic language code and a list of right-to-left language codes.
 */
package app.util;

import java.util.ArrayList;


public abstract class LanguageConstants {

    public static final String arabicCode;
    public static final ArrayList rtlLanguages;

    static {
        // Assigned before the list is built, since LanguageList reads it while filling itself.
        arabicCode = "ar";
        rtlLanguages = new LanguageList();
    }

    public static String getArabicCode() {
        return arabicCode;
    }
}
