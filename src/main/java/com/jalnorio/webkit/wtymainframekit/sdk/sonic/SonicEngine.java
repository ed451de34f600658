package com.jalnorio.webkit.wtymainframekit.sdk.sonic;

/**
 * 网页缓存
 */
public class SonicEngine {
    private static SonicEngine instance;

    public static SonicEngine getInstance() {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    public void cleanCache() {
    }
}
