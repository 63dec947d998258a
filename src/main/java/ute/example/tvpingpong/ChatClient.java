/*
 * Plain holder for one accepted server connection: a name, its socket and the ConnectThread
 * serving it.
 */
package ute.example.tvpingpong;

import java.net.Socket;

public class ChatClient {
    String name;
    Socket socket;
    ConnectThread chatThread;
}
