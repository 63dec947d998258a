/*
 * Robolectric tests of a networked game in one process. One FullscreenActivity hosts a server and
 * joins it itself, and a second one joins as the guest. They check that the host's W message sets
 * the guest's play area, mode and mines, and that ball, paddle and score updates pass between the
 * two. They also check that the host's listener can stop or be restarted without ending the game.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ute.example.tvpingpong.TvHoszt.allapot;
import static ute.example.tvpingpong.TvHoszt.erintes;
import static ute.example.tvpingpong.TvHoszt.inditas;
import static ute.example.tvpingpong.TvHoszt.szoveg;
import static ute.example.tvpingpong.TvHoszt.var;

import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land", shadows = TvFelulet.class)
public class HalozatiJatekTest {
    private final TvHoszt tv = new TvHoszt();

    @After
    public void leallit() {
        tv.leallit();
    }

    private FullscreenActivity szerver(int... opciok) {
        FullscreenActivity szerver = tv.jatek(inditas("menu_create_server", "Anna", "anna@example.com", 2, opciok));
        // Waits until the host's own connection is listed and named, which means its welcome line
        // has been read.
        var("the host to join its own server", () -> szerver.getUserList().size() == 1 && szerver.getUserList().get(0).name != null);
        return szerver;
    }

    @Test
    public void vendegCsatlakozikEsAPontotMegkapja() throws Exception {
        FullscreenActivity szerver = szerver();
        // The guest asks for mode 3, but the host's mode 2 arrives in the W message and replaces
        // it.
        FullscreenActivity vendeg = tv.jatek(inditas("menu_connect_server", "Bela", "bela@example.com", 3));

        // The W message's size, 1920 by 980, replaces the guest's own play area.
        var("the guest's W message", () -> vendeg.jatekterXfelbontasa == 1920);
        assertEquals(980, vendeg.jatekterYfelbontasa);
        assertEquals(2, vendeg.jatekMod);
        var("both names on both screens", () -> szoveg(vendeg, R.id.jatekosnevek).equals("Anna - Bela")
                && szoveg(szerver, R.id.jatekosnevek).equals("Anna - Bela"));
        assertEquals("bela@example.com", szerver.masodikGmail);

        // The 40-pixel tolerance allows for messages still in flight, and x != 960 shows the ball
        // has left its start.
        var("the guest's ball to follow the host's", () -> Math.abs(allapot(vendeg, "ball")[0] - allapot(szerver, "ball")[0]) < 40
                && allapot(vendeg, "ball")[0] != 960);

        // A touch at x 1702 on the guest moves its paddle, which the host sees as humanPlayer2 at
        // y 135.
        erintes(vendeg, 1702, 200);
        var("the guest's paddle on the host", () -> allapot(szerver, "humanPlayer2")[1] == 135);

        // Moving the host's paddle away from the ball makes it miss, as elenged does in
        // GepElleniJatekTest.
        erintes(szerver, 217, allapot(szerver, "ball")[1] < 490 ? 900 : 60);
        // the host lost the point, so the guest won it
        var("the point on the guest", () -> szoveg(vendeg, R.id.score).equals("0 - 1")
                && szoveg(vendeg, R.id.status).equals(vendeg.getString(R.string.mode_win)));
        // the host's saved state keeps each player's own paddle and score
        Bundle b = new Bundle();
        TvHoszt.szal(szerver).saveState(b);
        TvHoszt.szal(szerver).restoreState(b);
        assertEquals(200, allapot(szerver, "humanPlayer")[0], 0);
        assertEquals(0, allapot(szerver, "humanPlayer")[2], 0);
        // humanPlayer's index 0 stays at 200, and each player's score survives the save and
        // restore round trip.
        assertEquals(1, allapot(szerver, "humanPlayer2")[2], 0);
        // host and guest share one files folder here; the guest's own result lines are empty
        List<String> sorok = Files.readAllLines(new File(szerver.getFilesDir(), "SQL.sql").toPath());
        // Empty lines in the shared file are dropped before counting.
        sorok.removeIf(String::isEmpty);
        assertEquals(1, sorok.size());
        assertTrue(sorok.get(0), sorok.get(0).contains("values('anna@example.com', 'Anna', 'bela@example.com', 'Bela', 0, 1, "));
    }

    @Test
    public void azAknakAVendeghezIsEljutnak() {
        FullscreenActivity szerver = szerver(R.id.aknak);
        FullscreenActivity vendeg = tv.jatek(inditas("menu_connect_server", "Bela", "bela@example.com", 2));
        // The mines arrive as x;y;radius triples at the end of the W message, and four are
        // expected here.
        var("the mines on the guest", () -> vendeg.aknak == 1 && vendeg.akna[3] != null);
        for (int i = 0; i < 4; i++) {
            assertEquals(szerver.akna[i].x, vendeg.akna[i].x);
            assertEquals(szerver.akna[i].y, vendeg.akna[i].y);
            assertEquals(szerver.akna[i].radius, vendeg.akna[i].radius);
        }
    }

    @Test
    public void aSzerverLeallitasaUtanAVendegJatszikTovabb() throws Exception {
        FullscreenActivity szerver = szerver();
        FullscreenActivity vendeg = tv.jatek(inditas("menu_connect_server", "Bela", "bela@example.com", 2));
        var("the guest's W message", () -> vendeg.jatekterXfelbontasa == 1920);

        ChatServerThread figyelo = szerver.chatServerThread;
        // Stopping the listening thread must not drop a connection it has already accepted.
        figyelo.disconnect();
        figyelo.join(5000);
        assertFalse("the server still waits for players", figyelo.isAlive());
        erintes(vendeg, 1702, 200);
        var("the guest's paddle on the host", () -> allapot(szerver, "humanPlayer2")[1] == 135);
    }

    @Test
    public void aSzerverBezarasaUtanUjraLehetSzervert() {
        szerver();
        // After a full shutdown, a new host can start and join its own server again.
        tv.leallit();
        szerver();
    }
}
