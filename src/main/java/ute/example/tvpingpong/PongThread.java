/*
 * Runs a pong-style game loop on its own thread: run() locks the canvas about every 16 ms, calls
 * updatePhysics only in STATE_RUNNING, and draws with updateDisplay, all under the mSurfaceHolder
 * lock that the touch handlers, setState and restoreState also take. updatePhysics handles paddle,
 * wall, board and mine hits, lets doAI steer the computer and then calls moveBall; a goal goes
 * through setState into setupNewRound, which resets ball, speed and paddles and ends the match at
 * 15. fullscreenActivity.jatekMod picks the layout and gepElleniJatek picks a computer or network
 * opponent. Status and score texts leave the thread as Handler messages.
 */
package ute.example.tvpingpong;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.Random;

/**
 * Game loop thread: physics, drawing and state handling of the pong game.
 */
// Ez a MAIN pong játékmotor ....
public class PongThread extends Thread {
    
	/**
	 * The owning activity. Its fields (jatekMod, aknak, akna, hangKiBe, the resolutions, the
	 * network flags) are read on every tick, so a change there takes effect on the next frame. Its
	 * methods send network messages, vibrate and write results.
	 */
	FullscreenActivity fullscreenActivity;
    /**
     * Log tag used only by the interrupted-sleep log in run; every other log here uses "pingpong".
     */
    private static final String TAG = "PongThread";
	
	/**
	 * Speed added to PHYS_BALL_SPEED after each paddle hit. handleCollision sets it to 0 once the
	 * speed passes labdaMaximalisSebessege, and the WIN/LOSE cases of setState and setupNewRound
	 * put it back to 5. Being static, it is shared by every PongThread instance.
	 */
	private static int mindenSikeresUtkozesnelEnnyivelNoaLabdaSebessege=5;

    /**
     * Physics constants
     */
    public int labdaMaximalisSebessege=25; //Ha nagyobb lesz a labdasebesség, a gyorsítás leáll

	
	/**
	 * Current ball speed in pixels per frame; static and changed at run time. It starts at 8 and
	 * grows by the increment on each paddle hit: 8, 13, 18, 23, 28. It then stays at 28 because 28
	 * > 25 zeroes the increment, and each round reset sets it back to 8.
	 */
	private static int PHYS_BALL_SPEED = 8;
    /**
     * Largest bounce angle from horizontal, reached when the ball meets the very end of a paddle:
     * 5π/14 ≈ 1.12 rad (about 64°), or 5π/24 ≈ 0.65 rad (37.5°) when the activity's beesesiszog is
     * 1.
     */
    public double PHYS_MAX_BOUNCE_ANGLE = 5 * Math.PI / 14;
    /**
     * Pixels the computer paddle moves each time doAI decides to move. Combined with the random
     * call rate in updatePhysics, this sets how fast the computer can chase the ball.
     */
    private static final int PHYS_PADDLE_SPEED = 20;
    
    /** 
     * When a ball or human player collides, how many 'ticks' of no collision allowed? 
     * Otherwise we can end up having multiple collisions in a row.
     **/
    private static final int PHYS_COLLISION_FRAMES = 5;

    /**
     * State-tracking constants
     */
    public static final int STATE_PAUSE = 0;
    /**
     * Values for mState. run advances physics only in STATE_RUNNING, so every other state freezes
     * ball and paddles while frames keep being drawn.
     */
    public static final int STATE_READY = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_LOSE = 3;
    public static final int STATE_WIN = 4;
    /**
     * Written only by setState; read by run, pause, isBetweenRounds and the switch in setState.
     */
    private int mState;
    
	/** Are we currently running? */
	private boolean mRun = false;
	
    /**
     * The size of the paddles
     */
	public int paddleHeight=130;
	/**
	 * Paddle sizes handed to every Player when jatekosokPeldanyositasa builds them. The
	 * constructor lowers the height to 80 when the activity's utomeret is 1, before the players
	 * are built.
	 */
	public int paddleWidth=35;
	
	//Labda mérete
	public int ballRadius=15;
	
	/**
	 * Horizontal inset of the outer paddles from the side edges. The left paddle starts at x = 200
	 * and the right one at mCanvasWidth - paddleWidth - 200, which is 1685 on a 1920-wide canvas
	 * with width 35.
	 */
	public int jatekosXkoordinatalyaApalyaSzeletol=200;
	
    /**
     * This thread's own copies of the server and computer-opponent flags. saveState, restoreState,
     * touch handling and the top-level branch of updatePhysics read these. setupNewRound's ball
     * reset, moveBall's movement test and parts of updatePhysics read the same-named fields of
     * fullscreenActivity instead.
     */
    public boolean enyemAszerver=true;
    public boolean gepElleniJatek=true; 
	
	/**
	 * Last paddle position and ball centre sent over the network. updateDisplay and movePlayer
	 * compare the current values against these, so a state string goes out only when something
	 * moved.
	 */
	float elkuldottLeft=0;
    float elkuldottTop=0;
    float elkuldottCX=0;
    float elkuldottCY=0;
    
    
    /**
     * Set by setupNewRound when either side has 15 points. While it is true, setState returns at
     * once, so no scoring or state change happens. startNewGame zeroes the scores and calls
     * setupNewRound directly, which clears it.
     */
    boolean vegeaJateknak=false;


    //Surface dimenziói
    public int mCanvasHeight = 1;
    /**
     * Canvas size in pixels, 1×1 until setSurfaceSize supplies the real size. movePlayer clamps
     * against these, and the goal and edge tests use them.
     */
    public int mCanvasWidth = 1;
	
    /**
     * Which way the next ball starts. true leaves dx negative so the ball heads left; false flips
     * it to the right. setupNewRound sets it from the last WIN or LOSE.
     */
    boolean egyesJatekosKezdiaJatekot=true;
	
	// Canvas
	Canvas c = null;
	
    /** Handle to the surface manager object we interact with */
    private final SurfaceHolder mSurfaceHolder;

    /** 
     * Paint to draw the lines on screen. 
     */
    private Paint mMedianLinePaint,mCanvasBoundsPaint;
    
    /**
     * Source of string resources and of the MediaPlayer sounds.
     */
    private final Context mContext;
    /**
     * Receivers for status, score and player-name texts. Each text travels as a Message whose
     * Bundle carries a "text" string and, for status, a "vis" visibility value.
     */
    private final Handler mStatusHandler,mScoreHandler,mJatekosNevekHandler;
    
    /**
     * Used only to decide, on each tick against the computer, whether doAI runs; the other random
     * choices create their own Random.
     */
    private Random mRandomGen;
    
    // -----------------------------------------------------
    
    //Hangok
    MediaPlayer mediaPlayerTeniszuto,mediaPlayerHoki,mediaPlayerGyozelem,mediaPlayerVereseg;

    
    // Egyjátékos mód miatt
	private Player mHumanPlayer1;
	/**
	 * Second paddles per side, checked and drawn only in jatekMod 4. jatekosokPeldanyositasa
	 * builds them in every mode, so code that reads them outside mode 4 finds built objects. This
	 * covers the network strings and the counter decrements in updatePhysics.
	 */
	private Player mHumanPlayer1_2;
	
	/**
	 * Opponents in a game against the computer. doAI steers mComputerPlayer, and mComputerPlayer_2
	 * repeats each of its vertical steps.
	 */
	private Player mComputerPlayer;
	private Player mComputerPlayer_2;

	// Kétjátékos mód miatt
	private Player mHumanPlayer2;
	/**
	 * Right-side paddles in a network game. They are moved through movePlayer, which on the
	 * non-server device also sends their positions to the other device.
	 */
	private Player mHumanPlayer2_2;
	
	//felpalya miatt
	
	private Fal falF1;
	/**
	 * Three centre wall pieces for jatekMod 3, built by felpalyaraFalPeldanyositas.
	 */
	private Fal falF2;
	private Fal falF3;
	
	/**
	 * Four corner boards for jatekMod 4, built by jegkorongPalankPeldanyositas.
	 */
	private Fal falP1;
	private Fal falP2;
	private Fal falP3;
	private Fal falP4;
	
	/**
	 * Single full-height wall at two thirds of the width for jatekMod 1; a hit reverses the ball's
	 * horizontal direction.
	 */
	private Fal falNAGY;
	
	
	private Ball mBall;

