/*
 * Robolectric tests of single-player games against the computer on a 1920dp by 1080dp landscape
 * screen, with TvFelulet registered as a shadow. Each test starts FullscreenActivity through
 * TvHoszt and places the ball or the player's paddle. It then polls the game thread's state until
 * a point, a bounce or a stored result appears. In the arrays read through allapot, index 2 is
 * checked as a player's score and as the ball's horizontal speed.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ute.example.tvpingpong.TvHoszt.allapot;
import static ute.example.tvpingpong.TvHoszt.erintes;
import static ute.example.tvpingpong.TvHoszt.inditas;
import static ute.example.tvpingpong.TvHoszt.labdaHelyzete;
import static ute.example.tvpingpong.TvHoszt.szoveg;
import static ute.example.tvpingpong.TvHoszt.telik;
import static ute.example.tvpingpong.TvHoszt.var;

import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land", shadows = TvFelulet.class)
public class GepElleniJatekTest {
    private final TvHoszt tv = new TvHoszt();

    @After
    public void leallit() {
        tv.leallit();
    }

    /**
     * A missing file counts as no saved lines rather than as an error.
     */
    private static List<String> sqlSorok(FullscreenActivity a) throws Exception {
        File f = new File(a.getFilesDir(), "SQL.sql");
        return f.exists() ? Files.readAllLines(f.toPath()) : List.of();
    }

    // Moves the player's paddle far from the ball, so the ball passes it
    private static void elenged(FullscreenActivity a) {
        // A touch at x 217 moves the player's paddle to the far end from the ball. A ball at y 150
        // sends the paddle to y 900, and one at y 600 sends it to y 60.
        erintes(a, 217, allapot(a, "ball")[1] < 490 ? 900 : 60);
    }

    @Test
    public void gepEllenAPontSzamitEsMentodik() throws Exception {
        FullscreenActivity a = tv.jatek(inditas("menu_new_game", "Anna", "anna@example.com", 2, R.id.hangKiBe));
        assertEquals("Anna - MicRobi", szoveg(a, R.id.jatekosnevek));

        labdaHelyzete(a, 960, 150, -8);
        var("the computer's paddle to reach the ball", () -> allapot(a, "computerPlayer")[1] <= 150);
        // Confirms the ball really moved left from x 960 while the computer's paddle tracked it.
        assertTrue(allapot(a, "ball")[0] < 960);

        elenged(a);
        var("the computer's point", () -> allapot(a, "computerPlayer")[2] == 1);
        assertEquals("0    1", szoveg(a, R.id.score));
        assertEquals(a.getString(R.string.mode_lose), szoveg(a, R.id.status));
        List<String> sorok = sqlSorok(a);
        assertEquals(1, sorok.size());
        // GYOZELEM 0 and VERESEG 1 record the human player's loss, with the computer's name in
        // both second-player columns.
        assertTrue(sorok.get(0), sorok.get(0).contains("values('anna@example.com', 'Anna', 'MicRobi', 'MicRobi', 0, 1, "));
        // The tail follows the column order of FeltoltesTest.SOR1: NONAME, UTOMERET and SEBESSEG
        // are 0, JATEKFAJTA is 2 and fallabdapont is 0.
        assertTrue(sorok.get(0), sorok.get(0).contains(", 0, 0, 0, 2, 0) "));
        // The sound is on only because R.id.hangKiBe was passed to inditas.
        var("the losing sound", () -> shadowOf(TvHoszt.szal(a).mediaPlayerVereseg).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void fallabdaAzUtesekSzamatMentiVeszteskor() throws Exception {
        FullscreenActivity a = tv.jatek(inditas("menu_new_game", "Anna", "anna@example.com", 1));
        // In mode 1 the paddle is placed at the ball's height, so the returns build up in index 2
        // of humanPlayer.
        labdaHelyzete(a, 600, 490, -8);
        erintes(a, 217, 490);
        var("two hits against the wall", () -> allapot(a, "humanPlayer")[2] >= 2);

        elenged(a);
        var("the lost rally", () -> a.fallabdapont >= 2);
        // After the lost rally both scores are 0 again. The hit count survives only in
        // fallabdapont and in the saved line.
        assertEquals(0, allapot(a, "humanPlayer")[2], 0);
        assertEquals(0, allapot(a, "computerPlayer")[2], 0);
        List<String> sorok = sqlSorok(a);
        assertEquals(1, sorok.size());
        // The line ends with JATEKFAJTA 1 and the rally's hit count.
        assertTrue(sorok.get(0), sorok.get(0).endsWith(", 1, " + a.fallabdapont + ") "));
    }

    @Test
    public void kozepsoFalakEsPalankokVisszafordítjakALabdat() {
        FullscreenActivity a = tv.jatek(inditas("menu_new_game", "Anna", "anna@example.com", 3));
        labdaHelyzete(a, 880, 100, 8);
        // In mode 3 a ball sent right from x 880 must turn (dx below 0) before it passes x 944 -
        // 15.
        var("the centre wall to turn the ball", () -> allapot(a, "ball")[2] < 0);
        assertTrue(allapot(a, "ball")[0] < 944 - 15);

        FullscreenActivity h = tv.jatek(inditas("menu_new_game", "Anna", "anna@example.com", 4));
        labdaHelyzete(h, 120, 100, -8);
        // In mode 4 a ball heading left must be turned back before the computer can score.
        var("the board to turn the ball", () -> allapot(h, "ball")[2] > 0);
        assertEquals(0, allapot(h, "computerPlayer")[2], 0);
    }

    @Test
    public void tizenotPontnalVegeAJateknak() {
        FullscreenActivity a = tv.jatek(inditas("menu_new_game", "Anna", "anna@example.com", 2));
        Bundle b = new Bundle();
        // Saving the Bundle, editing it and restoring it sets the computer's score to 14 without
        // playing 14 points.
        TvHoszt.szal(a).saveState(b);
        float[] gep = b.getFloatArray("computerPlayer");
        gep[2] = 14;
        TvHoszt.szal(a).restoreState(b);

        elenged(a);
        var("the fifteenth point", () -> allapot(a, "computerPlayer")[2] == 15);
        assertEquals(a.getString(R.string.vege), szoveg(a, R.id.status));
        float cx = allapot(a, "ball")[0];
        erintes(a, 960, 490);
        // After the fifteenth point, a touch followed by 500 ms of simulated time must leave the
        // ball where it was.
        telik(500);
        assertEquals(cx, allapot(a, "ball")[0], 0);
    }

    @Test
    public void fokuszVesztesSzunetelEsErintesreFolytatodik() {
        FullscreenActivity a = tv.jatek(inditas("menu_new_game", "Anna", "anna@example.com", 2));
        PongView v = a.findViewById(R.id.main);
        v.onWindowFocusChanged(false);
        assertEquals(a.getString(R.string.mode_pause), szoveg(a, R.id.status));
        float cx = allapot(a, "ball")[0];
        // While paused, the ball stays put through 500 ms of simulated time.
        telik(500);
        assertEquals(cx, allapot(a, "ball")[0], 0);

        erintes(a, 960, 490);
        var("the ball to move again", () -> allapot(a, "ball")[0] != cx);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void kilepesEsVisszateresUtanFolytathato() {
        FullscreenActivity a = tv.jatek(inditas("menu_new_game", "Anna", "anna@example.com", 2));
        PongView v = a.findViewById(R.id.main);
        // Pausing and stopping the activity and destroying its surface, then starting and resuming
        // it, imitates leaving and coming back. feluletetAd then gives the view a surface again.
        tv.jatekok.get(0).pause().stop();
        v.surfaceDestroyed(v.getHolder());
        tv.jatekok.get(0).start().resume();
        TvHoszt.feluletetAd(a);

        float cx = allapot(a, "ball")[0];
        erintes(a, 960, 490);
        var("the ball to move on the new surface", () -> allapot(a, "ball")[0] != cx);
    }

    @Test
    public void ujraletrehozasUtanMegmaradAzAllas() {
        FullscreenActivity a = tv.jatek(inditas("menu_new_game", "Anna", "anna@example.com", 2));
        elenged(a);
        var("the computer's point", () -> allapot(a, "computerPlayer")[2] == 1);

        // Recreating the activity must carry both scores over to the new instance.
        tv.jatekok.get(0).recreate();
        FullscreenActivity uj = TvHoszt.feluletetAd(tv.jatekok.get(0).get());
        assertEquals(1, allapot(uj, "computerPlayer")[2], 0);
        assertEquals(0, allapot(uj, "humanPlayer")[2], 0);
    }
}
