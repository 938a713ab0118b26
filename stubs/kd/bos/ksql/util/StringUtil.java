/*
 * Stand-in for the platform's string helper, which no registry serves.
 */
package kd.bos.ksql.util;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