    /**
     * Keys of the saved state
     */
    private static final String KEY_HUMAN_PLAYER_DATA = "humanPlayer", KEY_COMPUTER_PLAYER_DATA = "computerPlayer", KEY_HUMAN_PLAYER2_DATA = "humanPlayer2", KEY_BALL_DATA = "ball";
    
	
    /**
     * Constructs a new PongThread.
     */
    PongThread(SurfaceHolder surfaceHolder, Context context,
    		Handler statusHandler, Handler scoreHandler, Handler jatekosNevekHandler, AttributeSet attrs,FullscreenActivity fa) {
         
    	// get handles to some important objects
         mSurfaceHolder = surfaceHolder;
         mStatusHandler = statusHandler;
         mScoreHandler=scoreHandler;
         mJatekosNevekHandler=jatekosNevekHandler;
         mContext = context;
         fullscreenActivity=fa;    	
    	 
         Log.d("pingpong","*** PongThread() ***");
         
         // The short paddle option, 80 instead of 130 pixels. It has to run before
         // jatekosokPeldanyositasa, which copies paddleHeight into each Player.
         if (fullscreenActivity.utomeret==1){
        	 paddleHeight=80;
         }
         Log.d("pingpong","*** PongThread() "+paddleWidth+" ; " +paddleHeight);
         
         
        //Állítjuk be a labda beesési szögéhez szükséges paramétert
         if (fullscreenActivity.beesesiszog==1){
         PHYS_MAX_BOUNCE_ANGLE=5 * Math.PI / 24;
         }
       
         
         Log.d("pingpong","*** PongThread() beesesiszog : "+PHYS_MAX_BOUNCE_ANGLE);
         Log.d("pingpong","*** PongThread() játékmód : "+fullscreenActivity.jatekMod);
         
         if (fullscreenActivity.jatekMod==4){ //Hokiasztal miatt...
        	 jatekosXkoordinatalyaApalyaSzeletol=200;
         } else {
        	 jatekosXkoordinatalyaApalyaSzeletol=200;
         }
         
         
         // Runs after the size adjustments above, so each Player receives the final paddleWidth
         // and paddleHeight.
         jatekosokPeldanyositasa();
     	// init ball
        Paint labda = new Paint();
        labda.setAntiAlias(true);
        labda.setColor(Color.GREEN);
        // The ball's radius is fixed here from ballRadius (15). The hit tests below read
        // mBall.radius.
        mBall = new Ball(ballRadius, labda);
        // Paint for median line
        mMedianLinePaint = new Paint();
        mMedianLinePaint.setAntiAlias(true);
        mMedianLinePaint.setColor(Color.WHITE);
        mMedianLinePaint.setAlpha(80);
        mMedianLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mMedianLinePaint.setStrokeWidth(2);
        // Dashed median line: 5 px dash, 5 px gap, drawn at alpha 80 of 255.
        mMedianLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        // Paint for canvas bounds
        mCanvasBoundsPaint = new Paint();
        mCanvasBoundsPaint.setAntiAlias(true);
        mCanvasBoundsPaint.setColor(Color.WHITE);
        mCanvasBoundsPaint.setStyle(Paint.Style.STROKE);
        mCanvasBoundsPaint.setStrokeWidth(1);
        
      // Each wall builder rewrites fullscreenActivity.falHossza before using it, so their order
      // does not change the walls. The value left behind is the last one written, the full
      // play-area height from fallabdahozFalPeldanyositas. All three read the activity's play-area
      // resolution, which therefore has to be set before this thread is built.
      felpalyaraFalPeldanyositas();
      jegkorongPalankPeldanyositas();
        fallabdahozFalPeldanyositas();

     mRandomGen=new Random();
     // The sound players are created once here and reused with start() for every hit and result.
     mediaPlayerTeniszuto = MediaPlayer.create(mContext, R.raw.utohangg); //Labdautés
  	   mediaPlayerHoki = MediaPlayer.create(mContext, R.raw.utohang); //Korongütés
  	   mediaPlayerGyozelem = MediaPlayer.create(mContext, R.raw.gyozelem); 
  	   mediaPlayerVereseg = MediaPlayer.create(mContext, R.raw.vereseg); 
     
    }
    
    
    // Példányosítja játékosokat
    public void jatekosokPeldanyositasa(){
    	// Builds all six paddles whatever the mode, with fresh Players at their default positions.
    	// Calling it again replaces every paddle.
    	Log.d("pingpong","*** jatekosokPeldanyositasa()");
    	if (fullscreenActivity.jatekMod==4){ //Hokiasztal miatt...
       	 jatekosXkoordinatalyaApalyaSzeletol=200;
        } else {
       	 jatekosXkoordinatalyaApalyaSzeletol=200;
        }
    	
    	// Egyjátékos mód miatt
        Paint humanPlayerPaint = new Paint();
        humanPlayerPaint.setAntiAlias(true);
        humanPlayerPaint.setColor(Color.BLUE);
        mHumanPlayer1 = new Player(paddleWidth, paddleHeight,humanPlayerPaint);
        
        Paint computerPlayerPaint = new Paint();
        computerPlayerPaint.setAntiAlias(true);
        computerPlayerPaint.setColor(Color.RED);
        mComputerPlayer = new Player(paddleWidth, paddleHeight, computerPlayerPaint);
        
        // Kétjátékosmód miatt
        Paint humanPlayerPaint2 = new Paint();
        humanPlayerPaint2.setAntiAlias(true);
        humanPlayerPaint2.setColor(Color.MAGENTA);
        mHumanPlayer2 = new Player(paddleWidth, paddleHeight,humanPlayerPaint2); 
        
        // Második ütők (hokiasztal mód)
         mHumanPlayer1_2 = new Player(paddleWidth, paddleHeight,new Paint(humanPlayerPaint));
         mComputerPlayer_2 = new Player(paddleWidth, paddleHeight, new Paint(computerPlayerPaint));
         
         mHumanPlayer2_2 = new Player(paddleWidth, paddleHeight,new Paint(humanPlayerPaint2));
         
        
    }
    
    
 // Példányosítja játéktér falakat
    public void fallabdahozFalPeldanyositas(){
    	// A wall as tall as the play area, at x = (width / 3) * 2 with integer division: a width
    	// of 1920 gives 640 * 2 = 1280.
    	fullscreenActivity.falHossza=fullscreenActivity.jatekterYfelbontasa;
    	int X=(fullscreenActivity.jatekterXfelbontasa/3)*2;
    	Log.d("pingpong","*** fallabdazozFalPeldanyositas() "+fullscreenActivity.jatekterXfelbontasa+";"+fullscreenActivity.jatekterYfelbontasa+";"+X+";"+fullscreenActivity.falHossza);
    	Paint falakPaint=new Paint();
    	falakPaint.setAntiAlias(true);
    	falakPaint.setColor(Color.WHITE);
    	falNAGY= new Fal(X,0,35,fullscreenActivity.falHossza,falakPaint);
    }
    
    
 // Példányosítja játéktér falakat
    public void felpalyaraFalPeldanyositas(){
    	// Each piece is a fifth of the height. With 1080 that is 216, so the pieces start at y 0,
    	// 432 and 864, leaving gaps at 216–432 and 648–864 for the ball to pass.
    	fullscreenActivity.falHossza=fullscreenActivity.jatekterYfelbontasa/5;
    	// Places the 35-wide pieces about on the median: a width of 1920 gives X = 944, covering
    	// 944–979.
    	int X=(fullscreenActivity.jatekterXfelbontasa/2)-16;
    	Log.d("pingpong","*** felpalyaraFalEpites() "+fullscreenActivity.jatekterXfelbontasa+";"+fullscreenActivity.jatekterYfelbontasa+";"+X+";"+fullscreenActivity.falHossza);
    	Paint falakPaint=new Paint();
    	falakPaint.setAntiAlias(true);
    	falakPaint.setColor(Color.WHITE);
    	falF1= new Fal(X,0,35,fullscreenActivity.falHossza,falakPaint);
    	falF2= new Fal(X,fullscreenActivity.falHossza*2,35,fullscreenActivity.falHossza,falakPaint);
    	falF3= new Fal(X,fullscreenActivity.falHossza*4,35,fullscreenActivity.falHossza,falakPaint);
    }
    
    
 // Példányosítja játéktér falakat
    public void jegkorongPalankPeldanyositas(){
    	// Boards are 35 px wide at the left and right edges. With height 1080 each is 216 tall;
    	// the top ones start at y 0 and the bottom ones at 1080 - 216 + 50 = 914.
    	fullscreenActivity.falHossza=fullscreenActivity.jatekterYfelbontasa/5;
    	Log.d("pingpong","*** felpalyaraFalEpites() "+fullscreenActivity.jatekterXfelbontasa+";"+fullscreenActivity.jatekterYfelbontasa+";"+fullscreenActivity.falHossza);
    	Paint falakPaint=new Paint();
    	falakPaint.setAntiAlias(true);
    	falakPaint.setColor(Color.WHITE);
    	falP1= new Fal(0,0,35,fullscreenActivity.falHossza,falakPaint); //Bal felső
    	falP2= new Fal(0,fullscreenActivity.jatekterYfelbontasa-fullscreenActivity.falHossza+50,35,fullscreenActivity.falHossza,falakPaint); //Bal alsó
    	
    	// Right-side boards start 35 px before the right edge, for example x 1885 on a 1920-wide
    	// play area.
    	falP3= new Fal(fullscreenActivity.jatekterXfelbontasa-35,0,35,fullscreenActivity.falHossza,falakPaint);//Jobb felső
    	falP4= new Fal(fullscreenActivity.jatekterXfelbontasa-35,fullscreenActivity.jatekterYfelbontasa-fullscreenActivity.falHossza+50,35,fullscreenActivity.falHossza,falakPaint);//Jobb alsó
    }

    /**
     * Pongthread main method
     */
    @Override
    public void run() {
   	 // A fixed-rate loop: next advances 16 ms per frame however long the frame took. After a slow
   	 // frame the delay turns negative and the following frames skip sleeping until the schedule
   	 // catches up. For example, with next at 1000 and a frame ending at 1040, the deadline becomes
   	 // 1016 and no sleep happens; the following deadline, 1032, may still be behind.
   	 Log.d("pingpong","*** PongThread - run() *** ");
        long next = SystemClock.uptimeMillis();
     
        while (mRun) {
            try {
                // lockCanvas returns null while no surface is available. The frame is then
                // skipped, but the timing still advances.
                c = mSurfaceHolder.lockCanvas(null);
               if (c != null) {
                    // Physics and drawing run under the mSurfaceHolder lock, so methods that take
                    // the same lock cannot change positions in the middle of a frame.
                    synchronized (mSurfaceHolder) {
                        if (mState == STATE_RUNNING) updatePhysics(); 
                        updateDisplay(c);        
                    }
                }
            } finally {
            // do this in a finally so that if an exception is thrown
            // during the above, we don't leave the Surface in an
            // inconsistent state
            if (c != null) {
                mSurfaceHolder.unlockCanvasAndPost(c);
                }
            }
            // pause if no more work to do
            next += 16; // trying for ~60 FPS goal
            long now = SystemClock.uptimeMillis();
            long delay = next - now;
                if (delay > 0) {
                    try {
                        // An interrupt is only logged and the loop carries on. The loop ends only
                        // when setRunning(false) clears mRun.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Interrupted", e);
                        Log.e("pingpong", "Interrupted : ",e);
                    }
                }
        }
    }

    /**
     * Used to signal the thread whether it should be running or not.
     * Passing true allows the thread to run; passing false will shut it
     * down if it's already running.
     * 
     * @param b true to run, false to shut down
     */
    void setRunning(boolean b) {
        // mRun is read once per loop pass, so the thread finishes its current frame before
        // stopping.
        mRun = b;
    }

    /**
     * Dump game state to the provided Bundle. Typically called when the 
     * Activity is being suspended.
     */
    void saveState(Bundle map) {
        // Each player entry is a three-float array {left, top, score}, and the ball entry is {cx,
        // cy, dx, dy}. Only one opponent is written, chosen by gepElleniJatek, so restoreState has
        // to see the same flag value to find its key.
        synchronized (mSurfaceHolder) {
                map.putFloatArray(KEY_HUMAN_PLAYER_DATA, new float[] {
                        mHumanPlayer1.bounds.left,
                        mHumanPlayer1.bounds.top,
                        mHumanPlayer1.score
                });
                if (gepElleniJatek){
                map.putFloatArray(KEY_COMPUTER_PLAYER_DATA, new float[] {
                        mComputerPlayer.bounds.left,
                        mComputerPlayer.bounds.top,
                        mComputerPlayer.score
                });
                } else {
                	map.putFloatArray(KEY_HUMAN_PLAYER2_DATA, new float[] {
                            mHumanPlayer2.bounds.left,
                            mHumanPlayer2.bounds.top,
                            mHumanPlayer2.score
                    });	
                }
                
                map.putFloatArray(KEY_BALL_DATA, new float[] {
                        mBall.cx,
                        mBall.cy,
                        mBall.dx,
                        mBall.dy,
                });
        }
    }

