/*
 * Stand-in for the WaveLineView library's animated wave line: a sine line drawn in onDraw that
 * moves while running; startAnim() starts the animation and stopAnim() stops it.
 */
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private float phase;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF880E4F);
    }

    public void startAnim() {
        running = true;
        invalidate();
    }

    public void stopAnim() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        path.reset();
        path.moveTo(0, middle);
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, middle + middle * 0.8f * (float) Math.sin(4 * Math.PI * x / width + phase));
        }
        canvas.drawPath(path, paint);
        if (running) {
            phase += 0.2f;
            postInvalidateOnAnimation();
        }
    }
}
