/*
 * Runs one player's TCP link to the game server on its own thread. run opens the socket, sends a
 * handshake of account, screen width, screen height and player name, then loops until goOut is
 * set. Each pass reads one UTF message if bytes are waiting, splits it on semicolons and
 * dispatches on the first field to update the shared FullscreenActivity: W carries setup, A
 * carries status, - carries movement, and T and H trigger sounds. The pass then writes any text
 * that sendMsg left in msgToSend. disconnect ends the loop, and the finally block closes the
 * socket and streams.
 */
package ute.example.tvpingpong;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class ChatClientThread extends Thread {

    String gmail = "";
    /**
     * Player name, sent as the last handshake field.
     */
    String jatekosNeve = "";
    String dstAddress;
    int dstPort;
    /**
     * One-slot outbox filled by sendMsg and drained by the run loop. An empty string means nothing
     * is pending, and a second sendMsg before the loop sends replaces the first text.
     */
    String msgToSend = "";
    /**
     * volatile so that a disconnect call from another thread is seen by the loop in run.
     */
    volatile boolean goOut = false;


    String msgLog = "";
    FullscreenActivity fullscreenActivity;
    /**
     * Sent as the second and third handshake fields, e.g. 1080 and 1920 give
     * account;1080;1920;name;.
     */
    int kliensTelefonXfelbontasa;
    int kliensTelefonYfelbontasa;

    /**
     * Only stores the settings; no socket is opened until start() makes run execute on the new
     * thread.
     */
    ChatClientThread(String gmail, String jatekosNeve, String dstAddress, int dstPort, FullscreenActivity fullscreenActivity, int kliensTelefonXfelbontasa, int kliensTelefonYfelbontasa) {
        this.gmail = gmail;
        this.dstAddress = dstAddress;
        this.dstPort = dstPort;
        this.jatekosNeve = jatekosNeve;
        this.fullscreenActivity = fullscreenActivity;
        this.kliensTelefonXfelbontasa = kliensTelefonXfelbontasa;
        this.kliensTelefonYfelbontasa = kliensTelefonYfelbontasa;
        Log.d("pingpong", "*** ChatClientThread "+jatekosNeve+" *** ");
    }

    @Override
    public void run() {
        Socket socket = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;

        try {
            Log.d("pingpong", "*** KLIENS CONNECTION a SZERVERRE - START *** ");

            // Connects synchronously on this thread. An unresolvable host ends in the
            // UnknownHostException branch and a refused connection in the IOException branch, and
            // both skip the loop.
            socket = new Socket(dstAddress, dstPort);
            dataOutputStream = new DataOutputStream(
                    socket.getOutputStream());
            dataInputStream = new DataInputStream(socket.getInputStream());

            //WelComeUzenet küldése
            dataOutputStream.writeUTF(
                    gmail + ";"
                            + kliensTelefonXfelbontasa   + ";"
                            + kliensTelefonYfelbontasa   + ";"
                            + jatekosNeve                + ";"
            );
            Log.d("pingpong", "*** A CONNECTION SORÁN KÜLDÖTT ÜZENET: "+
                    gmail + ";"
                            + kliensTelefonXfelbontasa   + ";"
                            + kliensTelefonYfelbontasa   + ";"
                            + jatekosNeve                + ";"
            );

            // The handshake goes out as one writeUTF string whose four fields each end in a
            // semicolon; flushing pushes it out before the loop starts waiting for server replies.
            dataOutputStream.flush();

            Log.d("pingpong", "*** KLIENS CONNECTION a SZERVERRE - END ***");

            while (!goOut) {
                // Reading only when available() reports bytes keeps each pass from blocking, so
                // goOut and the outbox are rechecked even when the server is silent; once a
                // message has started, readUTF still waits for all of it.
                if (dataInputStream.available() > 0) {
                    msgLog = dataInputStream.readUTF();


                    //WELCOME ÜZENET FELDOLGOZÁS - ASYNCH UI FELÜLET JÁTÉKOSNEVEK FRISSÍTÉSÉHEZ
                    String[] splittedWelcomeUzenet = msgLog.split(";");
                    // At least eight fields are required because this branch reads indices 1 to 7
                    // directly; a shorter W message falls through untouched.
                    if (splittedWelcomeUzenet.length >= 8 && splittedWelcomeUzenet[0].equals("W")) {
                        Log.e("pingpong", "*** W -s KAPOTT CHAT ÜZENET: "+msgLog);

                        //SZERVERRŐL EGÉSZSZÁM FORMÁBAN JÖLT ARRÓL INFÓ HOGY MEKKORA A JÁTÉKTÉR FELBONTÁSA
                        fullscreenActivity.jatekterXfelbontasa = SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[1]);
                        // Fields 1 and 2 give the play area size and field 6 goes to utomeret, all
                        // stored on the activity before jatekterMeretenekBeallitasa runs.
                        fullscreenActivity.jatekterYfelbontasa = SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[2]);

                        //SZERVERRŐL EGÉSZSZÁM FORMÁBAN JÖLT ARRÓL INFÓ HOGY MENNYI AZ UTLÓ MÉRET SZÁMA
                        fullscreenActivity.utomeret = SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[6]);

                        fullscreenActivity.jatekterMeretenekBeallitasa();

                        //Ez majd mindig -1
                        fullscreenActivity.uzenetID = -1;


                        // Field 7 equal to "1" turns on four mines, but only when fields 8 to 19
                        // are present; reading field 7 first is fine because the outer check
                        // already guarantees eight fields.
                        if (splittedWelcomeUzenet[7].equals("1") && splittedWelcomeUzenet.length >= 20) {
                            fullscreenActivity.aknak = 1;
                            // One white anti-aliased Paint object is shared by all four Akna
                            // entries.
                            Paint pm = new Paint();
                            pm.setAntiAlias(true);
                            pm.setColor(Color.WHITE);

                            // Each Akna takes three consecutive integer fields: 8-10, 11-13, 14-16
                            // and 17-19.
                            fullscreenActivity.akna[0] = new Akna(SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[8]), SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[9]), SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[10]), pm);
                            fullscreenActivity.akna[1] = new Akna(SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[11]), SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[12]), SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[13]), pm);
                            fullscreenActivity.akna[2] = new Akna(SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[14]), SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[15]), SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[16]), pm);
                            fullscreenActivity.akna[3] = new Akna(SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[17]), SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[18]), SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[19]), pm);
                        }
                        else {
                            // Any other field 7 value, or a mine message with fewer than 20
                            // fields, sets aknak to 0 and leaves the akna array as it was.
                            fullscreenActivity.aknak = 0;
                        }


                        // Failures while updating the text views or parsing the mode are logged
                        // and the loop keeps running, so one bad message does not drop the
                        // connection.
                        try {
                            //WELCOME ÜZENETBE IS ELKÜLDTEM A pont szöveges értékét, ezért itt is frissítem azt
                            fullscreenActivity.setJatekosnevekTextView(splittedWelcomeUzenet[3].replace("????", fullscreenActivity.masodikJatekosNeve));
                            fullscreenActivity.setPontszamTextView(splittedWelcomeUzenet[4]);

                            // Field 5 sets jatekMod, which the movement branch compares with 4 to
                            // decide whether the extra six-value blocks are applied.
                            fullscreenActivity.jatekMod = SegedFuggvenyek.StrToInt(splittedWelcomeUzenet[5]);

                        } catch (Exception ex) {
                            Log.e("pingpong", "*** !!! NAGY BAJ VAN az WELCOME BEÉRKEZET ÜZENET FELDOLGOZÁSÁVAL: "+ex.getMessage() );
                            ex.printStackTrace();
                        }
                    }
                    //ÁLLAPOT ÜZENET FELDOLGOZÁS - ASYNCH UI FELÜLET "Pontszam" FELIRATÁNAK FRISSÍTÉSÉHEZ
                    if (splittedWelcomeUzenet.length > 0 && splittedWelcomeUzenet[0].equals("A")) {
                        // A messages are checked only for their first field, so one with fewer
                        // than three fields throws inside this try and is just logged.
                        try {
                            // Field 2 is the score text and field 1 the status text.
                            fullscreenActivity.setPontszamTextView(splittedWelcomeUzenet[2]);

                            fullscreenActivity.setStatusTextView(splittedWelcomeUzenet[1]);
                            //Ez majd mindig -1
                            fullscreenActivity.uzenetID = -1;


                       } catch (Exception ex) {
                            Log.e("pingpong", "*** !!! NAGY BAJ VAN az ÁLLAPOT BEÉRKEZET ÜZENET FELDOLGOZÁSÁVAL: "+ex.getMessage() );
                            ex.printStackTrace();
                        }


                    }

                    // The same message is split again, so W and A messages go through the handlers
                    // below a second time, now without the mine, utomeret or uzenetID steps.
                    String[] splitted = msgLog.split(";");

                    //WELCOME ÜZENET FELDOLGOZÁS - ASYNCH UI FELÜLET JÁTÉKOSNEVEK FRISSÍTÉSÉHEZ
                    if (splitted.length >= 8 && splitted[0].equals("W")) {
                        Log.e("pingpong", "*** W -s KAPOTT CHAT ÜZENET: "+msgLog);

                        //SZERVERRŐL EGÉSZSZÁM FORMÁBAN JÖLT ARRÓL INFÓ HOGY MEKKORA A JÁTÉKTÉR FELBONTÁSA
                        fullscreenActivity.jatekterXfelbontasa = SegedFuggvenyek.StrToInt(splitted[1]);
                        fullscreenActivity.jatekterYfelbontasa = SegedFuggvenyek.StrToInt(splitted[2]);

                        fullscreenActivity.jatekterMeretenekBeallitasa();

                        try {
                            //WELCOME ÜZENETBE IS ELKÜLDTEM A pont szöveges értékét, ezért itt is frissítem azt
                            fullscreenActivity.setJatekosnevekTextView(splitted[3].replace("????", fullscreenActivity.masodikJatekosNeve));
                            fullscreenActivity.setPontszamTextView(splitted[4]);

                            fullscreenActivity.jatekMod = SegedFuggvenyek.StrToInt(splitted[5]);

                        } catch (Exception ex) {
                            Log.e("pingpong", "*** !!! NAGY BAJ VAN az WELCOME BEÉRKEZET ÜZENET FELDOLGOZÁSÁVAL: "+ex.getMessage() );
                            ex.printStackTrace();
                        }
                    }
                    //ÁLLAPOT ÜZENET FELDOLGOZÁS - ASYNCH UI FELÜLET "Pontszam" FELIRATÁNAK FRISSÍTÉSÉHEZ
                    if (splitted.length > 0 && splitted[0].equals("A")) {
                        try {
                            fullscreenActivity.setPontszamTextView(splitted[2]);
                            fullscreenActivity.setStatusTextView(splitted[1]);

                        } catch (Exception ex) {
                            Log.e("pingpong", "*** !!! NAGY BAJ VAN az ÁLLAPOT BEÉRKEZET ÜZENET FELDOLGOZÁSÁVAL: "+ex.getMessage() );
                            ex.printStackTrace();
                        }


                    }


                    /******************************************************************************/
                    /**********************----- JÁTÉK MOZGÁS FELFOLGOZÁSA -----*********************/
                    /******************************************************************************/
                    if (splitted.length > 0 && splitted[0].equals("-")) {

                        // When enyemAszerver is true, only kettesBabuMozgatasa with fields 1-6
                        // and, in mode 4 with at least 13 fields, kettesCsatarBabuMozgatasa with
                        // fields 7-12 are applied; no message ID is checked on this side.
                        if (fullscreenActivity.enyemAszerver) {
                            if (splitted.length >= 7) {
                                fullscreenActivity.kettesBabuMozgatasa(SegedFuggvenyek.StrToFloat(splitted[1]), SegedFuggvenyek.StrToFloat(splitted[2]), SegedFuggvenyek.StrToFloat(splitted[3]), SegedFuggvenyek.StrToFloat(splitted[4]), SegedFuggvenyek.StrToFloat(splitted[5]), SegedFuggvenyek.StrToFloat(splitted[6]));
                            }
                            if (fullscreenActivity.jatekMod == 4 && splitted.length >= 13) {
                                fullscreenActivity.kettesCsatarBabuMozgatasa(SegedFuggvenyek.StrToFloat(splitted[7]), SegedFuggvenyek.StrToFloat(splitted[8]), SegedFuggvenyek.StrToFloat(splitted[9]), SegedFuggvenyek.StrToFloat(splitted[10]), SegedFuggvenyek.StrToFloat(splitted[11]), SegedFuggvenyek.StrToFloat(splitted[12]));
                            }
                        }
                        else if (splitted.length >= 17) {
                            //CLIENT OLDALI UZENET ELLENŐRZÉS ##########################
                            //A 16. mező az üzenet ID-je, ezzel ellenőrizzük az üzenetek sorrendjét és elvesztését
                            //------------------------------------------------------------------------
                            int legutolsoUzenetID = fullscreenActivity.uzenetID;
                            // Field 16 is a sequence number compared with the last accepted one.
                            // With uzenetID 5, ID 8 gives 8-5=3, which logs a gap, but the message
                            // is still applied; after a W or A reset to -1, ID 0 gives 1 and logs
                            // nothing.
                            if (SegedFuggvenyek.StrToInt(splitted[16])-legutolsoUzenetID>1) {//ha üzenet veszett el
                                Log.e("pingpong", "*** HÁLÓZATI anomália van... Nem érkezett meg néhány üzenet!!! Az utolsó megérkezett uzenetID: "+fullscreenActivity.uzenetID+" <-> "+splitted[16]+" -aktuális üzenet ID *** ");
                            }
                            // Equal or newer IDs are applied, so a repeated ID 5 after 5 is still
                            // used, while ID 4 after 5 is dropped and only logged below.
                            if (legutolsoUzenetID <= SegedFuggvenyek.StrToInt(splitted[16])) {//ha a bejövő csomag ID-je nem kisebb mint a korábbi
                                fullscreenActivity.uzenetID = SegedFuggvenyek.StrToInt(splitted[16]);
                                // Fields 1 to 8 are passed as floats and field 9 as an integer to
                                // labdaBabuMozgatasa; fields 10 to 15 go to
                                // egyesCsatarBabuMozgatasa only in mode 4.
                                fullscreenActivity.labdaBabuMozgatasa(SegedFuggvenyek.StrToFloat(splitted[1]), SegedFuggvenyek.StrToFloat(splitted[2]), SegedFuggvenyek.StrToFloat(splitted[3]), SegedFuggvenyek.StrToFloat(splitted[4]), SegedFuggvenyek.StrToFloat(splitted[5]), SegedFuggvenyek.StrToFloat(splitted[6]), SegedFuggvenyek.StrToFloat(splitted[7]), SegedFuggvenyek.StrToFloat(splitted[8]), SegedFuggvenyek.StrToInt(splitted[9]));
                                if (fullscreenActivity.jatekMod == 4) {
                                    fullscreenActivity.egyesCsatarBabuMozgatasa(SegedFuggvenyek.StrToFloat(splitted[10]), SegedFuggvenyek.StrToFloat(splitted[11]), SegedFuggvenyek.StrToFloat(splitted[12]), SegedFuggvenyek.StrToFloat(splitted[13]), SegedFuggvenyek.StrToFloat(splitted[14]), SegedFuggvenyek.StrToFloat(splitted[15]));
                                }
                            }
                            else {
                                Log.e("pingpong", "*** VALAMI GUBANC MIATT KÉSŐBB ÉRKEZETT MEG EGY KORÁBBI ÜZENET "+
                                        legutolsoUzenetID+"<->"+splitted[16]+"=" +SegedFuggvenyek.StrToInt(splitted[16]) +
                                        "!!! *** "
                                );
                            }
                            //------------------------------------------------------------------------

                        }

                    }
                    //LABDA üTőDÉS MIATT hangkeltés
                    if (splitted.length > 0 && splitted[0].equals("T")) {
                        // T plays teniszutoHang and H below plays hokiutoHang, each only when
                        // enyemAszerver is false, so the host ignores both.
                        if (!fullscreenActivity.enyemAszerver) {
                            fullscreenActivity.teniszutoHang();
                        }
                    }

                    if (splitted.length > 0 && splitted[0].equals("H")) {
                        if (!fullscreenActivity.enyemAszerver) {
                            fullscreenActivity.hokiutoHang();
                        }
                    }
                }


                // Sending comes after incoming handling in the same pass, so a queued message
                // waits at most one pass plus any readUTF in progress.
                if (!msgToSend.equals("")) {
                    dataOutputStream.writeUTF(msgToSend);
                    dataOutputStream.flush();
                    // Clearing marks the slot empty so the same text is not sent again on the next
                    // pass.
                    msgToSend = "";
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // UnknownHostException must be caught before IOException because it is a subclass. The
            // text is copied to a final local so the Runnable can show it as a Toast on the UI
            // thread.
            final String eString = e.toString();
            fullscreenActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(fullscreenActivity, eString,
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            // Any other I/O failure, including a connection dropped during readUTF or writeUTF,
            // ends the loop and is shown the same way.
            e.printStackTrace();
            final String eString = e.toString();
            fullscreenActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(fullscreenActivity, eString,
                            Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Each close has its own try, so a failure closing the socket still lets both streams
            // be closed; the thread then ends and cannot be started again.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            fullscreenActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });

        }

    }

    /**
     * Called from another thread to queue one message. It is written on the loop's next pass, and
     * nothing sends it if run has already ended.
     */
    public void sendMsg(String msg) {
        msgToSend = msg;
    }

    /**
     * Only sets the flag. The loop exits at its next check, which comes without new data unless a
     * readUTF is in progress, and finally then closes everything.
     */
    public void disconnect() {
        goOut = true;
    }

}