    /**
     * Restores game state from the indicated Bundle. Typically called when
     * the Activity is being restored after having been previously 
     * destroyed.
     * 
     * @param map Bundle containing the game state
     */
    void restoreState(Bundle map) {
    	Log.d("pingpong","restoreState(Bundle map) : ");
        synchronized (mSurfaceHolder) {
            // Expects a Bundle written by saveState. Bundle.getFloatArray returns null for an
            // absent key, so a bundle saved under the other gepElleniJatek value fails at the
            // index access.
            float[] values = map.getFloatArray(KEY_HUMAN_PLAYER_DATA);
            // Scores were stored as floats and are cut back to int. Positions go through
            // movePlayer, so they are clamped to the current canvas, while the ball values below
            // are written directly.
            mHumanPlayer1.score = (int) values[2];
            movePlayer(mHumanPlayer1, values[0], values[1]);
            if (gepElleniJatek){
            values = map.getFloatArray(KEY_COMPUTER_PLAYER_DATA);
            mComputerPlayer.score = (int) values[2];
            movePlayer(mComputerPlayer, values[0], values[1]);
            } else {
                values = map.getFloatArray(KEY_HUMAN_PLAYER2_DATA);
                mHumanPlayer2.score = (int) values[2];
                movePlayer(mHumanPlayer2, values[0], values[1]);
            	
            }
            
            values = map.getFloatArray(KEY_BALL_DATA);
            mBall.cx = values[0];
            mBall.cy = values[1];
            mBall.dx = values[2];
            mBall.dy = values[3];
            
        }
    }

    /**
     * Sets the current state.
     * 
     * @see #STATE_PAUSE
     * @see #STATE_READY
     * @see #STATE_RUNNING
     * 
     * @param state one of the STATE_* constants 
     */
    void setState(int state) {
    	// Does nothing while vegeaJateknak is set. The lock is reentrant, so pause and unPause can
    	// call this while already holding it.
    	Log.d("pingpong","*** setState() ***");
    	if (!vegeaJateknak){
        synchronized (mSurfaceHolder) {
            // The new state is stored before the switch. A WIN or LOSE therefore stays the current
            // state after setupNewRound, and physics stays stopped until unPause or startNewGame
            // sets STATE_RUNNING.
            mState = state;
            Resources res = mContext.getResources();
            
            switch (mState) {
                case STATE_READY: {
                    Log.d("pingpong","*** setState(STATE_READY) ***");
                	// READY re-places the paddles and the ball without a result text or a score
                	// change.
                	setupNewRound("","");
                    
                }                
                break;
                case STATE_PAUSE: {
                	Log.d("pingpong","*** setState(STATE_PAUSE) ***");
                    setStatusText(res.getString(R.string.mode_pause));
                }                
                break;
                case STATE_RUNNING: {
                	Log.d("pingpong","*** setState(STATE_RUNNING) ***");
                    hideStatusText();
                }    
                
                break;
                case STATE_LOSE: {//You lose!
                	Log.d("pingpong","*** setState(STATE_LOSE) ***");
                    setStatusText(res.getString(R.string.mode_lose));
                  
                    //Labdasebesség visszaállítása
                    PHYS_BALL_SPEED = 8;
                    mindenSikeresUtkozesnelEnnyivelNoaLabdaSebessege=5;
                    
                    // Against the computer, the computer scores, except in jatekMod 1. There the
                    // human's score is the rally's hit count: it is copied to fallabdapont and
                    // then zeroed. In a network game the right-hand player scores.
                    if (gepElleniJatek){
                    if (fullscreenActivity.jatekMod!=1){
                    	mComputerPlayer.score++;
                    } else {
                    	fullscreenActivity.fallabdapont =mHumanPlayer1.score;
                    	mHumanPlayer1.score =0;
                    }
                    // sqlFileIrasGepElleniJatek receives 0 for a loss here and 1 for a win in the
                    // WIN case below.
                    fullscreenActivity.sqlFileIrasGepElleniJatek(0); //0 = vereség
                }
                  else {
                    	mHumanPlayer2.score++;
                    	
                    }
                    
                   
                    // The "LOSE" tag makes setupNewRound start the next ball toward the right and,
                    // with sound on against the computer, play the loss sound.
                    setupNewRound("LOSE",res.getString(R.string.mode_lose));
                    
                    
                }                
                break;
                case STATE_WIN: { // You win!!
                	Log.d("pingpong","*** setState(STATE_WIN) ***");
                    setStatusText(res.getString(R.string.mode_win));
                    
                    //Labdasebesség visszaállítása
                    PHYS_BALL_SPEED = 8;
                    mindenSikeresUtkozesnelEnnyivelNoaLabdaSebessege=5;
                    
                    if (gepElleniJatek){
                    	// Both branches add the point to the left player; only the game against
                    	// the computer also records the win.
                    	mHumanPlayer1.score++;
                    	fullscreenActivity.sqlFileIrasGepElleniJatek(1); //1 = Nyerés
                    }
                    else mHumanPlayer1.score++;
                    
                   
                    setupNewRound("WIN",res.getString(R.string.mode_win));
                    
                }        
                break;
            }
            
            
        }
    	}
        
    }

    
    /**
     * Pauses only a running game, so a READY, WIN or LOSE status text is not replaced by the pause
     * text.
     */
    void pause() {
        synchronized (mSurfaceHolder) {
            if (mState == STATE_RUNNING) setState(STATE_PAUSE);
        }
    }

    /**
     * Always asks for STATE_RUNNING, which hides the status text. setState ignores the request
     * once the match has ended.
     */
    void unPause() {
        synchronized (mSurfaceHolder) {
            setState(STATE_RUNNING);
        }
    }

    /**
     * Scores are zeroed before setupNewRound, so its end-of-match check sees 0 and clears
     * vegeaJateknak. Without that, the setState call that follows would be ignored.
     */
    public void startNewGame() {
    	Log.d("pingpong","startNewGame()");
    	 synchronized (mSurfaceHolder) {
        mHumanPlayer1.score=0;
        if (gepElleniJatek){
        	
            mComputerPlayer.score=0;	
            }  else {
            	  mHumanPlayer2.score=0;
            }
        setupNewRound("","");
        setState(STATE_RUNNING);
    	}
    }
    
    /**
     * True in every state except STATE_RUNNING, so PAUSE, READY, WIN and LOSE all count as between
     * rounds.
     */
    boolean isBetweenRounds() {
        return mState != STATE_RUNNING;
    }
    
    
    /**
     * Moves the controlled paddle so its centre follows the touch y, keeping its x. It then
     * reports whether the touch lies in that paddle's band, widened sideways and as tall as the
     * paddle. Because the paddle was just centred on the touch, the vertical test fails only when
     * movePlayer had to clamp it at an edge.
     */
    boolean isTouchOnHumanPaddle(MotionEvent e) {
        
        Log.d("pingpong","isTouchOnHumanPaddle : "+e.getX()+" ; "+e.getY());
        synchronized (mSurfaceHolder) {
        	
        	
        	if (gepElleniJatek) {
        		movePlayer(mHumanPlayer1, mHumanPlayer1.bounds.left, e.getY() - mHumanPlayer1.paddleHeight / 2);
            } else {
            	if (enyemAszerver){
            		movePlayer(mHumanPlayer1, mHumanPlayer1.bounds.left, e.getY() - mHumanPlayer1.paddleHeight / 2);
                	} else {
                		movePlayer(mHumanPlayer2, mHumanPlayer2.bounds.left, e.getY() - mHumanPlayer2.paddleHeight / 2);
                	}

            }
            
        }
    	if (gepElleniJatek) {
    	// Az ütő körüli, oldalra kiterjesztett érintési terület
    	mHumanPlayer1.bounds2 = new RectF(mHumanPlayer1.bounds.left -200, mHumanPlayer1.bounds.top, mHumanPlayer1.bounds.right+200, mHumanPlayer1.bounds.bottom);
        
          // The band reaches 200 px past each side: a paddle from x 200 to 235 accepts touches
          // from x 0 up to, but not including, 435.
          boolean p1érinti= mHumanPlayer1.bounds2.contains(e.getX(), e.getY());
          
          // In jatekMod 4 a miss is tested again against the second paddle's band. That paddle was
          // not moved by this touch.
          if (fullscreenActivity.jatekMod==4 && p1érinti==false)
          {
              mHumanPlayer1_2.bounds2 = new RectF(mHumanPlayer1_2.bounds.left -200, mHumanPlayer1_2.bounds.top, mHumanPlayer1_2.bounds.right+200, mHumanPlayer1_2.bounds.bottom);
              p1érinti= mHumanPlayer1_2.bounds2.contains(e.getX(), e.getY());
          }

              return p1érinti;
          
        } else {
        	
        	  boolean p1érinti=false;
          
        	 if (enyemAszerver){
        		  // On the server the own paddle's band is only ±100 px wide, while the second
        		  // paddle keeps ±200.
        		  mHumanPlayer1.bounds2 = new RectF(mHumanPlayer1.bounds.left -100, mHumanPlayer1.bounds.top, mHumanPlayer1.bounds.right+100, mHumanPlayer1.bounds.bottom);
                   p1érinti=mHumanPlayer1.bounds2.contains(e.getX(), e.getY());
                   
                   if (fullscreenActivity.jatekMod==4 && p1érinti==false)
                   {
                       mHumanPlayer1_2.bounds2 = new RectF(mHumanPlayer1_2.bounds.left -200, mHumanPlayer1_2.bounds.top, mHumanPlayer1_2.bounds.right+200, mHumanPlayer1_2.bounds.bottom);
                 
                       p1érinti= mHumanPlayer1_2.bounds2.contains(e.getX(), e.getY());
                   }

                    return p1érinti;
        	} else {
        		 mHumanPlayer2.bounds2 = new RectF(mHumanPlayer2.bounds.left -100, mHumanPlayer2.bounds.top, mHumanPlayer2.bounds.right+100, mHumanPlayer2.bounds.bottom);
                     p1érinti=mHumanPlayer2.bounds2.contains(e.getX(), e.getY());
                     
                     if (fullscreenActivity.jatekMod==4 && p1érinti==false)
                     {
                    	  mHumanPlayer2_2.bounds2 = new RectF(mHumanPlayer2_2.bounds.left -200, mHumanPlayer2_2.bounds.top, mHumanPlayer2_2.bounds.right+200, mHumanPlayer2_2.bounds.bottom);
                          p1érinti= mHumanPlayer2_2.bounds2.contains(e.getX(), e.getY());
                     }
                    		  
                 }
				return p1érinti;
        	}
        

    }
    
