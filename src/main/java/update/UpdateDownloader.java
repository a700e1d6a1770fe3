/*
 * Builder gathers the settings, and start moves the work to an RxJava IO thread. There, download
 * streams the response into a file, posts progress whenever the whole percentage changes and, on
 * success, hands the file to install. Request, status and stream errors share one catch that
 * deletes the partial file and posts the error text.
 */
package update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.LogUtil;

/**
 * Downloads a new version of the app into the app's storage, with its progress in a notification,
 * and then asks the system to install it.
 */
public class UpdateDownloader {
    private static final String TAG = "UpdateDownloader";
    private static final String CHANNEL_ID = "update";

    private final Context context;
    private final Builder builder;

    private UpdateDownloader(Builder builder) {
        this.context = builder.context.getApplicationContext();
        this.builder = builder;
    }

    public void start() {
        // The blocking download runs on RxJava's IO pool, so start returns at once.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when shared storage is unavailable, so internal storage
        // is used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, builder.apkName);
        Request request = new Request.Builder().url(builder.downloadUrl).get().build();
        // try-with-resources closes the response on every path, and the IOException for a non-2xx
        // code reaches the same catch as network errors.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the length is unknown, so percent then stays 0 and progress
            // is posted only once.
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 1,000,000 of 4,000,000 bytes gives 25. shown keeps the many 8 KiB
                    // reads within one percent from reposting the notification.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (builder.showProgress && percent != shown) {
                        shown = percent;
                        notify(builder.description, percent, true);
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.w(TAG, "download failed: " + e);
            // Removed so that no truncated package is left behind.
            file.delete();
            notify(e.getMessage(), 0, false);
            return;
        }
        // Reached only on success. Reusing the notification id replaces the ongoing progress entry
        // with a dismissible one.
        notify(builder.apkName, 100, false);
        if (builder.autoInstall) {
            install(file);
        }
    }

    private void install(File file) {
        // getUriForFile needs a FileProvider declared with this authority whose paths cover the
        // chosen folder. The read grant lets the installer open the URI.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The context is the application, not an activity, hence FLAG_ACTIVITY_NEW_TASK above.
        context.startActivity(intent);
    }

    private void notify(String text, int percent, boolean ongoing) {
        // With notifications off nothing is posted, yet download and install still run.
        if (!builder.showNotification) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need the channel before posting, and recreating an existing id
            // does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(builder.notificationIcon)
                .setContentTitle(builder.apkName)
                .setContentText(text)
                .setOngoing(ongoing);
        // Without showProgress the loop never posts, so only the result notification appears.
        if (builder.showProgress) {
            notification.setProgress(100, percent, false);
        }
        manager.notify(builder.notificationId, notification.build());
    }

    /**
     * Unset fields keep Java defaults (false, 0, null), so notification, progress and auto-install
     * stay off unless set.
     */
    public static class Builder {
        private final Context context;
        private String downloadUrl;
        private int notificationId;
        private String apkName;
        private String description;
        private boolean showNotification;
        private boolean autoInstall;
        private boolean showProgress;
        private int notificationIcon;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setApkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setNotificationIcon(int notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public UpdateDownloader build() {
            return new UpdateDownloader(this);
        }
    }
}
