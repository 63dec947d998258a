package ute.example.tvpingpong;

import android.graphics.Paint;
import android.graphics.RectF;

// Fal vagy palánk a pályán, a labda visszapattan róla
public class Fal {
    RectF bounds;
    Paint paint;

    public Fal(int x, int y, int width, int height, Paint paint) {
        // Width and height are sizes, not right and bottom coordinates.
        this.bounds = new RectF(x, y, x + width, y + height);
        this.paint = paint;
    }
}
