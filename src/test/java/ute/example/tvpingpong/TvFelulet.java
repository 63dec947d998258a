/*
 * Robolectric shadow for SurfaceView whose getHolder returns a fake holder, so code under test
 * that locks a canvas draws onto an in-memory bitmap instead of a real surface.
 */
package ute.example.tvpingpong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

// The host's part: a SurfaceView whose holder locks a Canvas on a TV-sized Bitmap
@Implements(SurfaceView.class)
public class TvFelulet extends ShadowSurfaceView {
    /**
     * The bitmap is 1920x980, the same size the tests pass to surfaceChanged.
     */
    private final Canvas vaszon = new Canvas(Bitmap.createBitmap(1920, 980, Bitmap.Config.ARGB_8888));
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored: every lock returns this one canvas, so each frame
            // draws over the last.
            return vaszon;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
