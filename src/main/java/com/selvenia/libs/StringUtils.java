package com.selvenia.libs;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 *  Helper class to operate with string.
 */
public final class StringUtils {

    public static boolean isEmpty(String string) {
        // Whitespace-only strings count as empty.
        return (string == null || string.trim().length() == 0);
    }

    public static String format(String text, Object... args) {
        // Fixed to Locale.US so decimal points and digits don't follow the device locale.
        return String.format(Locale.US, text, args);
    }

    /**
     * Test if string is numeric or not.
     * @param strNum The string to test
     * @return {@code true} if the string is a Numeric or is a Floating point value.
     */
    public static boolean isNumeric(String strNum) {
        // Blank input is rejected before parsing. Double.parseDouble also accepts forms such as
        // "1e3", "NaN" and "Infinity".
        if (strNum == null || "".equals(strNum.trim())) {
            return false;
        }
        try {
            Double.parseDouble(strNum);
        } catch (Exception nfe) {
            return false;
        }
        return true;
    }

    /**
     * Join elements of the given list.
     * @param list       List of strings
     * @param delimiter  Values separator on list.
     * @return String of list values.
     */
    public static String join(ArrayList<String> list, String delimiter) {
        // A null or empty list gives "".
        if ((list == null) || (list.isEmpty())) {
            return "";
        }
        return TextUtils.join(delimiter, list);
    }
}
