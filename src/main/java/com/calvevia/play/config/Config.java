/*
 * Chooses the web and API base URLs for the running environment and stores the playback speed
 * preference. The environment is decided once at class load, but both URL getters read env on
 * every call, so assigning env later switches them at once.
 */
package com.calvevia.play.config;

import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.utils.PreferenceUtils;

public class Config {
    enum Environment{
        DEVELOPMENT,
        TEST,
        PRODUCTION
    };

    public final static String PRODUCTION_WEB_SERVER_URL = "https://web.prod.example";
    public final static String PRODUCTION_PUBLIC_SERVER_URL = "https://api.prod.example";


    public final static String DEVELOPMENT_WEB_URL = "https://web.dev.example";
    public final static String DEVELOPMENT_PUBLIC_SERVER_URL = "https://api.dev.example";

    public final static String TEST_WEB_SERVER_URL = "";
    public final static String TEST_PUBLIC_SERVER_URL = "";

    /**
     * TEST when the calvevia.api system property is present, otherwise PRODUCTION; DEVELOPMENT is
     * used only if env is assigned elsewhere.
     */
    public static Environment env = System.getProperty("calvevia.api") != null ? Environment.TEST : Environment.PRODUCTION;


    public static String getWebURl() {
        if (env == Environment.DEVELOPMENT) {
            return DEVELOPMENT_WEB_URL;
        } else if (env == Environment.TEST) {
            // The calvevia.web property overrides the test web URL; without it the empty test
            // constant is returned.
            return System.getProperty("calvevia.web", TEST_WEB_SERVER_URL);
        } else return PRODUCTION_WEB_SERVER_URL; // default to production
    }

    public static String getOpenNewApi() {
        if (env == Environment.DEVELOPMENT) {
            return DEVELOPMENT_PUBLIC_SERVER_URL;
        } else if (env == Environment.TEST) {
            // env becomes TEST only when calvevia.api is set, so this returns that property unless
            // env was assigned directly.
            return System.getProperty("calvevia.api", TEST_PUBLIC_SERVER_URL);
        } else return PRODUCTION_PUBLIC_SERVER_URL; // default to prod

    }



    public static void setSpeed(float num) {

        PreferenceUtils.setPrefFloat(BaseApplication.getContext(),"speed",num);
    }

    public static float getSpeed() {
        // Falls back to 1 when no speed has been saved.
        return PreferenceUtils.getPrefFloat(BaseApplication.getContext(),"speed",1f);
    }
}
