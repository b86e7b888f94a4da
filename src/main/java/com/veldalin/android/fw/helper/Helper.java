package com.veldalin.android.fw.helper;

import java.util.Collection;

/**
 * 常用判断工具
 */
public class Helper {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * null 或长度为0
     */
    public static boolean isEmpty(CharSequence str) {
        // Whitespace is not empty: " " returns false.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null 或没有元素
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 超过 maxLength 的部分截掉并加 "...", null 返回 ""
     */
    public static String cutStr(String str, int maxLength) {
        if (str == null) {
            return "";
        }
        if (str.length() > maxLength) {
            // The result can be maxLength + 3 long: cutStr("abcdef", 4) gives "abcd...". A
            // negative maxLength throws from substring.
            return str.substring(0, maxLength) + "...";
        }
        return str;
    }
}
