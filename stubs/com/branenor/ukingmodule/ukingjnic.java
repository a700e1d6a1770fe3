package com.branenor.ukingmodule;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native P2P middleware (libukingjnic), which cannot be had here. For each
 * protocol type (2 live, 1 catch-up) it serves over HTTP, on loopback at the port it was started
 * with, the codes it has been asked to download, and tells its listener where a code plays
 * (message 1, "CODE=<code>INFO=<url>"). The media of a code is made here: a one-minute raw
 * YUV4MPEG2 clip, 32x18 at one frame a second, whose grey level depends on the code.
 */
public class ukingjnic
{
    public interface MessageListener
    {
        void onMessage(int msg, String msgCont);
    }

    private static final ukingjnic instance = new ukingjnic();

    private final Map<Integer, Server> servers = new ConcurrentHashMap<>();
    private volatile MessageListener listener;

    public static ukingjnic getInstance()
    {
        return instance;
    }

    public void setMessageListener(MessageListener listener)
    {
        this.listener = listener;
    }

    /**
     * Starts serving the type on the port; 0 when it runs (or already ran), -1 when the port
     * cannot be had.
     */
    public synchronized int start(int type, int port, int logLevel)
    {
        if (servers.containsKey(type))
        {
            return 0;
        }
        try
        {
            servers.put(type, new Server(port));
            return 0;
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    /**
     * 1 when the code is taken on, -1 when the type's middleware is not running.
     */
    public int startDownload(int type, String code)
    {
        Server server = servers.get(type);
        if (server == null)
        {
            return -1;
        }
        server.codes.add(code);
        MessageListener l = listener;
        if (l != null)
        {
            l.onMessage(1, "CODE=" + code + "INFO=http://127.0.0.1:" + server.port + "/" + code);
        }
        return 1;
    }

    public int stopDownload(int type, String code)
    {
        Server server = servers.get(type);
        if (server == null)
        {
            return -1;
        }
        server.codes.remove(code);
        return 0;
    }

    public synchronized void stop(int type)
    {
        Server server = servers.remove(type);
        if (server != null)
        {
            server.close();
        }
    }

    static byte[] media(String code)
    {
        int width = 32, height = 18, frames = 60;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = ("YUV4MPEG2 W" + width + " H" + height + " F1:1 C420\n").getBytes(StandardCharsets.US_ASCII);
        out.write(header, 0, header.length);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < frame.length; i++)
        {
            frame[i] = (byte) (i < width * height ? 16 + Math.floorMod(code.hashCode(), 220) : 128);
        }
        byte[] frameHeader = "FRAME\n".getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < frames; i++)
        {
            out.write(frameHeader, 0, frameHeader.length);
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    private static class Server extends Thread
    {
        final int port;
        final Set<String> codes = ConcurrentHashMap.newKeySet();
        private final ServerSocket socket;

        Server(int port) throws IOException
        {
            this.port = port;
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            setDaemon(true);
            start();
        }

        @Override
        public void run()
        {
            while (!socket.isClosed())
            {
                try (Socket client = socket.accept())
                {
                    serve(client);
                }
                catch (IOException e)
                {
                    // closed, or the client went away
                }
            }
        }

        private void serve(Socket client) throws IOException
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
            String request = in.readLine();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
            {
                // headers are not needed
            }
            String[] parts = request == null ? new String[0] : request.split(" ");
            String code = parts.length > 1 && parts[1].startsWith("/") ? parts[1].substring(1) : null;
            OutputStream out = client.getOutputStream();
            if (code != null && codes.contains(code))
            {
                byte[] body = media(code);
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
            }
            else
            {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            out.flush();
        }

        void close()
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
    }
}
