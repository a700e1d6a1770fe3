package download;

/**
 * The player's side of the local P2P middleware. The type is the protocol: 2 live, 1 catch-up.
 */
public interface DownloadClient
{
    /**
     * Has the middleware's messages come back to this client's listener.
     */
    void startListenService(int type, int port);

    /**
     * Starts the middleware for the type, serving on the local port; negative on failure.
     */
    int startMiddleware(int type, int port, int debug);

    /**
     * Positive when the download of the code has started, negative when the middleware is not
     * running.
     */
    int startDownload(int type, String code);

    int stopDownload(int type, String code);
}
