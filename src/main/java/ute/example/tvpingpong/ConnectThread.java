/*
 * Serves one joined player on the hosting device. The constructor ties the socket and this thread
 * to the player's ChatClient and opens the output stream. Then run reads the player's welcome
 * line, sets up the shared FullscreenActivity when the player is the guest, and relays each later
 * message to the other players in the activity's user list. Other players' threads call sendMsg on
 * this object, so writes to one socket can come from several threads.
 */
package ute.example.tvpingpong;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

// A szerver oldalon egy bejelentkezett játékos kapcsolata
public class ConnectThread extends Thread {
    Socket socket;
    ChatClient connectClient;
    FullscreenActivity fullscreenActivity;
    DataOutputStream dataOutputStream = null;
    boolean goOut = false;

    ConnectThread(ChatClient client, Socket socket, FullscreenActivity fullscreenActivity) {
        this.connectClient = client;
        this.socket = socket;
        this.fullscreenActivity = fullscreenActivity;
        // Storing the socket and thread on the client is what lets other ConnectThreads reach this
        // player through chatThread.sendMsg.
        client.socket = socket;
        client.chatThread = this;
        try {
            dataOutputStream = new DataOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());

            //WelComeUzenet: gmail;x;y;jatekosNeve;
            String[] welcome = dataInputStream.readUTF().split(";");
            // The welcome line needs at least four ';'-separated fields: index 0 is the e-mail, 1
            // and 2 the screen width and height, and 3 the name.
            connectClient.name = welcome[3];
            Log.d("pingpong", "*** ConnectThread - bejelentkezett: " + connectClient.name + " ***");

            //Az első játékos maga a szerver, a második a vendég
            if (fullscreenActivity.getUserList().indexOf(connectClient) > 0) {
                // A client missing from the list gets index -1 and is skipped, the same as the
                // host at position 0.
                masodikJatekosBeallitasa(welcome);
            }

            //Minden üzenetet továbbküldünk a többi játékosnak
            while (!goOut) {
                // goOut is checked only between messages, so after disconnect the loop ends once
                // the next message arrives or the read fails.
                String msg = dataInputStream.readUTF();
                for (ChatClient chatClient : fullscreenActivity.getUserList()) {
                    if (chatClient != connectClient) {
                        // A message is passed on unchanged to every other player and is never
                        // echoed back to its sender.
                        chatClient.chatThread.sendMsg(msg);
                    }
                }
            }
        } catch (IOException e) {
            Log.d("pingpong", "*** ConnectThread vége: " + e.toString());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void masodikJatekosBeallitasa(String[] welcome) {
        FullscreenActivity fa = fullscreenActivity;
        fa.masodikGmail = welcome[0];
        fa.masodikJatekosNeve = welcome[3];
        fa.kliensTelefonXfelbontasa = SegedFuggvenyek.StrToInt(welcome[1]);
        fa.kliensTelefonYfelbontasa = SegedFuggvenyek.StrToInt(welcome[2]);
        // The shared play area takes the smaller size on each axis: a 1920x1080 host and a
        // 1280x720 guest give 1280x720.
        fa.jatekterXfelbontasa = Math.min(fa.szerverTelefonXfelbontasa, fa.kliensTelefonXfelbontasa);
        fa.jatekterYfelbontasa = Math.min(fa.szerverTelefonYfelbontasa, fa.kliensTelefonYfelbontasa);
        fa.jatekterMeretenekBeallitasa();
        fa.setJatekosnevekTextView();

        // The W reply carries the size, the host's name, the score text, the mode and the option
        // flags. When mines are on, one x;y;radius triple follows for each mine, so two mines add
        // six fields. Every field ends with ';'.
        String w = "W;" + fa.jatekterXfelbontasa + ";" + fa.jatekterYfelbontasa + ";" + fa.elsoJatekosNeve + " - ????;"
                + fa.getPontszamTextView() + ";" + fa.jatekMod + ";" + fa.utomeret + ";" + fa.aknak + ";";
        if (fa.aknak == 1) {
            for (Akna a : fa.akna) {
                w += a.x + ";" + a.y + ";" + a.radius + ";";
            }
        }
        sendMsg(w);
    }

    /**
     * synchronized keeps one writeUTF plus flush from mixing with another thread's message on the
     * same stream. A failed write is only logged.
     */
    public synchronized void sendMsg(String msg) {
        try {
            dataOutputStream.writeUTF(msg);
            dataOutputStream.flush();
        } catch (IOException e) {
            Log.e("pingpong", "*** ConnectThread.sendMsg: " + e.toString());
        }
    }

    public void disconnect() {
        // This only raises the flag that the run loop checks. It does not close the socket.
        goOut = true;
    }
}
