/*
 * Robolectric tests for uploading saved result lines. Each test writes SQL statements to SQL.sql
 * in the app files folder and starts a new game against a local servlet backed by a temporary
 * SQLite file. It waits for the upload dialog to close, then checks which rows reached the
 * database and whether the file was deleted. The file goes away only when every line is accepted
 * with the network up and the servlet reachable.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ute.example.tvpingpong.TvHoszt.inditas;
import static ute.example.tvpingpong.TvHoszt.var;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import servlet.ServletDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class FeltoltesTest {
    /**
     * SOR1 fills the fallabdapont column and SOR2 leaves it out, so both insert shapes are
     * covered. TabellaTest also reuses and edits these strings.
     */
    static final String SOR1 = " INSERT INTO EREDMENY (JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, GYOZELEM, VERESEG, REGIO, "
            + "BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA, fallabdapont) "
            + "values('anna@example.com', 'Anna', 'MicRobi', 'MicRobi', 1, 0, 'HU', 0, 0.6, 0, 0, 0, 2, 0) ";
    static final String SOR2 = " INSERT INTO EREDMENY (JATEKOS1_MAIL, JATEKOS1_NEV, JATEKOS2_MAIL, JATEKOS2_NEV, GYOZELEM, VERESEG, REGIO, "
            + "BEESESISZOG, REAKCIOIDO, NONAME, UTOMERET, SEBESSEG, JATEKFAJTA) "
            + "values('anna@example.com', 'Anna', 'bela@example.com', 'Béla', 0, 1, 'HU', 1, 0.6, 0, 1, 1, 3) ";

    @Rule
    public TemporaryFolder mappa = new TemporaryFolder();
    private final TvHoszt tv = new TvHoszt();
    private ServletDatabase servlet;
    private File adatbazis;
    private File sqlFajl;

    @Before
    public void servletInditasa() throws Exception {
        // A fresh database file per test keeps row counts independent between tests.
        adatbazis = mappa.newFile("eredmeny.db");
        servlet = TvHoszt.servlet(adatbazis);
        // This is the path the game uploads pending results from in these tests.
        sqlFajl = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SQL.sql");
    }

    @After
    public void leallit() throws Exception {
        tv.leallit();
        servlet.stop();
    }

    private int sorokSzama() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + adatbazis.getPath());
             ResultSet rs = c.createStatement().executeQuery("select count(*) from EREDMENY")) {
            return rs.getInt(1);
        }
    }

    private void feltoltes(String... sorok) throws Exception {
        // Each statement becomes one line. The file is truncated, so a later call replaces the
        // earlier lines.
        Files.write(sqlFajl.toPath(), List.of(sorok));
        tv.megnyit(inditas("menu_new_game", "Anna", "anna@example.com", 2));
        // The latest dialog no longer showing is taken as the end of the upload.
        var("the upload to finish", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mentettEredmenyekFeltoltodnekEsAFajlTorlodik() throws Exception {
        feltoltes(SOR1, SOR2);
        assertFalse(sqlFajl.exists());
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + adatbazis.getPath());
             ResultSet rs = c.createStatement().executeQuery("select JATEKOS2_NEV, GYOZELEM, JATEKFAJTA from EREDMENY order by JATEKFAJTA")) {
            assertTrue(rs.next());
            // Rows are ordered by JATEKFAJTA, so SOR1 (mode 2) comes before SOR2 (mode 3).
            assertEquals("MicRobi 1 2", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3));
            assertTrue(rs.next());
            assertEquals("Béla 0 3", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3));
            assertFalse(rs.next());
        }
    }

    @Test
    public void elutasitottSorVagyElerhetetlenServletEsetenMaradAFajl() throws Exception {
        feltoltes(SOR1, " INSERT INTO NINCSILYEN (A) values(1) ");
        assertTrue(sqlFajl.exists());
        // The valid first line is still inserted before the unknown table is rejected. That leaves
        // one row while the file stays.
        assertEquals(1, sorokSzama());

        servlet.stop();
        feltoltes(SOR2);
        assertTrue(sqlFajl.exists());
        // The servlet is started again so the @After stop has a running server to stop.
        servlet = TvHoszt.servlet(adatbazis);
    }

    @Test
    public void internetNelkulNemKuldSemmit() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, nothing is sent: the file stays and the table stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        feltoltes(SOR1);
        assertTrue(sqlFajl.exists());
        assertEquals(0, sorokSzama());
    }
}
