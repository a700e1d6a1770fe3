package util;

import java.util.Locale;

/**
 * Titles for the language shown: the given titles are the Chinese ones, and their English form is
 * the part that is not Chinese script ("CCTV-1 综合" gives "CCTV-1"), empty when there is none.
 */
public class LanguageUtil {
    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static String toChinese(String text) {
        return text;
    }

    public static String toEnglish(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\p{script=Han}\\u3000-\\u303f\\uff00-\\uffef]+", " ").trim().replaceAll("\\s+", " ");
    }
}
