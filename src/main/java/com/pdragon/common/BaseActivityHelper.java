package com.pdragon.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's online config params. The online-config server is not part of this library:
 * the caller fills the params with {@link #setOnlineConfigParams}.
 */
public class BaseActivityHelper {
    private static final Map<String, String> onlineConfigParams = new HashMap<>();

    public static String getOnlineConfigParams(String key) {
        return onlineConfigParams.get(key);
    }

    public static void setOnlineConfigParams(String key, String value) {
        onlineConfigParams.put(key, value);
    }
}
