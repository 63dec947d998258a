/*
 * Start screen that collects the player's form input. It then either opens the results-table
 * dialog or launches FullscreenActivity. One click handler serves all four buttons. For the three
 * game buttons it packs the form fields, the option checkboxes and the network state into intent
 * extras.
 */
package ute.example.tvpingpong;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Locale;

// Kezdőképernyő: név, e-mail, szerver címe, játékmód és beállítások, majd játék vagy tabella
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used as the log tag.
     */
    String prgNeve = "pingpong";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d(prgNeve, "*** MainActivity - onCreate()*** ");
        findViewById(R.id.menu_new_game).setOnClickListener(this);
        findViewById(R.id.menu_create_server).setOnClickListener(this);
        findViewById(R.id.menu_connect_server).setOnClickListener(this);
        findViewById(R.id.tabella).setOnClickListener(this);
    }

    /**
     * Views are looked up by id on each click, so the form is read as it stands at click time.
     * bejelolve turns a checkbox into 1 or 0.
     */
    private String szoveg(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private int bejelolve(int id) {
        return ((CheckBox) findViewById(id)).isChecked() ? 1 : 0;
    }

    @Override
    public void onClick(View v) {
        // The e-mail is read first because both the table path and the game path use it.
        String gmail = szoveg(R.id.gmail);
        if (v.getId() == R.id.tabella) {
            Tabella.newInstance(FullscreenActivity.partnerID, FullscreenActivity.adatbazisNeve,
                    FullscreenActivity.servletURLBeallitas(this), gmail).show(getSupportFragmentManager(), Tabella.TAG);
            // The table path returns before the network check and never starts the game.
            return;
        }
        NetworkInfo halozat = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Intent i = new Intent(this, FullscreenActivity.class);
        // The clicked button's resource entry name, such as menu_new_game, tells
        // FullscreenActivity which button started it.
        i.putExtra("MENU", getResources().getResourceEntryName(v.getId()));
        i.putExtra("gmail", gmail);
        i.putExtra("jatekosNeve", szoveg(R.id.jatekosNeve));
        i.putExtra("szerverIPcime", szoveg(R.id.szerverIPcime));
        i.putExtra("programUtvonala", getFilesDir().getAbsolutePath());
        i.putExtra("internetStatus", halozat != null && halozat.isConnected() ? "Connected to Internet" : "Not connected to Internet");
        i.putExtra("locale", Locale.getDefault().getCountry());
        // Spinner positions start at 0 but modes start at 1, so position 2 is sent as mode 3.
        i.putExtra("jatekMod", ((Spinner) findViewById(R.id.jatekMod)).getSelectedItemPosition() + 1);
        i.putExtra("beesesiszog", bejelolve(R.id.beesesiszog));
        i.putExtra("utomeret", bejelolve(R.id.utomeret));
        i.putExtra("sebesseg", bejelolve(R.id.sebesseg));
        i.putExtra("aknak", bejelolve(R.id.aknak));
        i.putExtra("hangKiBe", bejelolve(R.id.hangKiBe));
        // The computer's reaction speed is fixed here and not taken from the form.
        i.putExtra("szamitogepReagalasisebessege", 0.6f);
        Log.d(prgNeve, "*** MainActivity - " + i.getStringExtra("MENU") + " ***");
        startActivity(i);
    }
}
