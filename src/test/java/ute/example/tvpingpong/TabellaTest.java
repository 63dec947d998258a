/*
 * Robolectric tests for the results-table dialog against a local servlet with a temporary SQLite
 * database. Setup inserts result rows. Each test then fills the e-mail field, clicks the table
 * button and waits for the list, the no-results dialog or the error dialog. One test parses
 * servlet XML directly.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ute.example.tvpingpong.TvHoszt.var;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import servlet.ServletDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class TabellaTest {
    @Rule
    public TemporaryFolder mappa = new TemporaryFolder();
    private ServletDatabase servlet;
    private File adatbazis;

    @Before
    public void servletInditasa() throws Exception {
        adatbazis = mappa.newFile("eredmeny.db");
        servlet = TvHoszt.servlet(adatbazis);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + adatbazis.getPath());
             Statement st = c.createStatement()) {
            // a squash game, two games against the computer and a game where Anna was the second player
            st.executeUpdate(FeltoltesTest.SOR1.replace("1, 0, 'HU', 0, 0.6, 0, 0, 0, 2, 0", "0, 1, 'HU', 1, 0.6, 0, 0, 0, 1, 7"));
            st.executeUpdate(FeltoltesTest.SOR1);
            // A second mode-2 game, this time lost, to sit beside SOR1's win.
            st.executeUpdate(FeltoltesTest.SOR1.replace("1, 0, 'HU'", "0, 1, 'HU'"));
            // Swapping the player columns makes the searched e-mail the second player of SOR2's
            // game.
            st.executeUpdate(FeltoltesTest.SOR2.replace("'anna@example.com', 'Anna', 'bela@example.com', 'Béla'",
                    "'bela@example.com', 'Béla', 'anna@example.com', 'Anna'"));
        }
    }

    @After
    public void leallit() throws Exception {
        servlet.stop();
    }

    private MainActivity tabella(String gmail) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.gmail)).setText(gmail);
        main.findViewById(R.id.tabella).performClick();
        return main;
    }

    private static ListView lista(MainActivity main) {
        Tabella t = (Tabella) main.getSupportFragmentManager().findFragmentByTag(Tabella.TAG);
        // Stays null until the fragment exists and has a view, so callers keep polling through
        // var.
        return t == null || t.getView() == null ? null : (ListView) t.getView().findViewById(R.id.kategoriaListView);
    }

    private static String sor(ListView lista, int i) {
        View v = lista.getAdapter().getView(i, null, lista);
        // Joins the four cells of one adapter row with " | " so a row can be compared as one
        // string.
        return ((TextView) v.findViewById(R.id.nev)).getText() + " | " + ((TextView) v.findViewById(R.id.datum)).getText()
                + " | " + ((TextView) v.findViewById(R.id.probalkozasokszama)).getText() + " | " + ((TextView) v.findViewById(R.id.szint)).getText();
    }

    @Test
    public void aJatekosEredmenyeiATabellaban() {
        MainActivity main = tabella("anna@example.com");
        var("the results list", () -> lista(main) != null && lista(main).getAdapter() != null);
        ListView lista = lista(main);
        // There are four rows in the database but three in the list, because the two mode-2 games
        // share one line.
        assertEquals(3, lista.getAdapter().getCount());
        // The mode-1 line shows the best hit count, 7, after "MAX:" and lists only the BEESESISZOG
        // option.
        assertEquals("Gép elleni játék - Fallabda | Anna - MicRobi | MAX:  - 7 | Kis beesési szög, ", sor(lista, 0));
        // Mode-2 games are shown as wins - losses, here 1 - 1. No option flag is set, so the last
        // cell is empty.
        assertEquals("Gép elleni játék - Klasszikus | Anna - MicRobi | 1 - 1 | ", sor(lista, 1));
        // Seen from the second player, SOR2's loss reads 1 - 0, and its three set flags appear as
        // option texts.
        assertEquals("Ember elleni játék - Falak a középvonalon | Anna - Béla | 1 - 0 | Kis beesési szög, Rövid ütő, Gyors labda, ", sor(lista, 2));
    }

    @Test
    public void sortoresekAValaszbanNemKerulnekACellakba() {
        ArrayList<String[]> sorok = new ArrayList<String[]>();
        // Line breaks between tags must not become cell text, and the two cells keep their order.
        HTTPServletResponseFeldogozas.xmlFajlboljTableFeltoltes("<RESULTS>\n<ROW>\n<NEV>Anna</NEV><GYOZELEM>1</GYOZELEM></ROW></RESULTS>", sorok);
        assertEquals(1, sorok.size());
        assertEquals("Anna", sorok.get(0)[0]);
        assertEquals("1", sorok.get(0)[1]);
    }

    @Test
    public void eredmenyNelkulUzenetAblak() {
        // An e-mail with no rows gets a message dialog instead of a list.
        tabella("senki@example.com");
        var("the no-results dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(d.getContext().getString(R.string.uzenetablak3), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void szerverHibaAHibaAblakban() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + adatbazis.getPath())) {
            // Dropping the table makes the servlet fail, and its error text reaches the dialog
            // unchanged.
            c.createStatement().executeUpdate("drop table EREDMENY");
        }
        tabella("anna@example.com");
        // Waits until the latest alert is no longer a progress dialog.
        var("the error dialog", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        CharSequence uzenet = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        assertEquals("ERROR: [SQLITE_ERROR] SQL error or missing database (no such table: EREDMENY)", uzenet.toString());
    }
}
