package ute.example.tvpingpong;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A tabella sorának egy cellája (tabellarow layout)
public class ListItmViewTabella extends TextView {

    /**
     * The two-argument constructor lets the layout inflater build this view from XML.
     */
    public ListItmViewTabella(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
