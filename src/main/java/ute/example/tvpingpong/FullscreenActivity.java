/*
 * Runs one pong game session. It reads the launch options from the Intent and sizes the play area
 * from the display in landscape terms. The "MENU" extra then chooses a game against the computer,
 * hosting a socket server, or joining a host as a client. Each setup wires the PongView, takes its
 * PongThread into mGameThread and copies options into it; most later public methods just forward
 * to that thread, so they need a setup to have run. Results are appended as SQL INSERT lines to
 * SQL.sql, and on each start KeremVarjonAblak sends the pending lines to the servlet in the
 * background.
 */
package ute.example.tvpingpong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class FullscreenActivity extends Activity {
    /**
     * Created empty only when hosting. broadcastMsgMasodikUsernek sends to entries from index 1
     * onward, so the entry at index 0 never receives those messages.
     */
    List<ChatClient> userList;
    /**
     * Only read in this class: it is handed to ChatServerThread, and onDestroy closes it when it
     * is not null.
     */
    ServerSocket serverSocket;
    ChatServerThread chatServerThread;
    /**
     * Set only by kliensBekapcsolodasa in client mode. broadcastMsgElsoUsernek uses it without a
     * null check, so that method is only usable after a client connection was started.
     */
    ChatClientThread chatClientThread = null;
    /**
     * The same port is used by the hosting server thread and by the client thread that connects to
     * it.
     */
    static final int SocketServerPORT = 8080;

    /**
     * Both flags default to true, are then read from the Intent, and are finally overwritten by
     * whichever setup method onCreate calls.
     */
    public boolean enyemAszerver = true;
    public boolean gepElleniJatek = true;
    /**
     * Landscape size of this device, filled in onCreate. The shorter side has 100 pixels taken off
     * before it is stored as the Y size.
     */
    int aktTelefonXfelbontasa = 0;
    int aktTelefonYfelbontasa = 0;
    /**
     * Host and guest sizes; each setup fills its own side with this device's size and zeroes the
     * other side.
     */
    public int szerverTelefonXfelbontasa = 0;
    public int szerverTelefonYfelbontasa = 0;
    public int kliensTelefonXfelbontasa = 0;
    public int kliensTelefonYfelbontasa = 0;
    /**
     * Play area size that jatekterMeretenekBeallitasa copies into the game thread. ujJatekGepEllen
     * sets it to this device's size.
     */
    public int jatekterXfelbontasa = 0;
    public int jatekterYfelbontasa = 0;

    public int falHossza =0;
    public int fallabdapont =0;
    /**
     * Upper limit on ball speed passed to the game thread: 30 when sebesseg is 1, otherwise 25.
     */
    private int labdaMaximalisSebessege = 25;
    public int jatekMod=0;
    public int utomeret=0;
    public int sebesseg = 0;
    public int beesesiszog=0;
    public int hangKiBe=0;
    /**
     * Overwritten in onCreate from the Intent; if the extra is absent it becomes 0, not 0.6.
     */
    public float szamitogepReagalasisebessege = 0.6f;

    private Context mContext;

    public String locale = "";
    public int uzenetID = 0;
    private String globalString="";

    public int aknak=0;
    /**
     * Four mine slots. aknak equal to 1 makes the setups call aknakaPalyara.
     */
    Akna[] akna = new Akna[4];

	public List<ChatClient> getUserList() {
		return userList;
	}

	public void setUserList(List<ChatClient> userList) {
		this.userList = userList;
	}

    public String elsoJatekosNeve;
    TextView jatekosnevekTextView;
    PongView mPongView;
    private PongThread mGameThread;
    TextView pontszamTextView;
    TextView statusTextView;
    MediaPlayer mediaPlayerTeniszuto;
    MediaPlayer mediaPlayerHoki;
    MediaPlayer mediaPlayerGyozelem;
    MediaPlayer mediaPlayerVereseg;

    private String programUtvonala = "";
    String internetStatus = "";
    /**
     * Partner ID, database name and servlet address used by the background upload. servletURL is
     * replaced by the stored preference in onCreate.
     */
    static final String partnerID = "0";
    static final String adatbazisNeve = ":C:/DIR_DATABASE/PINGPONG/PINGPONG.FDB";
    static final String alapServletURL = "http://servlet-host.example/ServletDatabase.java/";
    private String servletURL = alapServletURL;
    private String gmail = "";
    String prgNeve = "pingpong";

    String infoIp = "";
    String msgLog = "";


    public String masodikGmail;
    public String masodikJatekosNeve;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        Log.d(prgNeve, "*** FullscreenActivity - onCreate()*** ");
        mContext = this;
        final Intent i = getIntent();
        gmail = i.getStringExtra("gmail");
        servletURL = servletURLBeallitas(this);
        String jatekosNeve = i.getStringExtra("jatekosNeve");
        programUtvonala = i.getStringExtra("programUtvonala");
        gepElleniJatek = i.getBooleanExtra("gepElleniJatek", true);
        enyemAszerver = i.getBooleanExtra("enyemAszerver", true);
        internetStatus = i.getStringExtra("internetStatus");
        locale = i.getStringExtra("locale");
        jatekMod = i.getIntExtra("jatekMod", 0);
        utomeret = i.getIntExtra("utomeret", 0);
        sebesseg = i.getIntExtra("sebesseg", 0);
        beesesiszog = i.getIntExtra("beesesiszog", 0);
        hangKiBe = i.getIntExtra("hangKiBe", 0);
        aknak = i.getIntExtra("aknak", 0);
        // Missing extras fall back to the given defaults, for example 0 for the float reaction
        // speed and true for both mode flags.
        szamitogepReagalasisebessege = i.getFloatExtra("szamitogepReagalasisebessege", 0);
        if(sebesseg==1)
            labdaMaximalisSebessege=30;
        else
            labdaMaximalisSebessege=25;
        Log.d(prgNeve, "*** FullscreenActivity " + gmail + ";"+jatekosNeve+" ***");
        String tipusUt = i.getStringExtra("MENU");
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The longer screen side always becomes X. For example, a portrait 1080×2340 screen gives
        // X = 2340 and Y = 1080 − 100 = 980; a landscape 2340×1080 screen gives the same result.
        if(size.x < size.y) {
            aktTelefonXfelbontasa = size.y;
            aktTelefonYfelbontasa = size.x-100;
        }
        else{
            aktTelefonXfelbontasa = size.x;
            aktTelefonYfelbontasa = size.y-100;
        }

        jatekosnevekTextView = this.findViewById(R.id.jatekosnevek);
        pontszamTextView = this.findViewById(R.id.score);
        statusTextView = this.findViewById(R.id.status);
        if ((tipusUt.equals("menu_new_game"))) {
            ujJatekGepEllen(jatekosNeve);
        }
        else if (tipusUt.equals("menu_create_server")) {
            szerverLetrehozasa(jatekosNeve);
        }
        else if (tipusUt.equals("menu_connect_server")) {
            infoIp = i.getStringExtra("szerverIPcime");
            connectSzerver(jatekosNeve);
        }

        mediaPlayerTeniszuto = MediaPlayer.create(mContext, R.raw.utohangg);
        mediaPlayerHoki = MediaPlayer.create(mContext, R.raw.utohang);
        mediaPlayerGyozelem = MediaPlayer.create(mContext, R.raw.gyozelem);
        mediaPlayerVereseg = MediaPlayer.create(mContext, R.raw.vereseg);
        // State is restored only when a saved bundle exists and the chosen mode actually created a
        // game thread.
        if (savedInstanceState != null && mGameThread != null)
            mGameThread.restoreState(savedInstanceState);
        // Starts the upload of any SQL lines left from earlier games, with a wait dialog shown
        // while it runs.
        new KeremVarjonAblak(mContext).execute();
    }

    // A servlet címe a servletURL beállításból, alapértéke a programban megadott cím
    static String servletURLBeallitas(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("servletURL", alapServletURL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The game thread exists only after one of the setups ran, so the null check covers an
        // unknown "MENU" value.
        if(mGameThread!=null)
            mGameThread.pause();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mGameThread!=null)
            mGameThread.saveState(outState);
    }

    /**
     * Sets up a game against the computer, where this device is the host and the play area is this
     * device's screen. getGameThread is read only after indul, and the options are copied before
     * the paddles are positioned. Mines are placed after the paddles, and startNewGame comes last
     * so that the game begins with every setting in place.
     */
    private void ujJatekGepEllen(String jatekosNeve) {
        Log.d(prgNeve, "*** ujJatekGepEllen() ***");
        enyemAszerver = true;
        gepElleniJatek = true;
        jatekterXfelbontasa = aktTelefonXfelbontasa;
        jatekterYfelbontasa = aktTelefonYfelbontasa;
        elsoJatekosNeve = jatekosNeve;
        // In mode 1 only the player's own name is shown; every other mode shows it paired with the
        // computer opponent's name.
        if(jatekMod==1)
        	jatekosnevekTextView.setText(jatekosNeve);
        else
        	jatekosnevekTextView.setText(jatekosNeve + " - MicRobi");
        mPongView = this.findViewById(R.id.main);
        mPongView.setStatusView(findViewById(R.id.status));
        mPongView.setScoreView(findViewById(R.id.score));
        mPongView.setJatekosnevekView(findViewById(R.id.jatekosnevek));
        mPongView.setFullscreenActivity(this);
        mPongView.indul();
        mGameThread = mPongView.getGameThread();
        mGameThread.labdaMaximalisSebessege = labdaMaximalisSebessege;
        // Paddle height becomes 80 only when utomeret is 1; otherwise the game thread keeps its
        // own default.
        if(utomeret==1)
            mGameThread.paddleHeight = 80;
        mGameThread.setState(PongThread.STATE_READY);
        mGameThread.gepElleniJatek = gepElleniJatek;
        mGameThread.enyemAszerver = enyemAszerver;
        mGameThread.utokHelyzetenekBeallitasa();
        if(aknak==1)
            mGameThread.aknakaPalyara();
        mGameThread.startNewGame();
    }

    /**
     * Hosts a network game. The guest's size is zeroed and its name is shown as "????" until the
     * guest reports in. Unlike ujJatekGepEllen, this method does not call startNewGame;
     * jatekterMeretenekBeallitasa does that once the play area size is set.
     */
    private void szerverLetrehozasa(String jatekosNeve) {
        enyemAszerver = true;
        gepElleniJatek = false;
        szerverTelefonXfelbontasa = aktTelefonXfelbontasa;
        szerverTelefonYfelbontasa = aktTelefonYfelbontasa;
        kliensTelefonXfelbontasa=0;
        kliensTelefonYfelbontasa=0;
        elsoJatekosNeve = jatekosNeve;
        jatekosnevekTextView.setText(jatekosNeve + " - ????");
        mPongView = this.findViewById(R.id.main);
        mPongView.setStatusView(findViewById(R.id.status));
        mPongView.setScoreView(findViewById(R.id.score));
        mPongView.setJatekosnevekView(findViewById(R.id.jatekosnevek));
        mPongView.setFullscreenActivity(this);
        mPongView.indul();
        mGameThread = mPongView.getGameThread();

        mGameThread.labdaMaximalisSebessege = labdaMaximalisSebessege;
        mGameThread.setState(PongThread.STATE_READY);
        mGameThread.gepElleniJatek = gepElleniJatek;
        mGameThread.enyemAszerver = enyemAszerver;
        // The device's own IP address is stored so the guest can be told where to connect.
        infoIp = SegedFuggvenyek.getIpAddress();
        userList = new ArrayList<ChatClient>();
        // The server thread gets this activity, the socket field and port 8080, and it runs
        // alongside the UI thread from here on.
        chatServerThread = new ChatServerThread(this, serverSocket, SocketServerPORT);
        chatServerThread.start();
        mGameThread.utokHelyzetenekBeallitasa();
        if(aknak==1)
            mGameThread.aknakaPalyara();
    }

    /**
     * Joins a host as the guest. This device's size goes into the client fields, and its name
     * becomes the second player's name. The client thread is started before the two mode flags are
     * copied into the game thread, so that thread is already running while the flags change.
     */
    private void connectSzerver(String jatekosNeve) {
        enyemAszerver = false;
        gepElleniJatek = false;
        szerverTelefonXfelbontasa=0;
        szerverTelefonYfelbontasa=0;
        kliensTelefonXfelbontasa = aktTelefonXfelbontasa;
        kliensTelefonYfelbontasa = aktTelefonYfelbontasa;
        masodikJatekosNeve = jatekosNeve;
        mPongView = this.findViewById(R.id.main);
        mPongView.setStatusView(findViewById(R.id.status));
        mPongView.setScoreView(findViewById(R.id.score));
        mPongView.setJatekosnevekView(findViewById(R.id.jatekosnevek));
        mPongView.setFullscreenActivity(this);
        mPongView.indul();
        mGameThread = mPongView.getGameThread();
        mGameThread.labdaMaximalisSebessege = labdaMaximalisSebessege;
        mGameThread.setState(PongThread.STATE_READY);
        mGameThread.setStatusText(getResources().getString(R.string.mode_win));
        mGameThread.visibleStatusText();

        kliensBekapcsolodasa(infoIp, jatekosNeve);
        mGameThread.gepElleniJatek = gepElleniJatek;
        mGameThread.enyemAszerver = enyemAszerver;
    }

    /**
     * Clears msgLog and starts a client thread toward infoIp on port 8080, passing the guest size.
     * That size is 0×0 unless connectSzerver set it first.
     */
    void kliensBekapcsolodasa(String infoIp, String jatekosNeve) {
        msgLog = "";
        chatClientThread = new ChatClientThread(gmail, jatekosNeve, infoIp, SocketServerPORT, this, kliensTelefonXfelbontasa, kliensTelefonYfelbontasa);
        chatClientThread.start();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        Log.e(prgNeve, "*** FullscreenActivity - onDestroy()*** ");
        if(serverSocket!=null) {
            try {
                serverSocket.close();
                Log.e(prgNeve, "*** FullscreenActivity - serverSocket.close()*** ");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(chatClientThread!=null) {
            Log.e(prgNeve, "*** FullscreenActivity - chatClientThread.disconnect()*** ");
            chatClientThread.disconnect();
            chatClientThread = null;
        }
        if(chatServerThread!=null) {
            Log.e(prgNeve, "*** FullscreenActivity - chatServerThread.disconnect()*** ");
            chatServerThread.disconnect();
            chatServerThread = null;
        }
        if(serverSocket!=null) {
            try {
                serverSocket.close();
                Log.e(prgNeve, "*** FullscreenActivity - serverSocket.close()*** ");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The four players are created in onCreate for every mode, so each is released here.
        mediaPlayerTeniszuto.release();
        mediaPlayerHoki.release();
        mediaPlayerGyozelem.release();
        mediaPlayerVereseg.release();
    }

    /**
     * On Android 8.0 (API 26) and later, the pulse is a fixed 10 ms one-shot and m is not used. On
     * older versions it vibrates for m milliseconds.
     */
    public void Vibracio(int m) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(m);
        }
    }

    /**
     * Copies the play area size into the game thread and builds extra pieces by mode. Mode 2
     * creates players; mode 3 creates players 200 px from the edge plus a wall; mode 4 creates
     * players 100 px from the edge plus rink boards. Every mode then starts a new game.
     */
    public void jatekterMeretenekBeallitasa(){
        mGameThread.mCanvasWidth = jatekterXfelbontasa;
        mGameThread.mCanvasHeight = jatekterYfelbontasa;
        if(utomeret==1)
            mGameThread.paddleHeight = 80;
        if(jatekMod==2)
            mGameThread.jatekosokPeldanyositasa();
        if(jatekMod==3){
            mGameThread.jatekosXkoordinatalyaApalyaSzeletol = 200;
            mGameThread.jatekosokPeldanyositasa();
            mGameThread.felpalyaraFalPeldanyositas();
        }
        if(jatekMod==4){
            mGameThread.jatekosXkoordinatalyaApalyaSzeletol = 100;
            mGameThread.jatekosokPeldanyositasa();
            mGameThread.jegkorongPalankPeldanyositas();
        }
        mGameThread.startNewGame();
	}

    /**
     * Sends to the host through the client thread, so it works only on the guest side.
     */
    public void broadcastMsgElsoUsernek(final String msg) {
        chatClientThread.sendMsg(msg);
    }

    /**
     * Sends msg to each client from index 1 on; with 0 or 1 entries nothing is sent. globalString
     * keeps the last message sent, and the posted UI runnable does nothing.
     */
    public void broadcastMsgMasodikUsernek(final String msg) {
        if (userList != null) {
            for(int i=1;i<userList.size();i++){
                ChatClient chatClient = userList.get(i);
                chatClient.chatThread.sendMsg(msg);
                globalString=msg;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
    /**
     * Combines the stored first and second names, for example "Anna - Béla", and hands the text to
     * the game thread.
     */
    public void setJatekosnevekTextView(){
        Log.d(prgNeve, "*** setJatekosnevekTextView(String " + elsoJatekosNeve + " - "+masodikJatekosNeve+") ***");
        mGameThread.setJatekosNevekeText(elsoJatekosNeve + " - "+masodikJatekosNeve);
    }
    public void setJatekosnevekTextView(String jatekosnevek) {
        mGameThread.setJatekosNevekeText(jatekosnevek);
    }
    /**
     * The getters read the TextViews directly, while the setters go through the game thread.
     */
    public String getJatekosnevekTextView() {
        return jatekosnevekTextView.getText().toString();
    }
    public void setPontszamTextView(String pontszamText) {
        mGameThread.setScoreText(pontszamText);
    }
    public String getPontszamTextView() {
        return pontszamTextView.getText().toString();
    }
    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String sqlIdezojel(String s) {
        return s == null ? null : s.replace("'", "''");
    }
    /**
     * Opens the file in append mode, so each call adds one line. An empty sql adds an empty line,
     * which the upload loop later sends like any other line. Write errors are only logged and the
     * result is lost.
     */
    public void sqlFileIras(String sql){
        Log.d(prgNeve, " *** sqlFileIras() " + programUtvonala + "/SQL.sql ment\u00e9s ");
        try {
            String sqlFile=programUtvonala + "/SQL.sql";
            PrintWriter pw = new PrintWriter(new FileOutputStream(new File(sqlFile), true));
            pw.println(sql);
            pw.flush();
            pw.close();
        } catch (Exception e) {
            Log.e(prgNeve, programUtvonala + "/SQL.sql ment\u00e9si probl\u00e9ma: " + e.getMessage());
        }
    }
    /**
     * gyoz equal to 1 records a win (GYOZELEM 1, VERESEG 0); any other value records a loss. The
     * second player is always the computer name. Numeric fields are appended unquoted, and the
     * float uses Java's text form, for example 0.6.
     */
    public void sqlFileIrasGepElleniJatek(int gyoz){
        String sql;
        if(gyoz==1)
            sql= " INSERT INTO EREDMENY (JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, "
                    +"GYOZELEM, VERESEG, REGIO, BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA, fallabdapont) "
                    +"values('"+sqlIdezojel(gmail)+"', '"+sqlIdezojel(elsoJatekosNeve)+"', 'MicRobi', 'MicRobi', 1, 0, '"+sqlIdezojel(locale)+"', "+beesesiszog+", "+szamitogepReagalasisebessege+", "
                    +aknak+", "+utomeret+", "+sebesseg+", "+jatekMod+", "+fallabdapont+") ";

        else
            sql= " INSERT INTO EREDMENY (JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, "
                    +"GYOZELEM, VERESEG, REGIO, BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA, fallabdapont) "
                    +"values('"+sqlIdezojel(gmail)+"', '"+sqlIdezojel(elsoJatekosNeve)+"', 'MicRobi', 'MicRobi', 0, 1, '"+sqlIdezojel(locale)+"', "+beesesiszog+", "+szamitogepReagalasisebessege+", "
                    +aknak+", "+utomeret+", "+sebesseg+", "+jatekMod+", "+fallabdapont+") ";

        sqlFileIras(sql);
    }
    /**
     * Handles the host's result on the guest. "WIN" sets STATE_WIN but shows the lose text and
     * plays the defeat sound; any other text sets STATE_LOSE and shows the win text with the
     * victory sound. Both branches vibrate, and the method ends by appending an empty line to
     * SQL.sql.
     */
    public void setStatusTextView(String statusText) {
        Log.d(prgNeve,"*** setStatusTextView(String "+statusText+")");
        if(statusText.equals("WIN")) {
            mGameThread.setState(PongThread.STATE_WIN);
            mGameThread.visibleStatusText();

            // the host sends its own result: its WIN is the loss of this guest, the second player
            mGameThread.setStatusText(getResources().getString(R.string.mode_lose));
            mGameThread.visibleStatusText();
            // Sound starts on a separate thread only when hangKiBe is 1, while vibration happens
            // either way.
            if(hangKiBe==1){
                Thread goal = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayerVereseg.start();
                    }
                });
                goal.start();
            }
            Thread winlose = new Thread(new Runnable() {
                @Override
                public void run() {
                    Vibracio(1);
                }
            });
            winlose.start();
        }
        else {
            mGameThread.setState(PongThread.STATE_LOSE);
            mGameThread.setStatusText(getResources().getString(R.string.mode_win));
            mGameThread.visibleStatusText();
            if(hangKiBe==1){
                Thread winlose = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayerGyozelem.start();
                    }
                });
                winlose.start();
            }
            Thread winlose = new Thread(new Runnable() {
                @Override
                public void run() {
                    Vibracio(1);
                }
            });
            winlose.start();
        }
        sqlFileIras("");
    }
    /**
     * Records a game between two people. "WIN" writes GYOZELEM 1 with the victory sound; anything
     * else writes VERESEG 1 with the defeat sound. Unlike the computer-game row, these rows leave
     * out the fallabdapont column.
     */
    public void emberElleniJatekSQLfajlIras(String statusText){
        Log.d(prgNeve, "*** emberElleniJatekSQLfajlIras(String " + statusText + ")");
        String sql="";
        if(statusText.equals("WIN")) {
            sql= " INSERT INTO EREDMENY (JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, "
                    +"GYOZELEM, VERESEG, REGIO, BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA) "
                    +"values('"+sqlIdezojel(gmail)+"', '"+sqlIdezojel(elsoJatekosNeve)+"', '"+sqlIdezojel(masodikGmail)+"', '"+sqlIdezojel(masodikJatekosNeve)+"', 1, 0, '"+sqlIdezojel(locale)+"', "
                    +beesesiszog+", "+szamitogepReagalasisebessege+", "+aknak+", "+utomeret+", "+sebesseg+", "+jatekMod+") ";
            if(hangKiBe==1){
                Thread winlose = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayerGyozelem.start();
                    }
                });
                winlose.start();
            }
            Thread winlose = new Thread(new Runnable() {
                @Override
                public void run() {
                    Vibracio(1);
                }
            });
            winlose.start();
        }
        else {
            sql= " INSERT INTO EREDMENY (JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, "
                    +"GYOZELEM, VERESEG, REGIO, BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA) "
                    +"values('"+sqlIdezojel(gmail)+"', '"+sqlIdezojel(elsoJatekosNeve)+"', '"+sqlIdezojel(masodikGmail)+"', '"+sqlIdezojel(masodikJatekosNeve)+"', 0, 1, '"+sqlIdezojel(locale)+"', "
                    +beesesiszog+", "+szamitogepReagalasisebessege+", "+aknak+", "+utomeret+", "+sebesseg+", "+jatekMod+") ";
            if(hangKiBe==1){
                Thread winlose = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayerVereseg.start();
                    }
                });
                winlose.start();
            }
            Thread winlose = new Thread(new Runnable() {
                @Override
                public void run() {
                    Vibracio(1);
                }
            });
            winlose.start();
        }
        sqlFileIras(sql);
    }
    /**
     * The piece-moving methods pass their arguments unchanged to the game thread of the same name
     * and need mGameThread to be set.
     */
    public void labdaBabuMozgatasa(float left, float top, float boundsBottom, float boundsLeft, float boundsRight, float boundsTop, float ballCX, float ballCY, int ballRadius) {
        mGameThread.labdaBabuMozgatasa(left, top, boundsBottom, boundsLeft, boundsRight, boundsTop, ballCX, ballCY, ballRadius);
    }
    public void egyesBabuMozgatasa(float left, float top, float boundsBottom, float boundsLeft, float boundsRight, float boundsTop, float ballCX, float ballCY, int ballRadius){
        mGameThread.egyesBabuMozgatasa(left,top,boundsBottom,boundsLeft,boundsRight,boundsTop,ballCX,ballCY,ballRadius);
    }
    public void kettesBabuMozgatasa(float left, float top, float boundsBottom, float boundsLeft, float boundsRight, float boundsTop){
        mGameThread.kettesBabuMozgatasa(left, top, boundsBottom, boundsLeft, boundsRight, boundsTop);
    }
    public void egyesCsatarBabuMozgatasa(float left, float top, float boundsBottom, float boundsLeft, float boundsRight, float boundsTop){
        mGameThread.egyesCsatarBabuMozgatasa(left, top, boundsBottom, boundsLeft, boundsRight, boundsTop);
    }
    public void kettesCsatarBabuMozgatasa(float left, float top, float boundsBottom, float boundsLeft, float boundsRight, float boundsTop){
        mGameThread.kettesCsatarBabuMozgatasa(left, top, boundsBottom, boundsLeft, boundsRight, boundsTop);
    }
    /**
     * Both hit sounds play only when hangKiBe is 1, each started on its own thread.
     */
    public void teniszutoHang(){
        if(hangKiBe==1){
            Thread teniszutohang = new Thread(new Runnable() {
                @Override
                public void run() {
                    mediaPlayerTeniszuto.start();
                }
            });
            teniszutohang.start();
        }
    }
    public void hokiutoHang(){
        if(hangKiBe==1){
            Thread winlose = new Thread(new Runnable() {
                @Override
                public void run() {
                    mediaPlayerHoki.start();
                }
            });
            winlose.start();
        }
    }
    /**
     * Sends the lines stored in SQL.sql to the servlet. onPreExecute shows the wait dialog on the
     * UI thread, doInBackground does the network work, and onPostExecute closes the dialog.
     */
    private class KeremVarjonAblak extends AsyncTask<String, Void, String> {
        private Context context = null;
        private ProgressDialog Dialog;
        private String resultText = "";
        private String tmpVerzio ="";

        public KeremVarjonAblak(Context context) {
            this.context=context;
        }
        @Override
        protected String doInBackground(String... url) {
            // The exact text "Not connected to Internet" skips the upload; any other status tries
            // it.
            if(!internetStatus.equals("Not connected to Internet")) {
                String fajlnev = programUtvonala+"/SQL.sql";
                File f = new File(fajlnev);
                if(f.exists()){
                    Log.d(prgNeve, "*** Van SQL.dat f\u00e1jl *** ");
                    try{
                        InputStream fisSQL = new FileInputStream(new File(fajlnev));
                        InputStreamReader isr = new InputStreamReader(fisSQL);
                        BufferedReader bufferedReader = new BufferedReader(isr);
                        boolean error=false;
                        // Each line is wrapped by getInput as a DML request and posted to the
                        // servlet. "ERROR" is checked in the raw reply and again after Dekodolas.
                        // continue lets the remaining lines still be sent, while error remembers
                        // that one failed.
                        for (String line; (line = bufferedReader.readLine()) != null;) {
                            Log.d(prgNeve, "*** sql: "+line);
                            String inputDML = SegedFuggvenyek.getInput(partnerID, adatbazisNeve, "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER", "DML", line);
                            Log.d(prgNeve, "*** input: "+inputDML);
                            Log.d(prgNeve, "*** servletURL: "+servletURL);
                            String result = HTTPServletKomunikacio.kommunikacioServlettel(servletURL, inputDML);
                            if(result.indexOf("ERROR")>-1){
                                Log.d(prgNeve,"EXCEPTION1 : "+result);
                                error=true;
                                continue;
                            }
                            String dekodolt = SegedFuggvenyek.Dekodolas(result);
                            if(dekodolt.indexOf("ERROR")>-1){
                                Log.d(prgNeve,"EXCEPTION2 : "+dekodolt);
                                error=true;
                                continue;
                            }
                            Log.d(prgNeve, "OK");
                        }
                        fisSQL.close();
                        // The file is deleted only when every line succeeded. If any line failed,
                        // the whole file stays, so on a later start the lines that had already
                        // gone through are sent again.
                        if(!error){
                            try{
                                File file = new File(fajlnev);
                                if(file.delete())
                                    Log.d(prgNeve, "SQL.sql -t\u00f6r\u00f6lve");
                                else
                                    Log.e(prgNeve, "NINCSSQL.sql -t\u00f6r\u00f6lve");
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                Log.e(prgNeve, "SQL.sql -f\u00e1jlt nem siker\u00fclt t\u00f6r\u00f6lni: "+e.getMessage());
                            }
                        }
                    }
                    catch (Exception e) {
                        Log.e(prgNeve, programUtvonala+"/SQL.sql OLVAS\u00c1SI probl\u00e9ma: "+e.getMessage());
                    }
                }
            }
            Log.d(prgNeve,"Egyes t\u00e1bla felgy\u00fbjt\u00e9se befejez\u00f5d\u00f6tt...");
            return null;
        }
        @Override
        protected void onPreExecute() {
            Dialog=new ProgressDialog(context);
            Dialog.setMessage("K\u00e9rem v\u00e1rjon... ");
            Dialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed first. On an "ERROR" result an alert is shown, and the second
            // setPositiveButton call replaces the first, so OK finishes the activity.
            Dialog.dismiss();
            if(resultText.indexOf("ERROR")>-1){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Hiba\u00fczenet");
                builder.setMessage(resultText);
                builder.setPositiveButton("OK", null);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
                builder.show();
            }
            if(!resultText.equals("ok")) {
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onCancelled(){
            super.onCancelled();
            Log.d(prgNeve,"onPostExecute...onCancelled");
            finish();
        }

    }

}
