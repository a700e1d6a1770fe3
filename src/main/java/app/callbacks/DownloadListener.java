/*
 * Callback contract for a download's start, progress, completion with its file, error and
 * cancellation.
 */
package app.callbacks;

import java.io.File;

public interface DownloadListener {

    void onError(Throwable t);

    void onProgress(int max, int progress);

    void onComplete(File f);

    void start();

    void cancel();
}
