package model;

/**
 * The newest version of the app, as the content server tells it.
 */
public class UpdateInfo {
    private int versionCode;
    private String versionName;
    private String appName;
    private String downloadUrl;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
