/*
 * isEmpty is true only for null or zero length, so a single space " " counts as non-empty.
 */
package com.lanvitor.sysmsglib.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

}
