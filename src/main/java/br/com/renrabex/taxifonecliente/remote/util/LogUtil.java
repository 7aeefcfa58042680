/*
 * Gives each class a log tag that Android will accept.
 */
package br.com.renrabex.taxifonecliente.remote.util;

public class LogUtil {

    /** Android refuses log tags longer than this. */
    private static final int MAX_TAG_LENGTH = 23;

    /** The log tag for a class: its simple name, cut to Android's limit for tags. */
    public static String getTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        // A 30-character simple name keeps only its first 23 characters.
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }
}
