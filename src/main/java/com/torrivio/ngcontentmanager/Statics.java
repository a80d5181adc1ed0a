package com.torrivio.ngcontentmanager;

/**
 * Values shared by the content manager, its entities and the app. CURRENT_LANGUAGE is the content
 * language (a two-letter code such as "en" or "ar"); the manager sets it when it is created with a
 * language.
 */
public class Statics {

    public static String CURRENT_LANGUAGE = "en";

    /**
     * Arabic content is laid out right to left.
     */
    public static boolean isArabic() {
        return "ar".equals(CURRENT_LANGUAGE);
    }
}
