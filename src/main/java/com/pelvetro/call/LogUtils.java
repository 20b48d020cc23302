/*
 * Builds log tags with the prefix "gdg_", cut short so the whole tag stays within 23 characters.
 */
package com.pelvetro.call;

public class LogUtils {
    private static final String LOG_PREFIX = "gdg_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Names up to 19 characters are kept whole. Longer ones keep 18, so "FavouriteContactFragment"
     * becomes "gdg_FavouriteContactFr" (22 characters).
     */
    public static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }
        return LOG_PREFIX + str;
    }

    /**
     * Don't use this when obfuscating class names!
     */
    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    private LogUtils() {
    }
}
