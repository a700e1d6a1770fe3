/*
 * Implements DownloadClient by forwarding each call to the shared ukingjnic instance, passing its
 * arguments unchanged and returning its result codes as they are. The listener given at
 * construction reaches that instance only through startListenService.
 */
package download;

import com.branenor.ukingmodule.ukingjnic;

import util.LogUtil;

/**
 * DownloadClient over the native middleware ukingjnic.
 */
public class DownloadClientImpl implements DownloadClient
{
    private static final String TAG = "DownloadClient";

    private final ukingjnic.MessageListener listener;

    public DownloadClientImpl(ukingjnic.MessageListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void startListenService(int type, int port)
    {
        // type and port are only logged here, and the same listener is installed whatever the
        // protocol.
        LogUtil.debug(TAG, "startListenService type=" + type + " port=" + port);
        ukingjnic.getInstance().setMessageListener(listener);
    }

    @Override
    public int startMiddleware(int type, int port, int debug)
    {
        return ukingjnic.getInstance().start(type, port, debug);
    }

    @Override
    public int startDownload(int type, String code)
    {
        return ukingjnic.getInstance().startDownload(type, code);
    }

    @Override
    public int stopDownload(int type, String code)
    {
        return ukingjnic.getInstance().stopDownload(type, code);
    }
}
