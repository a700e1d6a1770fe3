/*
 * Relays text messages to the app's players as a broadcast. onCreate binds a UDP socket at PORT on
 * loopback and starts a background thread that turns each datagram into a trimmed ASCII string and
 * broadcasts it. Bound clients call sendCommand to broadcast a number the same way. onDestroy
 * closes the socket, which ends the receiving loop.
 */
package com.branenor.udppush;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import util.LogUtil;

/**
 * Passes the middleware's messages on to the players as the "com.branenor.ukingmodule.udpmessage"
 * broadcast (extra "udp_message"): those that come as datagrams to the local port 9997, where
 * VideoPlayer forwards them, and the commands sent through the binder.
 */
public class BraneNorPlayerMessageService extends Service
{
    private static final String TAG = "PlayerMessageService";
    public static final String ACTION = "com.branenor.ukingmodule.udpmessage";
    public static final int PORT = 9997;

    private final IBinder binder = new PlayerBinder();
    private DatagramSocket socket;

    public class PlayerBinder extends Binder
    {
        public BraneNorPlayerMessageService getService()
        {
            return BraneNorPlayerMessageService.this;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        try
        {
            // The socket is bound to loopback only, so datagrams from other hosts never reach it.
            // If the port is taken, the service runs without the listener and only sendCommand
            // works.
            socket = new DatagramSocket(PORT, InetAddress.getLoopbackAddress());
        }
        catch (Exception e)
        {
            LogUtil.warn(TAG, "udp port " + PORT + ": " + e);
            return;
        }
        final DatagramSocket listening = socket;
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // One buffer is reused for every packet, and a datagram longer than 512 bytes is
                // cut to fit.
                byte[] buffer = new byte[512];
                while (!listening.isClosed())
                {
                    try
                    {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        listening.receive(packet);
                        // Only getLength bytes are decoded, so leftovers from an earlier, longer
                        // packet in the shared buffer are left out.
                        send(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).trim());
                    }
                    catch (Exception e)
                    {
                        // closed in onDestroy
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    public void sendCommand(int command)
    {
        send(String.valueOf(command));
    }

    private void send(String message)
    {
        LogUtil.debug(TAG, "udp_message " + message);
        Intent intent = new Intent(ACTION);
        // Limiting the broadcast to this package keeps other apps from receiving it.
        intent.setPackage(getPackageName());
        intent.putExtra("udp_message", message);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy()
    {
        if (socket != null)
        {
            socket.close();
        }
        super.onDestroy();
    }
}
