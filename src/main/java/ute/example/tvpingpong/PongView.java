package ute.example.tvpingpong;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

/**
 * Game surface. PongThread draws on it, and three Handlers show its status, score and player-name
 * messages in the TextViews.
 */
public class PongView extends SurfaceView 
implements SurfaceHolder.Callback {
	
	
	AttributeSet attributeSet;
	Context context;
	private PongThread mGameThread;
	// the thread that runs mGameThread's loop
	private Thread mFutoSzal;

	private TextView mStatusView;
	private TextView mScoreView;
	private TextView mJatekosNeveView;
    FullscreenActivity fullscreenActivity;
    ChatServerThread chatServerThread;
     
    public void  setFullscreenActivity(final FullscreenActivity fullscreenActivity) { 
    	this.fullscreenActivity = fullscreenActivity;
    } 
    
	public PongView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		Log.d("pingpong", "*** PongView - PongView() ***");
		this.context=context;
		this.attributeSet=attrs;
	}
	
	/**
	 * Must run after setFullscreenActivity(), because that activity is handed to PongThread here.
	 * Must also run before the surface exists, because the surface callbacks use mGameThread and
	 * mFutoSzal without null checks.
	 */
	public void indul() {
		// register our interest in hearing about changes to our surface
		final SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// create pong thread
		mGameThread = new PongThread(holder, context,
				// mostly uzenetek a jatekrol
				new Handler() {
					@Override
					public void handleMessage(final Message m) {
						// A missing "vis" key reads as 0, which is View.VISIBLE.
						mStatusView.setVisibility(m.getData().getInt("vis"));
						if (m.getData().containsKey("text"))
							mStatusView.setText(m.getData().getString("text"));
					}
				},
				// SCORE
				new Handler() {
					@Override
					public void handleMessage(final Message m) {
						mScoreView.setText(m.getData().getString("text"));
					}
				},
				// mostani_JatekosNeve
				new Handler() {
					@Override
					public void handleMessage(final Message m) {
						mJatekosNeveView.setText(m.getData().getString("text"));
					}
				}, attributeSet, fullscreenActivity);
		// The first run uses the PongThread object itself as the thread. Later runs wrap it in a
		// new Thread in surfaceCreated().
		mFutoSzal = mGameThread;
		setFocusable(true); // make sure we get key events
		
	}
	
	public void setStatusView(final TextView textView) {
		mStatusView = textView;
	}

	public void setScoreView(final TextView textView) {
		mScoreView = textView;
	}

	public void setJatekosnevekView(final TextView textView) {
		mJatekosNeveView = textView;
	}

	public PongThread getGameThread() {
		return mGameThread;
	}

	/**
	 * Pause the game along with the screen if it's going to blur.
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		if (this.mGameThread != null) {
			// Only losing focus acts here; regaining focus does not resume the game.
			if (!hasWindowFocus) {
				mGameThread.pause();
			}
		}
	}

	/* Callback invoked when the surface dimensions change. */
	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		mGameThread.setSurfaceSize(width, height);
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		mGameThread.setRunning(true);
		// a finished thread can't be started again: when the surface comes back, the same game runs on a new thread
		if (mFutoSzal.getState() == Thread.State.TERMINATED)
			mFutoSzal = new Thread(mGameThread);
		mFutoSzal.start();
	}

	/**
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return and explode
		boolean retry = true;
		mGameThread.setRunning(false);
		// An interrupt is swallowed and the join retried, so this returns only once the game
		// thread has ended.
		while (retry) {
			try {
				mFutoSzal.join();
				retry = false;
			} catch (final InterruptedException e) {
			}
		}
	}

	/**
	 * Standard override for taps.
	 */
	private boolean moving;

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// find out what the player did
		// and adjust the paddle position accordingly
		final int action = event.getAction();
		// getAction() is not masked, so secondary-pointer actions carry extra bits and fall to
		// default.
		switch (action) {

		// Player lifted finger
		case MotionEvent.ACTION_UP:
			moving = false;
			break;

		// the user moves their finger across the screen
		case MotionEvent.ACTION_MOVE:
			// Drags count only if the gesture began on the human paddle.
			if (moving) {
				mGameThread.handleMoveHumanPaddleEvent(event);
			}
			break;

		// the user put their finger down
		case MotionEvent.ACTION_DOWN:
			// if the game is paused, pressing anywhere resume the game
			if (mGameThread.isBetweenRounds()) {
				// A tap that resumes play never starts a paddle drag.
				mGameThread.setState(PongThread.STATE_RUNNING);
			} else if (mGameThread.isTouchOnHumanPaddle(event)) {
				moving = true;
			}

			break;
		default:
			break;
		}

		// Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
		// this view.
		return true;
	}
}
