package util;

import android.app.Application;

/** Holds the application for the helpers that need it before any screen starts. */
public class AppUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApp() {
        return application;
    }
}
