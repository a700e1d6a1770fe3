package org.xutils;

import android.app.Application;

/**
 * Stand-in for xUtils's set-up call (xUtils is not served): keeps the application that the
 * database manager of this folder opens its databases with.
 */
public class HttpConfig {
    private static Application app;

    public static Application app() {
        return app;
    }

    public static class Builder {
        public static void init(Application application) {
            app = application;
        }
    }
}
