/*
 * Image view that clips its drawing to a rectangle with 16 px rounded corners. onLayout caches the
 * view size, and onDraw builds the clip path from that size on every draw.
 */
package com.alvatix.mis.ui.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    /**
     * Width and height from the last layout, as floats; both are 0 before the first layout, so
     * nothing is clipped until then.
     */
    float height;
    float width;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so these
        // devices fall back to software rendering.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = getWidth();
        this.height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views 16 px or smaller in either direction draw unclipped. For a 100 x 50 view, the path
        // runs from (16,0) to (84,0), then curves through control point (100,0) to (100,16), and
        // the same pattern repeats at every corner.
        if(this.width > 16 && this.height > 16){
            Path path = new Path();
            path.moveTo(16, 0);
            path.lineTo(this.width - 16, 0);
            path.quadTo(this.width, 0, this.width, 16);
            path.lineTo(this.width, this.height - 16);
            path.quadTo(this.width, this.height, this.width - 16, this.height);
            path.lineTo(16, this.height);
            path.quadTo(0, this.height, 0, this.height - 16);
            path.lineTo(0, 16);
            path.quadTo(0, 0, 16, 0);
            // Clipping before super.onDraw confines the image to the rounded path.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }
}
