/*
 * Checks that pressing the new-game button starts FullscreenActivity with the form's values turned
 * into intent extras.
 */
package ute.example.tvpingpong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class MainActivityTest {

    @Test
    public void ujJatekGombAzUrlapAdataivalIndit() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.jatekosNeve)).setText("Anna");
        ((EditText) main.findViewById(R.id.gmail)).setText("anna@example.com");
        ((Spinner) main.findViewById(R.id.jatekMod)).setSelection(2);
        ((CheckBox) main.findViewById(R.id.utomeret)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.aknak)).setChecked(true);
        main.findViewById(R.id.menu_new_game).performClick();

        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("menu_new_game", i.getStringExtra("MENU"));
        assertEquals("Anna", i.getStringExtra("jatekosNeve"));
        assertEquals("anna@example.com", i.getStringExtra("gmail"));
        assertEquals(main.getFilesDir().getAbsolutePath(), i.getStringExtra("programUtvonala"));
        // Spinner position 2 arrives as jatekMod 3 because of the +1 offset.
        assertEquals(3, i.getIntExtra("jatekMod", 0));
        assertEquals(1, i.getIntExtra("utomeret", 0));
        assertEquals(1, i.getIntExtra("aknak", 0));
        // A missing extra would return the default -1, so reading 0 shows that an unchecked box is
        // still sent.
        assertEquals(0, i.getIntExtra("sebesseg", -1));
        // The reaction speed is always 0.6, whatever the form holds.
        assertEquals(0.6f, i.getFloatExtra("szamitogepReagalasisebessege", 0), 0);
    }
}
