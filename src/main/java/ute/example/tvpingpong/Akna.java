package ute.example.tvpingpong;

import android.graphics.Paint;
import android.graphics.RectF;

// Akna a pályán: kör, a labdát a köré írt négyzetével ütköztetjük
public class Akna {
    int x;
    int y;
    int radius;
    Paint paint;
    RectF bounds;

    public Akna(int x, int y, int radius, Paint paint) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.paint = paint;
        // The collision square is the circle's bounding box: x=100, y=50, radius=10 gives 90..110
        // by 40..60.
        this.bounds = new RectF(x - radius, y - radius, x + radius, y + radius);
    }
}
