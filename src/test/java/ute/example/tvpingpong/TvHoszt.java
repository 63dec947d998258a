package ute.example.tvpingpong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import servlet.ServletDatabase;

// Plays the TV's part in the tests: the start screen's Intent, a drawing surface, touches, waiting
class TvHoszt {
    final List<ActivityController<FullscreenActivity>> jatekok = new ArrayList<>();

    // Fills the start screen as a player would and presses a button; returns the Intent it starts
    static Intent inditas(String gomb, String nev, String gmail, int jatekMod, int... opciok) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // uploads go to this machine: a closed port where no test started the servlet stand-in
        SharedPreferences beallitas = PreferenceManager.getDefaultSharedPreferences(main);
        // A URL already written by servlet() before this call is kept, not overwritten.
        if (!beallitas.contains("servletURL")) {
            beallitas.edit().putString("servletURL", "http://127.0.0.1:1/").commit();
        }
        ((EditText) main.findViewById(R.id.jatekosNeve)).setText(nev);
        ((EditText) main.findViewById(R.id.gmail)).setText(gmail);
        ((EditText) main.findViewById(R.id.szerverIPcime)).setText("127.0.0.1");
        ((Spinner) main.findViewById(R.id.jatekMod)).setSelection(jatekMod - 1);
        for (int opcio : opciok) {
            ((CheckBox) main.findViewById(opcio)).setChecked(true);
        }
        // gomb is a view id's resource name, looked up at run time; getIdentifier gives 0 for a
        // name that does not exist.
        main.findViewById(main.getResources().getIdentifier(gomb, "id", main.getPackageName())).performClick();
        // Null if the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    // Starts the servlet stand-in on a free loopback port and points the app's servletURL setting at it
    static ServletDatabase servlet(File adatbazis) throws Exception {
        // Port 0 makes the system choose a free port; getPort reports the one actually bound.
        ServletDatabase servlet = new ServletDatabase(0, adatbazis.getPath());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("servletURL", "http://127.0.0.1:" + servlet.getPort() + "/ServletDatabase.java/").commit();
        return servlet;
    }

    // Opens the game activity; with no surface yet, its game thread does not run
    FullscreenActivity megnyit(Intent intent) {
        // the sound files open as on a TV: MediaPlayer.create gives a player
        ShadowMediaPlayer.setMediaInfoProvider(forras -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<FullscreenActivity> c = Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
        // Recorded so leallit can tear every opened game down.
        jatekok.add(c);
        return c.get();
    }

    // Opens the game and hands its PongView a 1920x980 surface, as Android would
    FullscreenActivity jatek(Intent intent) {
        return feluletetAd(megnyit(intent));
    }

    static FullscreenActivity feluletetAd(FullscreenActivity a) {
        PongView v = a.findViewById(R.id.main);
        // Created before changed, in the order Android calls them; the size is the one the
        // TvFelulet canvas has.
        v.surfaceCreated(v.getHolder());
        v.surfaceChanged(v.getHolder(), 0, 1920, 980);
        return a;
    }

    void leallit() {
        for (ActivityController<FullscreenActivity> c : jatekok) {
            PongView v = c.get().findViewById(R.id.main);
            // The surface goes before the activity's pause, stop and destroy.
            v.surfaceDestroyed(v.getHolder());
            c.pause().stop().destroy();
        }
        // Emptied so a second leallit does nothing.
        jatekok.clear();
    }

    static PongThread szal(FullscreenActivity a) {
        return ((PongView) a.findViewById(R.id.main)).getGameThread();
    }

    // The game thread's own saved state: "humanPlayer", "computerPlayer" or "humanPlayer2" (left, top, score), "ball" (cx, cy, dx, dy)
    static float[] allapot(FullscreenActivity a, String kulcs) {
        Bundle b = new Bundle();
        szal(a).saveState(b);
        return b.getFloatArray(kulcs);
    }

    /**
     * Saved state is read first so the players' values are written back unchanged; dy becomes 0,
     * so the ball then moves only horizontally.
     */
    static void labdaHelyzete(FullscreenActivity a, float cx, float cy, float dx) {
        Bundle b = new Bundle();
        szal(a).saveState(b);
        b.putFloatArray("ball", new float[] {cx, cy, dx, 0});
        szal(a).restoreState(b);
    }

    static void erintes(FullscreenActivity a, float x, float y) {
        // Only a down event at time 0; no up event follows.
        a.findViewById(R.id.main).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static String szoveg(FullscreenActivity a, int id) {
        // Runs tasks waiting on the main looper first, so changes posted there show in the text.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void telik(long ms) {
        long vege = System.currentTimeMillis() + ms;
        // Goes through var, so a wait longer than its 15000 ms limit fails with "timed out waiting
        // for ".
        var("", () -> System.currentTimeMillis() >= vege);
    }

    static void var(String mire, BooleanSupplier feltetel) {
        // The limit is real time: 15000 ms after the call, whatever the condition.
        long vege = System.currentTimeMillis() + 15000;
        while (true) {
            // the main looper's clock is the game loop's clock: keep it in step with real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked before the timeout, so one that already holds returns even
            // past the limit.
            if (feltetel.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + mire, System.currentTimeMillis() < vege);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
