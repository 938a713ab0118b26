/*
 * Stand-in for the platform's resource manager, which no registry serves: it gives back the
 * default text, as the platform does when no translation is loaded.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
