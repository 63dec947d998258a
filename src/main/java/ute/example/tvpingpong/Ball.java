package ute.example.tvpingpong;

import android.graphics.Paint;

// A labda: középpontja, sugara és sebessége
public class Ball {
    int radius;
    float cx;
    float cy;
    /**
     * Velocity components; cx and cy are the centre, not a corner.
     */
    float dx;
    float dy;
    Paint paint;

    public Ball(int radius, Paint paint) {
        this.radius = radius;
        this.paint = paint;
    }
}