    /**
     * Drags the paddle this device controls: the left one when the thread's enyemAszerver is true,
     * otherwise the right one. Its centre follows the finger, so with height 130 a touch at y 500
     * sets top to 435. In jatekMod 4 the second paddle takes the same target y, so both move
     * together. movePlayer clamps each one.
     */
    void handleMoveHumanPaddleEvent(MotionEvent e) {
       
        synchronized (mSurfaceHolder) {
        	
        	 if (enyemAszerver){
        		 
        		 movePlayer(mHumanPlayer1, mHumanPlayer1.bounds.left, e.getY() - mHumanPlayer1.paddleHeight / 2);
                 
                 if (fullscreenActivity.jatekMod==4)
                 {
                	 movePlayer(mHumanPlayer1_2, mHumanPlayer1_2.bounds.left, e.getY() - mHumanPlayer1_2.paddleHeight / 2);
                 }
        		 } else {
        			 movePlayer(mHumanPlayer2, mHumanPlayer2.bounds.left, e.getY() - mHumanPlayer2.paddleHeight / 2);
        			 if (fullscreenActivity.jatekMod==4)
                     {
                    	 movePlayer(mHumanPlayer2_2, mHumanPlayer2_2.bounds.left, e.getY() - mHumanPlayer2_2.paddleHeight / 2);
                     } 
        		 }	
        }
        
    }

    /* Callback invoked when the surface dimensions change. */
    void setSurfaceSize(int width, int height) {
        // synchronized to make sure these all change atomically
        synchronized (mSurfaceHolder) {
            // A size change resets the round, so paddles and ball are re-placed for the new width
            // and height. Scores are kept.
            mCanvasWidth = width;
            mCanvasHeight = height;
           
            Log.d("pingpong","*** setSurfaceSize: " + mCanvasWidth + " ; "+mCanvasHeight);
             
            setupNewRound("","");
        }
    }

