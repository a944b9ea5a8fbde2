/*
 * List of four right-to-left codes, the first taken from LanguageConstants.
 */
package app.util;

import java.util.ArrayList;

public class LanguageList extends ArrayList {
    public LanguageList(){
        add(LanguageConstants.arabicCode);
        add("fa");
        add("iw");
        add("ur");
    }
}
