package ute.example.tvpingpong;

import android.graphics.Paint;
import android.graphics.RectF;

// Egy ütő: mérete, színe, helyzete, pontszáma és az ütközés utáni felvillanás számlálója
public class Player {
    int paddleWidth;
    int paddleHeight;
    Paint paint;
    RectF bounds;
    RectF bounds2;
    int score;
    int collision;
    float left;
    float top;

    /**
     * Bounds start at the origin with the paddle's size. bounds2 is not set here and stays null.
     */
    public Player(int paddleWidth, int paddleHeight, Paint paint) {
        this.paddleWidth = paddleWidth;
        this.paddleHeight = paddleHeight;
        this.paint = paint;
        this.bounds = new RectF(0, 0, paddleWidth, paddleHeight);
    }
}