    /**
     * Update all physical objects (player and computer paddles, ball) for
     * the next frame. Collisions are handled here.
     */
    private void updatePhysics() {
       
    // Branches on this thread's gepElleniJatek. Each branch counts down the glow counters, then
    // tests in a fixed priority: left main paddle, right main paddle, top or bottom edge. Only
    // when none of these fired does it test the goal lines and then the jatekMod 4 second paddles.
    // A goal calls setState and returns, so moveBall is skipped for that tick.
    if (gepElleniJatek)
    {
        if (mHumanPlayer1.collision > 0) mHumanPlayer1.collision--;
        if (mHumanPlayer1_2.collision > 0) mHumanPlayer1_2.collision--;
        if (mComputerPlayer.collision > 0) mComputerPlayer.collision--;
        if (mComputerPlayer_2.collision > 0) mComputerPlayer_2.collision--;
       
        
            // collision() vibrates, plays a sound and sends a message on every hit. The else-if
            // order therefore handles at most one paddle hit per tick.
            if (collision(mHumanPlayer1, mBall)) {
                handleCollision(mHumanPlayer1, mBall);
                // Starts PHYS_COLLISION_FRAMES (5) ticks of glow. The counter is decremented at
                // the top of each tick, and villamAzUtore draws the shadow while it is above 0.
                mHumanPlayer1.collision = PHYS_COLLISION_FRAMES;
                
            } else if (collision(mComputerPlayer, mBall)) {
                handleCollision(mComputerPlayer, mBall);
                mComputerPlayer.collision = PHYS_COLLISION_FRAMES;
                
            } else if (ballCollidedWithTopOrBottomWall()) {
                // Example: cy 17 with dy -5 moves to 12, and moveBall clamps it to 15. The next
                // tick sees cy <= radius, flips dy to +5, and the ball leaves the edge.
                mBall.dy = -mBall.dy;
            } else {
                // The ball reaching the right edge is a point for the left side (STATE_WIN);
                // reaching x ≤ 10 on the left is a point for the right side (STATE_LOSE).
                if (ballCollidedWithRightWall()) {
                    setState(STATE_WIN);
                    return;
                }
                if (ballCollidedWithLeftWall()) {
                    setState(STATE_LOSE);
                    return;
                }
            
        	// Second paddles are tested only when no main paddle, edge or goal fired this tick.
        	if (fullscreenActivity.jatekMod==4 && collision(mHumanPlayer1_2, mBall)) {
                handleCollision(mHumanPlayer1_2, mBall);
                mHumanPlayer1_2.collision = PHYS_COLLISION_FRAMES;
           }  else if (fullscreenActivity.jatekMod==4 && collision(mComputerPlayer_2, mBall)) {
               handleCollision(mComputerPlayer_2, mBall);
               mComputerPlayer_2.collision = PHYS_COLLISION_FRAMES;
               
           }
            }
        	
            
            // Walls, boards and mines are tested every tick after the paddle chain, and each hit
            // only reverses dx. Within a group, the else-if chain stops at the first hit.
            if (fullscreenActivity.jatekMod==1 && felpalyanFalnakUtkozotteaLabda(falNAGY, mBall)) {
                mBall.dx = -mBall.dx;
                
            }
            
            if (fullscreenActivity.jatekMod==3){
                if (felpalyanFalnakUtkozotteaLabda(falF1, mBall)) {
                    mBall.dx = -mBall.dx;
                   } else 
                if (felpalyanFalnakUtkozotteaLabda(falF2, mBall)) {
                     mBall.dx = -mBall.dx;
                   } else 
                if (felpalyanFalnakUtkozotteaLabda(falF3, mBall)) {
                        mBall.dx = -mBall.dx;
                      }
            	
            }
            
            // Hokiasztal módban a palánkokról visszapattan a labda
            if (fullscreenActivity.jatekMod==4){
                if (palanknakUtkozotteaLabda(falP1, mBall)) {
                    mBall.dx = -mBall.dx;
                   } else 
                if (palanknakUtkozotteaLabda(falP2, mBall)) {
                     mBall.dx = -mBall.dx;
                   } else 
                if (palanknakUtkozotteaLabda(falP3, mBall)) {
                        mBall.dx = -mBall.dx;
                      } else 
                          if (palanknakUtkozotteaLabda(falP4, mBall)) {
                              mBall.dx = -mBall.dx;
                             }
              	
              }
            
            
            // All four akna slots are read, so aknakaPalyara has to have filled them whenever
            // aknak is 1.
            if (fullscreenActivity.aknak==1){
                if (aknaraFutottaLabda(fullscreenActivity.akna[0], mBall)) {
                    mBall.dx = -mBall.dx;
                   } else 
                if (aknaraFutottaLabda(fullscreenActivity.akna[1], mBall)) {
                     mBall.dx = -mBall.dx;
                   } else 
                if (aknaraFutottaLabda(fullscreenActivity.akna[2], mBall)) {
                        mBall.dx = -mBall.dx;
                      } else 
                          if (aknaraFutottaLabda(fullscreenActivity.akna[3], mBall)) {
                              mBall.dx = -mBall.dx;
                             }
              	
              }
            
            

            // nextFloat is uniform in [0, 1), so szamitogepReagalasisebessege is the chance per
            // tick that the computer paddle moves. For example, 0.5 gives about 30 moves per
            // second at 60 frames per second.
            if (mRandomGen.nextFloat() < fullscreenActivity.szamitogepReagalasisebessege)
			{
			 doAI();
			 }

    } else {
    	//Ember elleni játék
    	
        if (mHumanPlayer1.collision > 0) mHumanPlayer1.collision--;
        if (mHumanPlayer1_2.collision > 0) mHumanPlayer1_2.collision--;
        if (mHumanPlayer2.collision > 0) mHumanPlayer2.collision--;
        if (mHumanPlayer2_2.collision > 0) mHumanPlayer2_2.collision--;
        
        if (collision(mHumanPlayer1, mBall)) {
            handleCollision(mHumanPlayer1, mBall);
            mHumanPlayer1.collision = PHYS_COLLISION_FRAMES;
            
        } else if (collision(mHumanPlayer2, mBall)) {
            handleCollision(mHumanPlayer2, mBall);
            mHumanPlayer2.collision = PHYS_COLLISION_FRAMES;
            
        } else if (ballCollidedWithTopOrBottomWall()) {
            mBall.dy = -mBall.dy;
        } else {
            // In a network game only the device whose activity flag enyemAszerver is set turns a
            // goal into WIN or LOSE. The other device just returns.
            if (ballCollidedWithRightWall()) {
      
        	if (fullscreenActivity.gepElleniJatek){
            setState(STATE_WIN);
              
        	} else{
        		if (fullscreenActivity.enyemAszerver) setState(STATE_WIN);
        	}   
             
            return;
            }
            if (ballCollidedWithLeftWall()) {
           
        	if (fullscreenActivity.gepElleniJatek){
                setState(STATE_LOSE);
                 
            	} else{
            		if (fullscreenActivity.enyemAszerver) setState(STATE_LOSE);
            	}
        	           
            return;
            }
        
    	if (fullscreenActivity.jatekMod==4 && collision(mHumanPlayer1_2, mBall)) {
            handleCollision(mHumanPlayer1_2, mBall);
            mHumanPlayer1_2.collision = PHYS_COLLISION_FRAMES;
       }  else if (fullscreenActivity.jatekMod==4 && collision(mHumanPlayer2_2, mBall)) {
           handleCollision(mHumanPlayer2_2, mBall);
           mHumanPlayer2_2.collision = PHYS_COLLISION_FRAMES;
           
       }
        }
    	

        
        if (fullscreenActivity.jatekMod==3){
            if (felpalyanFalnakUtkozotteaLabda(falF1, mBall)) {
                mBall.dx = -mBall.dx;
               } else 
            if (felpalyanFalnakUtkozotteaLabda(falF2, mBall)) {
                 mBall.dx = -mBall.dx;
               } else 
            if (felpalyanFalnakUtkozotteaLabda(falF3, mBall)) {
                    mBall.dx = -mBall.dx;
                  }
        	
        }
        
        // Hokiasztal módban a palánkokról visszapattan a labda
        if (fullscreenActivity.jatekMod==4){
            if (palanknakUtkozotteaLabda(falP1, mBall)) {
                mBall.dx = -mBall.dx;
               } else 
            if (palanknakUtkozotteaLabda(falP2, mBall)) {
                 mBall.dx = -mBall.dx;
               } else 
            if (palanknakUtkozotteaLabda(falP3, mBall)) {
                    mBall.dx = -mBall.dx;
                  } else 
                      if (palanknakUtkozotteaLabda(falP4, mBall)) {
                          mBall.dx = -mBall.dx;
                         }
          	
          }
        
        
        if (fullscreenActivity.aknak==1){
            if (aknaraFutottaLabda(fullscreenActivity.akna[0], mBall)) {
                mBall.dx = -mBall.dx;
               } else 
            if (aknaraFutottaLabda(fullscreenActivity.akna[1], mBall)) {
                 mBall.dx = -mBall.dx;
               } else 
            if (aknaraFutottaLabda(fullscreenActivity.akna[2], mBall)) {
                    mBall.dx = -mBall.dx;
                  } else 
                      if (aknaraFutottaLabda(fullscreenActivity.akna[3], mBall)) {
                          mBall.dx = -mBall.dx;
                         }
          	
          }
        
    	
    }
       
       // Reached on every tick in which no goal was scored.
       moveBall();
    }
    

    
    /**
     * Advances the ball only when fullscreenActivity.enyemAszerver is true. Otherwise cx and cy
     * change only through setters such as labdaBabuMozgatasa.
     */
    private void moveBall()
    {
    	if (fullscreenActivity.enyemAszerver==true){
    	 mBall.cx += mBall.dx;
         mBall.cy += mBall.dy;
         // Check for Y direction out of bounds
         if (mBall.cy < mBall.radius) {
             mBall.cy = mBall.radius;
         } else if ((mBall.cy + mBall.radius) >= mCanvasHeight) {
             mBall.cy = mCanvasHeight - mBall.radius - 1;
         }
    	
    	}
    	
    	//A szerver elküldi az állást a másik játékosnak
    	if (!gepElleniJatek && fullscreenActivity.enyemAszerver)
        {
                    // On the server this sends a state string on every moved tick. The fields are
                    // "-", the left paddle's left and top, its bounds bottom, left, right and top,
                    // the ball's cx, cy and radius, the same six values for the second left
                    // paddle, and the message counter, each followed by ';'.
                    setScoreText(mHumanPlayer1.score+"    "+mHumanPlayer2.score);
                	
                    elkuldottLeft=mHumanPlayer1.left;
                    elkuldottTop=mHumanPlayer1.top;
                    
                    elkuldottCX=mBall.cx;
                    elkuldottCY=mBall.cy;
                    
                    // uzenetID is increased before each send and reset to 0 by setupNewRound, so
                    // the first message of a round carries 1.
                    fullscreenActivity.uzenetID++;
                    fullscreenActivity.broadcastMsgMasodikUsernek("-;"+SegedFuggvenyek.FloatToStr(mHumanPlayer1.left)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1.top)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1.bounds.bottom)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1.bounds.left)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1.bounds.right)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1.bounds.top)+";"+SegedFuggvenyek.FloatToStr(mBall.cx)+";"+SegedFuggvenyek.FloatToStr(mBall.cy)+";"+SegedFuggvenyek.IntToStr(mBall.radius)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1_2.left)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1_2.top)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1_2.bounds.bottom)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1_2.bounds.left)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1_2.bounds.right)+";"+SegedFuggvenyek.FloatToStr(mHumanPlayer1_2.bounds.top)+";"+SegedFuggvenyek.IntToStr(fullscreenActivity.uzenetID)+";");
        }
        
    }

    /**
     * AI for computer paddle
     */
    private void doAI() {
    	// Steps the computer paddle 20 px toward the ball's y when the ball lies above its top or
    	// below its bottom; inside that span it stays still. In jatekMod 4, when dx ≤ 0, it aims
    	// two paddle heights lower instead: with height 130 and cy 300 it rises while top > 560,
    	// falls while top < 430, and rests in between. The second paddle repeats each step and
    	// keeps its offset until movePlayer clamps one of them.
    	if (fullscreenActivity.jatekMod==4)
        {
      		if (mBall.dx>0) {
      			 if (mComputerPlayer.bounds.top > mBall.cy) {
      	 			movePlayer(mComputerPlayer, mComputerPlayer.bounds.left, mComputerPlayer.bounds.top - PHYS_PADDLE_SPEED);
      	 			
      	 			if (fullscreenActivity.jatekMod==4)
                    {
                   	 movePlayer(mComputerPlayer_2, mComputerPlayer_2.bounds.left, mComputerPlayer_2.bounds.top - PHYS_PADDLE_SPEED);
                    }
      	 			
      	 		} else if ((mComputerPlayer.bounds.top + mComputerPlayer.paddleHeight) < mBall.cy) {
      	 			movePlayer(mComputerPlayer, mComputerPlayer.bounds.left, mComputerPlayer.bounds.top + PHYS_PADDLE_SPEED);
      	 			if (fullscreenActivity.jatekMod==4)
                    {
                   	 movePlayer(mComputerPlayer_2, mComputerPlayer_2.bounds.left, mComputerPlayer_2.bounds.top + PHYS_PADDLE_SPEED);
                    }
      	 		}
      	 	} else {
      	 		
      	 		// Távolodó labdánál az ütő két ütőmagassággal lejjebb követi
      	 		if (mComputerPlayer.bounds.top  > mBall.cy+(mComputerPlayer.paddleHeight*2)) {
      	 			movePlayer(mComputerPlayer, mComputerPlayer.bounds.left, mComputerPlayer.bounds.top - PHYS_PADDLE_SPEED);
      	 			if (fullscreenActivity.jatekMod==4)
                    {
                   	 movePlayer(mComputerPlayer_2, mComputerPlayer_2.bounds.left, mComputerPlayer_2.bounds.top - PHYS_PADDLE_SPEED);
                    }
      	 			
      	 		} else if ((mComputerPlayer.bounds.top + mComputerPlayer.paddleHeight) < mBall.cy+(mComputerPlayer.paddleHeight*2)) {
      	 			movePlayer(mComputerPlayer, mComputerPlayer.bounds.left, mComputerPlayer.bounds.top + PHYS_PADDLE_SPEED);
      	 			if (fullscreenActivity.jatekMod==4)
                    {
                   	 movePlayer(mComputerPlayer_2, mComputerPlayer_2.bounds.left, mComputerPlayer_2.bounds.top + PHYS_PADDLE_SPEED);
                    }
      	 		}	
      		}
       		
         } else {
        	 if (mComputerPlayer.bounds.top > mBall.cy) {
      			 movePlayer(mComputerPlayer, mComputerPlayer.bounds.left, mComputerPlayer.bounds.top - PHYS_PADDLE_SPEED);
      			 if (fullscreenActivity.jatekMod==4)
                 {
                	 movePlayer(mComputerPlayer_2, mComputerPlayer_2.bounds.left, mComputerPlayer_2.bounds.top - PHYS_PADDLE_SPEED);
                 }
      			
      		} else if ((mComputerPlayer.bounds.top + mComputerPlayer.paddleHeight) < mBall.cy) {
      			movePlayer(mComputerPlayer, mComputerPlayer.bounds.left, mComputerPlayer.bounds.top + PHYS_PADDLE_SPEED);
      			if (fullscreenActivity.jatekMod==4)
                {
               	 movePlayer(mComputerPlayer_2, mComputerPlayer_2.bounds.left, mComputerPlayer_2.bounds.top + PHYS_PADDLE_SPEED);
                }
      		} 
         }
     
       
    }

    /**
     * The left goal compares the ball's centre with a fixed 10 px line, while the right goal uses
     * the ball's right edge. With width 1920 and radius 15, the right goal fires at cx ≥ 1904.
     */
    private boolean ballCollidedWithLeftWall() {
        return  (mBall.cx <= 10);
    }

    private boolean ballCollidedWithRightWall() {
        return (mBall.cx + mBall.radius) >= (mCanvasWidth-1);
    }

    /**
     * True when the ball touches or passes the top (cy ≤ radius) or the bottom (cy + radius ≥
     * height - 1).
     */
    private boolean ballCollidedWithTopOrBottomWall() {
        return mBall.cy <= mBall.radius
                || (mBall.cy + mBall.radius) >= mCanvasHeight-1;
    }
    
    /**
     * Clears to black, then draws the canvas outline, the median line (except in jatekMod 1), the
     * mines, and then paddles, ball and walls, so later items paint over earlier ones. Against the
     * computer it pushes the score text every frame. In a network game it also sends this device's
     * state when it changed.
     */
    private void updateDisplay(Canvas c) {
        c.drawColor(Color.BLACK);
        
        
        c.drawRect(0, 0, mCanvasWidth, mCanvasHeight, mCanvasBoundsPaint);
        
        
        if (fullscreenActivity.jatekMod!=1) //Fallabdánál nincs felezővonal
        {
			// The division is done in int before the float assignment: a width of 1921 gives 960.
			float midX = mCanvasWidth / 2;
			c.drawLine(
					midX, 1,
					midX, mCanvasHeight - 1,
					mMedianLinePaint);
        }
		
  
			if (fullscreenActivity.aknak==1){
				for (int i = 0; i < 4; i++) {
					c.drawCircle(fullscreenActivity.akna[i].x, fullscreenActivity.akna[i].y, fullscreenActivity.akna[i].radius, fullscreenActivity.akna[i].paint);
		        }
				
			}

		if (gepElleniJatek) {
			// jatekMod 1 shows only the left score, which is that paddle's hit count for the
			// rally, and draws no computer paddle.
			if (fullscreenActivity.jatekMod == 1) {
				setScoreText(mHumanPlayer1.score + " ");
			} else {
				setScoreText(mHumanPlayer1.score + "    "
						+ mComputerPlayer.score);
			}

			// villamAzUtore has to run before the paddles are drawn, since it changes the Paint
			// that drawRoundRect uses.
			villamAzUtore(mHumanPlayer1);

			villamAzUtore(mComputerPlayer);
			if (fullscreenActivity.jatekMod == 4) {

				villamAzUtore(mHumanPlayer1_2);
				villamAzUtore(mComputerPlayer_2);

			}

			c.drawRoundRect(mHumanPlayer1.bounds, 5, 5,
					mHumanPlayer1.paint);
			if (fullscreenActivity.jatekMod != 1) {
				c.drawRoundRect(mComputerPlayer.bounds, 5, 5,
						mComputerPlayer.paint);
			}

			c.drawCircle(mBall.cx, mBall.cy, mBall.radius, mBall.paint);
			if (fullscreenActivity.jatekMod == 4) {

				c.drawRoundRect(mHumanPlayer1_2.bounds, 5, 5,
						mHumanPlayer1_2.paint);

				c.drawRoundRect(mComputerPlayer_2.bounds, 5, 5,
						mComputerPlayer_2.paint);

			}

			if (fullscreenActivity.jatekMod == 1) {
				c.drawRoundRect(       	falNAGY.bounds, 5, 5,falNAGY.paint);
				
			}
			
			if (fullscreenActivity.jatekMod == 3) {
			c.drawRoundRect(       	falF1.bounds, 5, 5,falF1.paint);
    		c.drawRoundRect(       	falF2.bounds, 5, 5,falF2.paint);
    		c.drawRoundRect(       	falF3.bounds, 5, 5,falF3.paint);
			}
    	
			if (fullscreenActivity. jatekMod == 4) {
    		c.drawRoundRect(       	falP1.bounds, 5, 5,falP1.paint);
    		c.drawRoundRect(       	falP2.bounds, 5, 5,falP2.paint);
    		c.drawRoundRect(       	falP3.bounds, 5, 5,falP3.paint);
    		c.drawRoundRect(       	falP4.bounds, 5, 5,falP4.paint);
    	
			}
          
		} else {	
			//Ember elleni (hálózati) játék
			
			villamAzUtore(mHumanPlayer1);
			
			villamAzUtore(mHumanPlayer2);
			if (fullscreenActivity.jatekMod == 4) {

				villamAzUtore(mHumanPlayer1_2);
				villamAzUtore(mHumanPlayer2_2);

			}

			c.drawRoundRect(mHumanPlayer1.bounds, 5, 5,
					mHumanPlayer1.paint);
			c.drawRoundRect(mHumanPlayer2.bounds, 5, 5,
					mHumanPlayer2.paint);

			c.drawCircle(mBall.cx, mBall.cy, mBall.radius, mBall.paint);
			
			if (fullscreenActivity.jatekMod == 4) {

				c.drawRoundRect(mHumanPlayer1_2.bounds, 5, 5,
						mHumanPlayer1_2.paint);

				c.drawRoundRect(mHumanPlayer2_2.bounds, 5, 5,
						mHumanPlayer2_2.paint);

			}

			if (fullscreenActivity.jatekMod == 3) {
			c.drawRoundRect(       	falF1.bounds, 5, 5,falF1.paint);
    		c.drawRoundRect(       	falF2.bounds, 5, 5,falF2.paint);
    		c.drawRoundRect(       	falF3.bounds, 5, 5,falF3.paint);
			}
    	
			if (fullscreenActivity.jatekMod == 4) {
    		c.drawRoundRect(       	falP1.bounds, 5, 5,falP1.paint);
    		c.drawRoundRect(       	falP2.bounds, 5, 5,falP2.paint);
    		c.drawRoundRect(       	falP3.bounds, 5, 5,falP3.paint);
    		c.drawRoundRect(       	falP4.bounds, 5, 5,falP4.paint);
    	
			}
           
		// moveBall already sends each tick and updates the same elkuldott values, so while running
		// this send fires only if something changed after moveBall. While paused, moveBall is not
		// called, and this is the path that reports paddle moves.
		if (fullscreenActivity.enyemAszerver) {
			
			// Csak változás esetén küldjük el az állapotot
			if ((elkuldottTop != mHumanPlayer1.top)
					|| (elkuldottCX != mBall.cx)
					|| (elkuldottCY != mBall.cy)) {

				setScoreText(mHumanPlayer1.score + "    "
						+ mHumanPlayer2.score);

				elkuldottLeft = mHumanPlayer1.left;
				elkuldottTop = mHumanPlayer1.top;
				elkuldottCX = mBall.cx;
				elkuldottCY = mBall.cy;

				fullscreenActivity.uzenetID++;
				// Same field layout as the string moveBall sends.
				fullscreenActivity.broadcastMsgMasodikUsernek("-"
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1.left)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1.top)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1.bounds.bottom)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1.bounds.left)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1.bounds.right)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1.bounds.top)
						+ ";"
						+ SegedFuggvenyek.FloatToStr(mBall.cx)
						+ ";"
						+ SegedFuggvenyek.FloatToStr(mBall.cy)
						+ ";"
						+ SegedFuggvenyek
								.IntToStr(mBall.radius)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1_2.left)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1_2.top)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1_2.bounds.bottom)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1_2.bounds.left)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1_2.bounds.right)
						+ ";"
						+ SegedFuggvenyek
								.FloatToStr(mHumanPlayer1_2.bounds.top)
						+ ";"
						+ SegedFuggvenyek
						.IntToStr(fullscreenActivity.uzenetID)
						+ ";");

			}
			
		} else {	
			//nem enyem a szerver!
			if (elkuldottTop != mHumanPlayer2.top) {

				// The non-server device sends "-", then left, top and bounds bottom, left, right
				// and top of its right paddle and of its second paddle, with no counter.
				// movePlayer sends the same string and updates elkuldottTop, so this path fires
				// only when the top changed some other way.
				elkuldottLeft = mHumanPlayer2.left;
				elkuldottTop = mHumanPlayer2.top;
				
						fullscreenActivity.broadcastMsgElsoUsernek("-"
								+ ";"
								+ SegedFuggvenyek.FloatToStr(mHumanPlayer2.left)
								+ ";"
								+ SegedFuggvenyek.FloatToStr(mHumanPlayer2.top)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2.bounds.bottom)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2.bounds.left)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2.bounds.right)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2.bounds.top)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.left)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.top)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.bounds.bottom)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.bounds.left)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.bounds.right)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.bounds.top)
								+ ";");
					
					}	
			
		}
	}

                
}
    
    
    
    // Ütközés után felvillan az ütő
    private void villamAzUtore(Player p)
    {
    	// Sets or clears a yellow 10 px shadow on the paddle's own Paint. The counter is set to 5
    	// on a hit and drops by one at the start of each tick, so the glow is drawn for five
    	// frames (5, 4, 3, 2, 1); a radius of 0 removes the shadow layer.
    	if (p.collision > 0) 
        {
        p.paint.setShadowLayer(10, 0, 0, Color.YELLOW);
        }  else {
        p.paint.setShadowLayer(0, 0, 0, 0);
        }	
    }
    

    /**
     * Places four mines of radius 30 at random heights y = 200 plus a value below half the height.
     * For x, mines 0 and 1 start at 400, mine 2 at width/2 and mine 3 at width/2 + 200, each plus
     * a random value below width/2 - 500. With 1920×1080 that gives y 200–739 and x 400–859,
     * 960–1419 and 1160–1619. It uses the phone resolution, not the canvas, and Random.nextInt
     * needs a positive bound, so the width must exceed 1000.
     */
    public void aknakaPalyara(){
    	Log.e("pingpong", "aknakaPalyara() "+fullscreenActivity.aktTelefonXfelbontasa+" "+fullscreenActivity.aktTelefonYfelbontasa);
    		
    	 int aknaSugara=30;
    	 int megfpoz=200;
	    	 
    	    	
	for (int i = 0; i < 4; i++) {
		int X=0;
		int Y=0;
	if (i==0){	
			Random random = new Random();
			Y=random.nextInt(fullscreenActivity.aktTelefonYfelbontasa/2)+megfpoz;
	    	X=random.nextInt((fullscreenActivity.aktTelefonXfelbontasa/2)-500)+megfpoz*2;
		}
	if (i==1){
			Random random = new Random();
			Y=random.nextInt(fullscreenActivity.aktTelefonYfelbontasa/2)+megfpoz;
	    	X=random.nextInt((fullscreenActivity.aktTelefonXfelbontasa/2)-500)+megfpoz*2;
			}
	if (i==2){
			Random random = new Random();
			Y=random.nextInt(fullscreenActivity.aktTelefonYfelbontasa/2)+megfpoz;
	    	X=random.nextInt((fullscreenActivity.aktTelefonXfelbontasa/2)-500)+(fullscreenActivity.aktTelefonXfelbontasa/2);
	    	}
	if (i==3){
			Random random = new Random();
			Y=random.nextInt(fullscreenActivity.aktTelefonYfelbontasa/2)+megfpoz;
	    	X=random.nextInt((fullscreenActivity.aktTelefonXfelbontasa/2)-500)+(fullscreenActivity.aktTelefonXfelbontasa/2)+megfpoz;
	    	}
	
	    	 Paint aknaPaint=new Paint();
	    	 aknaPaint.setAntiAlias(true);
	    	 aknaPaint.setColor(Color.WHITE);
	    	 // Overwrites akna slots 0 to 3, so calling it again moves all four mines.
	    	 fullscreenActivity.akna[i]=new Akna(X, Y, aknaSugara, aknaPaint);
	   
	}
    }
    
    /**
     * Puts the opponent's main paddle back at x = width - paddleWidth - 200, vertically centred.
     * In jatekMod 4 it also moves the opponent's second paddle to x = width/4 + paddleWidth ∓ 100
     * (415 for the computer or 615 for the network player on a 1920 canvas with width 35).
     */
    public void utokHelyzetenekBeallitasa(){
    	if (gepElleniJatek)
    	{
    	
    		movePlayer(mComputerPlayer, mCanvasWidth-mComputerPlayer.paddleWidth-jatekosXkoordinatalyaApalyaSzeletol, (mCanvasHeight - mComputerPlayer.paddleHeight) / 2);
            
            if (fullscreenActivity.jatekMod==4)
            {
           	 movePlayer(mComputerPlayer_2, mCanvasWidth/4+mComputerPlayer_2.paddleWidth-100, (mCanvasWidth/4+ mComputerPlayer_2.paddleHeight) / 2);
            }
    	} else {
    		movePlayer(mHumanPlayer2, mCanvasWidth-mHumanPlayer2.paddleWidth-jatekosXkoordinatalyaApalyaSzeletol, (mCanvasHeight - mHumanPlayer2.paddleHeight) / 2);
            
           
            if (fullscreenActivity.jatekMod==4)
            {
           	 movePlayer(mHumanPlayer2_2, mCanvasWidth/4+mHumanPlayer2_2.paddleWidth+100, (mCanvasWidth/4+mHumanPlayer2_2.paddleHeight) / 2);
            }	
    		
    		
    	}
    
    }
    
    
    /**
     * Shows the status message and resets the ball and paddles.
     */
    public void setupNewRound(String eredmeny,String szoveg) {
    	
    	// Shows the status view and resets the network message counter before anything else.
    	visibleStatusText();
    	
    	fullscreenActivity.uzenetID=0;
    	
        // An empty result re-centres every paddle vertically ((1080 - 130) / 2 = 475). The left
        // main paddle goes to x 200 and the left second one to 3/4 of the width; the right main
        // one goes to width - paddleWidth - 200 and the right second one to width/4. After a WIN
        // or LOSE the paddles stay where they are.
        if (eredmeny.equals("")){
            movePlayer(mHumanPlayer1, jatekosXkoordinatalyaApalyaSzeletol, (mCanvasHeight - mHumanPlayer1.paddleHeight) / 2);
            if (fullscreenActivity.jatekMod==4)
            {
           	 movePlayer(mHumanPlayer1_2, ((mCanvasWidth/4)*3), (mCanvasHeight - mHumanPlayer1_2.paddleHeight) / 2);
            }                   
            if (gepElleniJatek)
            {
                movePlayer(mComputerPlayer, mCanvasWidth-mComputerPlayer.paddleWidth-jatekosXkoordinatalyaApalyaSzeletol, (mCanvasHeight - mComputerPlayer.paddleHeight) / 2);
                if (fullscreenActivity.jatekMod==4)
                {
               	 movePlayer(mComputerPlayer_2, mCanvasWidth/4, (mCanvasHeight - mComputerPlayer_2.paddleHeight) / 2);
                }
           	}  else {
           		 movePlayer(mHumanPlayer2, mCanvasWidth-mHumanPlayer2.paddleWidth-jatekosXkoordinatalyaApalyaSzeletol, (mCanvasHeight - mHumanPlayer2.paddleHeight) / 2);
                   if (fullscreenActivity.jatekMod==4)
                   {
                  	 movePlayer(mHumanPlayer2_2, mCanvasWidth/4, (mCanvasHeight - mHumanPlayer2_2.paddleHeight) / 2);
                   }
           		
            }
         }
        
        
        
        // A labdát csak a szerver oldal (vagy a gép elleni játék) állítja be
        if (eredmeny.equals("") || (fullscreenActivity.gepElleniJatek) || ((fullscreenActivity.gepElleniJatek==false) && (fullscreenActivity.enyemAszerver)))
        {
	        // The ball is reset for an empty result, against the computer, or on the network
	        // server. A non-server device given a result keeps its ball where it is.
	        Log.d("pingpong","*** setupNewRound(String " + eredmeny + ") ***");
        	
			// The ball restarts at the horizontal centre at a random height from 100 to 599 and
			// moves flat (dy 0). dx takes the speed before the reset to 8 below; after
			// setState(WIN or LOSE) that speed is already 8.
			mBall.cx = mCanvasWidth / 2;
			Random random = new Random();
	        mBall.cy = random.nextInt(500) + 100;
	        
	        mBall.dx = -PHYS_BALL_SPEED;
	        mBall.dy = 0;
	        //Labdasebesség visszaállítása
	        PHYS_BALL_SPEED = 8;
	        mindenSikeresUtkozesnelEnnyivelNoaLabdaSebessege=5;
	        
	    	setStatusText(szoveg);
	
	        //Rezgés
	        if (fullscreenActivity.gepElleniJatek)
	        {
				// Vibration and the result sounds run on short-lived threads, so they are not run
				// on the caller's thread, which holds the surface lock here.
				final Thread thread = new Thread(new Runnable() {
					public void run() {
			    		fullscreenActivity.Vibracio(1);
					}
					});
				thread.start();
	        
				// After a WIN the next ball starts toward the left side, and after a LOSE toward
				// the right, through the flip further down.
				if (eredmeny.equals("WIN")){
					egyesJatekosKezdiaJatekot=true;
					
					if (fullscreenActivity.hangKiBe==1){
					final Thread thread2 = new Thread(new Runnable() {
						public void run() {
							mediaPlayerGyozelem.start();
						}
						});
					thread2.start();
					}
						 
				}
				if (eredmeny.equals("LOSE")){
					egyesJatekosKezdiaJatekot=false;
					
					if (fullscreenActivity.hangKiBe==1){
					final Thread thread3 = new Thread(new Runnable() {
						public void run() {
							mediaPlayerVereseg.start();
						}
						});
						thread3.start();
					}
				 
				}
				 
	        }
	        
	        if (!fullscreenActivity.gepElleniJatek)
	        {
	        	// The server saves the result and sends the other device "A", the result, and the
	        	// two scores joined by " - ", separated by ';'.
	        	if (fullscreenActivity.enyemAszerver)
	        	{
				if (eredmeny.equals("WIN")){
					fullscreenActivity.emberElleniJatekSQLfajlIras(eredmeny);
					
					fullscreenActivity.broadcastMsgMasodikUsernek("A"+";"+"WIN"+";"+mHumanPlayer1.score+" - "+ mHumanPlayer2.score);
					
					egyesJatekosKezdiaJatekot=true;
				}
				if (eredmeny.equals("LOSE")){
					fullscreenActivity.emberElleniJatekSQLfajlIras(eredmeny);
					fullscreenActivity.broadcastMsgMasodikUsernek("A"+";"+"LOSE"+";"+mHumanPlayer1.score+" - "+ mHumanPlayer2.score);
					egyesJatekosKezdiaJatekot=false;
				}
				
				}
	        	
	        }
    
			}
        
        Log.d("pingpong", "*** setupNewRound egyesJatekosKezdiaJatekot : "+egyesJatekosKezdiaJatekot);
        
        // The direction flip runs on every call, even on a device that kept its ball: false turns
        // dx from -8 to +8. In jatekMod 3 the ball is also pushed 50 px the way it moves. With
        // width 1920 the centre piece covers 944–979, and the ball then spans 995–1025 or 895–925,
        // clear of it.
        if (egyesJatekosKezdiaJatekot==false){
        
        mBall.dx *= -1;
        	if (fullscreenActivity.jatekMod==3){
        		mBall.cx+=50;
            }
        	
        } else {
        	if (fullscreenActivity.jatekMod==3){
        		mBall.cx-=50;
            }
        	
        }
        
         Resources res = mContext.getResources();
        // The match ends when either side has exactly 15. vegeaJateknak is recomputed on every
        // call, and a non-server network device never sets it here.
        vegeaJateknak=false;
        // Ez a játék vége ellenőrzése...
        if (fullscreenActivity.gepElleniJatek)
        {
           if ((mHumanPlayer1.score == 15) || (mComputerPlayer.score == 15))
            {
                vegeaJateknak=true;
                setStatusText(res.getString(R.string.vege));
            }
        } else {
        	if (enyemAszerver)
        	{
        		  if ((mHumanPlayer1.score == 15) || (mHumanPlayer2.score == 15))
                  {
                      vegeaJateknak=true;
                      setStatusText(res.getString(R.string.vege));
                  }
        	}
        	
        }
       
    }
    
    /**
     * Hands the text over as a Message, so the view change happens on the thread of the handler's
     * Looper.
     */
    public void setStatusText(String szoveg) {
    	
        Log.d("pingpong","*** setStatusText(String " + szoveg +")");
        
        Message msg = mStatusHandler.obtainMessage();
            Bundle b = new Bundle();
            
        b.putString("text", szoveg);
            b.putInt("vis", View.VISIBLE);
            msg.setData(b);
            mStatusHandler.sendMessage(msg);
        }
    
    
    /**
     * Carries only "vis", with no "text" key.
     */
    public void visibleStatusText() {
    	
        Log.d("pingpong","*** visibleStatusText()");
        
        Message msg = mStatusHandler.obtainMessage();
            Bundle b = new Bundle();
            
            b.putInt("vis", View.VISIBLE);
            msg.setData(b);
            mStatusHandler.sendMessage(msg);
        }
    
    
    
    /**
     * Sent when play resumes through setState(STATE_RUNNING).
     */
    public void hideStatusText() {
        Log.d("pingpong","*** hideStatusText()");
        
        Message msg = mStatusHandler.obtainMessage();
            Bundle b = new Bundle();
        b.putInt("vis", View.INVISIBLE);
        
        msg.setData(b);
        mStatusHandler.sendMessage(msg);
    }
    
    
    
    /**
     * Against the computer this is called every frame, so the score handler receives one message
     * per frame.
     */
    public  void setScoreText(String szoveg) {
    	Message msg = mScoreHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("text", szoveg);
        msg.setData(b);
        mScoreHandler.sendMessage(msg);
    }
    
    /**
     * Same Message shape as setScoreText, sent to the player-name handler.
     */
    public  void setJatekosNevekeText(String szoveg) {
        Message msg = mJatekosNevekHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("text", szoveg);
        msg.setData(b);
        mJatekosNevekHandler.sendMessage(msg);
    }
    
    /**
     * Clamps the paddle inside the canvas, then moves its left/top fields and its bounds
     * rectangle. Horizontally it keeps 2 px from each edge: with width 1920 and paddleWidth 35, a
     * left of 1900 becomes 1883. Vertically top stays between 0 and height - paddleHeight - 1,
     * which is 949 for 1080 and 130.
     */
    private void movePlayer(Player player, float left, float top) {
        // Az ütő a pályán belül marad
        if (left < 2) {
            left = 2;
        } else if ((left + player.paddleWidth) >= (mCanvasWidth-2) ) {
            left =  mCanvasWidth  - player.paddleWidth -2;
        }
        if (top < 0) {
            top = 0;
        } else if ((top + player.paddleHeight) >= mCanvasHeight) {
            top = mCanvasHeight - player.paddleHeight - 1;
        }
        
        player.left = left;
        player.top = top;
        player.bounds.offsetTo(left, top);
        
        // In a network game every paddle move also reports state. The server only refreshes the
        // score text when something changed since the last send. The other device sends its right
        // paddles' string and records the sent top, so updateDisplay does not send it again.
        if (gepElleniJatek==false)
        {
      	  if (fullscreenActivity.enyemAszerver){
      		if ((elkuldottTop != mHumanPlayer1.top)
					|| (elkuldottCX != mBall.cx)
					|| (elkuldottCY != mBall.cy)) {
					setScoreText(mHumanPlayer1.score + "    "+ mHumanPlayer2.score);
      			}
      		
      	  } else {
      		  if (elkuldottTop != mHumanPlayer2.top) {
        			  
        			  elkuldottLeft = mHumanPlayer2.left;
        				elkuldottTop = mHumanPlayer2.top;
        				
      			  fullscreenActivity.broadcastMsgElsoUsernek("-"
								+ ";"
								+ SegedFuggvenyek.FloatToStr(mHumanPlayer2.left)
								+ ";"
								+ SegedFuggvenyek.FloatToStr(mHumanPlayer2.top)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2.bounds.bottom)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2.bounds.left)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2.bounds.right)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2.bounds.top)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.left)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.top)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.bounds.bottom)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.bounds.left)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.bounds.right)
								+ ";"
								+ SegedFuggvenyek
										.FloatToStr(mHumanPlayer2_2.bounds.top)
								+ ";");     			
      		  }
      	  } 		
        }
        
    }
    
    /**
     * Tests the paddle rectangle against the ball's bounding square and has side effects on every
     * hit. In jatekMod 1 the paddle's score counts hits; a vibration thread starts, and the hit
     * sound plays when hangKiBe is 1. A fixed message starting with "H" in jatekMod 4, or "T"
     * otherwise, goes to the second user. Each true result repeats these effects, so callers test
     * each paddle at most once per tick.
     */
    private boolean collision(Player player, Ball ball) {
        boolean collision = player.bounds.intersects(ball.cx - mBall.radius, ball.cy - mBall.radius, ball.cx + mBall.radius, ball.cy + mBall.radius);
        if (collision) {
        	
        	if (fullscreenActivity.jatekMod==1) {
        		player.score++;
        		}
        	
			// Rezgés külön szálon
			final Thread thread = new Thread(new Runnable() {
				public void run() {
		    		fullscreenActivity.Vibracio(1);
				}
				});
			thread.start();
        
        
        if (fullscreenActivity.jatekMod==4) {
        	
        	if (fullscreenActivity.hangKiBe==1){
        	mediaPlayerHoki.start();
        	}
        	
    		fullscreenActivity.broadcastMsgMasodikUsernek("H;;;;;;;;;");
        } else {
        	if (fullscreenActivity.hangKiBe==1){
        	mediaPlayerTeniszuto.start();
        	}
            	
    		fullscreenActivity.broadcastMsgMasodikUsernek("T;;;;;;;;;");
        }
        }

        return collision;
    }
    
    
    private boolean felpalyanFalnakUtkozotteaLabda(Fal fal, Ball ball) {
        // Logs at error level on each hit; the caller does the bounce.
        boolean collision = fal.bounds.intersects(ball.cx - mBall.radius, ball.cy - mBall.radius, ball.cx + mBall.radius, ball.cy + mBall.radius);
        if (collision) {
        	  Log.e("pingpong","*************************** felpalyanFalnakUtkozotteaLabda *****************************");
        }

        return collision;
    }
    
    //palankokra ugyanez
    
    private boolean palanknakUtkozotteaLabda(Fal palank, Ball ball) {
        return palank.bounds.intersects(ball.cx - mBall.radius, ball.cy - mBall.radius, ball.cx + mBall.radius, ball.cy + mBall.radius);
    }
    
    
    private boolean aknaraFutottaLabda(Akna akna, Ball ball) {
        // Same box test as the walls, against the mine's bounds.
        return akna.bounds.intersects(ball.cx - mBall.radius, ball.cy - mBall.radius, ball.cx + mBall.radius, ball.cy + mBall.radius);
    }
    
    
    /**
     * Sets the new velocity from where the ball met the paddle: the offset from the paddle centre,
     * divided by half the height, scales PHYS_MAX_BOUNCE_ANGLE. With height 130, top 100 and cy
     * 100, the offset is 65 / 65 = 1 and the angle ≈ 1.12 rad. At speed 8, dx reverses sign with
     * size 8·cos ≈ 3.47, and dy = -8·sin ≈ -7.21, upward. A centre hit gives |dx| = 8 and dy = 0,
     * and a ball with dx 0 keeps dx 0.
     */
    private void handleCollision(Player player, Ball ball) {
        //Step 1: a labda távolsága az ütő középpontjától
        double relativeIntersectY = (player.bounds.top + (player.paddleHeight / 2)) - ball.cy;

        //Step 2: normalizálás
        double normRelativeIntersectY = relativeIntersectY / (player.paddleHeight / 2);

        //Step 3: visszapattanási szög
        double bounceAngle = normRelativeIntersectY * PHYS_MAX_BOUNCE_ANGLE;

        //Step 4:
        ball.dx = (float) (-Math.signum(ball.dx) * PHYS_BALL_SPEED * Math.cos(bounceAngle));
        ball.dy = (float) (PHYS_BALL_SPEED * -Math.sin(bounceAngle));
        
        //Gyorsulás
        PHYS_BALL_SPEED+=mindenSikeresUtkozesnelEnnyivelNoaLabdaSebessege;
        
        // Once the speed exceeds labdaMaximalisSebessege, the increment drops to 0 and the speed
        // stays fixed until a round reset: 8, 13, 18, 23, 28, then 28.
        if (PHYS_BALL_SPEED>labdaMaximalisSebessege) mindenSikeresUtkozesnelEnnyivelNoaLabdaSebessege=0;
        
        
        // Moves the ball just outside the paddle so the next tick does not find the same overlap.
        // In jatekMod 4 it goes to the side it now moves toward, since those paddles can be met
        // from either side. Otherwise it goes to the right of mHumanPlayer1 or to the left of the
        // right-hand paddle.
        if (fullscreenActivity.jatekMod==4){
        if (gepElleniJatek) {
        	if (player == mHumanPlayer1) {
    	    	if (mBall.dx>0){
    	    		mBall.cx = mHumanPlayer1.bounds.right + mBall.radius;
    	    	} else {
    	    		mBall.cx = mHumanPlayer1.bounds.left - mBall.radius;
    	    	}
    		} else if (player == mHumanPlayer1_2) {
    			if (mBall.dx>0){
    	    		mBall.cx = mHumanPlayer1_2.bounds.right + mBall.radius;
    	    	} else {
    	    		mBall.cx = mHumanPlayer1_2.bounds.left - mBall.radius;
    	    	}
    		} else if (player == mComputerPlayer) { 
    			if (mBall.dx>0){
    	    		mBall.cx = mComputerPlayer.bounds.right + mBall.radius;
    	    	} else {
    	    		mBall.cx = mComputerPlayer.bounds.left - mBall.radius;
    	    	}
    		} else if (player == mComputerPlayer_2) {
    			if (mBall.dx>0){
    	    		mBall.cx = mComputerPlayer_2.bounds.right + mBall.radius;
    	    	} else {
    	    		mBall.cx = mComputerPlayer_2.bounds.left - mBall.radius;
    	    	}
    		}
        } else {
    	    if (player == mHumanPlayer1) {
    	    	if (mBall.dx>0){
    	    		mBall.cx = mHumanPlayer1.bounds.right + mBall.radius;
    	    	} else {
    	    		mBall.cx = mHumanPlayer1.bounds.left - mBall.radius;
    	    	}
    		} else if (player == mHumanPlayer1_2) {
    			if (mBall.dx>0){
    	    		mBall.cx = mHumanPlayer1_2.bounds.right + mBall.radius;
    	    	} else {
    	    		mBall.cx = mHumanPlayer1_2.bounds.left - mBall.radius;
    	    	}
    		} else if (player == mHumanPlayer2) {
    			if (mBall.dx>0){
    	    		mBall.cx = mHumanPlayer2.bounds.right + mBall.radius;
    	    	} else {
    	    		mBall.cx = mHumanPlayer2.bounds.left - mBall.radius;
    	    	}
			} else if (player == mHumanPlayer2_2) {
				if (mBall.dx>0){
    	    		mBall.cx = mHumanPlayer2_2.bounds.right + mBall.radius;
    	    	} else {
    	    		mBall.cx = mHumanPlayer2_2.bounds.left - mBall.radius;
    	    	}
			}
        }
        } else {
        	if (gepElleniJatek) {
            	if (player == mHumanPlayer1) {
        	    	mBall.cx = mHumanPlayer1.bounds.right + mBall.radius;
        		}
        		else  mBall.cx = mComputerPlayer.bounds.left - mBall.radius;
            } else {
            	if (player == mHumanPlayer1) {
        	    	mBall.cx = mHumanPlayer1.bounds.right + mBall.radius;
            	} else  mBall.cx = mHumanPlayer2.bounds.left - mBall.radius;
        		
            }
        	
        }
        
    }
    
    // A szervertől kapott ütő- és labdapozíciók beállítása
    public void labdaBabuMozgatasa(float left,float top,float boundsBottom,float boundsLeft,float boundsRight,float boundsTop,float ballCX,float ballCY, int ballRadius ){
    	
    	// Places the local pieces from a server message. The second paddle takes
    	// boundsLeft/boundsTop, and the first paddle's bounds are moved to that same point, while its
    	// left/top fields take the message's left/top.
    	synchronized (mSurfaceHolder) {
            mHumanPlayer1.left = left;
            mHumanPlayer1.top = top;
            
            mHumanPlayer1.bounds.offsetTo(boundsLeft, boundsTop);
            
            mHumanPlayer1_2.left = boundsLeft;
            mHumanPlayer1_2.top =boundsTop;
            mHumanPlayer1_2.bounds.offsetTo(boundsLeft, boundsTop);
            
    		// Only cx and cy are taken from the message; dx, dy and the local radius stay as they
    		// are.
    		mBall.cx=ballCX;
    		 mBall.cy=ballCY;
    	}	
    }
    
    /**
     * Sets the ball centre, moves mHumanPlayer1 to (boundsLeft, top) through movePlayer, and calls
     * moveBall, which steps the ball by dx, dy only when the activity's enyemAszerver is set. The
     * steps then repeat under the surface lock. Because cx and cy are reset first, the ball ends
     * one step past the received point, not two.
     */
    public void egyesBabuMozgatasa(float left,float top,float boundsBottom,float boundsLeft,float boundsRight,float boundsTop,float ballCX,float ballCY, int ballRadius ){
    	
    	mBall.cx=ballCX;
         mBall.cy=ballCY;
        movePlayer(mHumanPlayer1, boundsLeft, top);
        moveBall();
    	
    	synchronized (mSurfaceHolder) {
    		 mBall.cx=ballCX;
    		 mBall.cy=ballCY;
    		 
    		 movePlayer(mHumanPlayer1, boundsLeft, top);
             
    		 moveBall();
    	}
    	
       
    }
    
    
    
    
    /**
     * Places the left second paddle directly, without movePlayer's clamping or network reporting.
     */
    public void egyesCsatarBabuMozgatasa(float left,float top,float boundsBottom,float boundsLeft,float boundsRight,float boundsTop){
    	 mHumanPlayer1_2.left = boundsLeft;
         mHumanPlayer1_2.top = boundsTop;
         mHumanPlayer1_2.bounds.offsetTo(boundsLeft, boundsTop);
    	}
    
    
    /**
     * Moves the right main paddle through movePlayer, so it is clamped and, on the non-server
     * device, reported to the other device.
     */
    public void kettesBabuMozgatasa(float left,float top,float boundsBottom,float boundsLeft,float boundsRight,float boundsTop){
    
    	movePlayer(mHumanPlayer2, boundsLeft, top);
    }
    
    public void kettesCsatarBabuMozgatasa(float left,float top,float boundsBottom,float boundsLeft,float boundsRight,float boundsTop){
        
        	// Same as kettesBabuMozgatasa for the right second paddle, taking the received left
        	// bound and top.
        	movePlayer(mHumanPlayer2_2, boundsLeft, top);
        }
    
    
}
