/*
 * Accepts player connections for the host's game on a background thread. run binds a ServerSocket,
 * stores it on the activity, and on the UI thread logs the port and calls kliensBekapcsolodasa.
 * Each accepted socket gets a new ChatClient in the user list and its own ConnectThread.
 * disconnect sets goOut and closes the socket, which ends run.
 */
package ute.example.tvpingpong;

import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ChatServerThread extends Thread {
    int SocketServerPORT;
    ServerSocket serverSocket;
    volatile boolean goOut = false;
    FullscreenActivity fullscreenActivity;

    /**
     * The serverSocket argument is replaced in run by a new ServerSocket on SocketServerPORT.
     */
    ChatServerThread(FullscreenActivity fullscreenActivity, ServerSocket serverSocket, int SocketServerPORT) {
        this.fullscreenActivity = fullscreenActivity;
        this.serverSocket = serverSocket;
        this.SocketServerPORT = SocketServerPORT;

    }

    @Override
    public void run() {
        Socket socket = null;

        try {
            serverSocket = new ServerSocket(SocketServerPORT);
            fullscreenActivity.serverSocket = serverSocket;

            // This is posted only after the socket is bound, so the host's own client has a
            // listener to reach.
            fullscreenActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.d("pingpong", "Itt figyelek: " + serverSocket.getLocalPort());
                    // the host also joins its own server as a client, once it listens
                    fullscreenActivity.kliensBekapcsolodasa(fullscreenActivity.infoIp, fullscreenActivity.elsoJatekosNeve);
                }
            });

            while (!goOut) {
                socket = serverSocket.accept();
                ChatClient client = new ChatClient();
                // The client is listed before its ConnectThread starts, so the size logged next
                // counts this connection.
                fullscreenActivity.getUserList().add(client);
                Log.d("pingpong", "*** userList -LITSÁBAN A JATÉKOSOK SZÁMA:  " + fullscreenActivity.getUserList().size() + " ***");
                new ConnectThread(
                        client,
                        socket,
                        fullscreenActivity).start();
            }

        } catch (IOException e) {
            // Also reached when disconnect closes the socket, because accept then throws a
            // SocketException.
            e.printStackTrace();
        } finally {
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void disconnect() {
        goOut = true;
        // accept() only returns once the listening socket is closed
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
