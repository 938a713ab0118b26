/*
 * Stand-in for the platform's JSON helper, which no registry serves; it hands the work on to
 * fastjson. The flag is taken as the callers pass it and not used: fastjson skips unknown keys.
 */
package kd.bos.util;

import com.alibaba.fastjson.JSON;

public class JSONUtils {

    public static <T> T cast(String json, Class<T> clazz, boolean ignoreUnknown) {
        return JSON.parseObject(json, clazz);
    }
}
