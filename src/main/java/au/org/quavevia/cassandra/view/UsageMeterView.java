package au.org.quavevia.cassandra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import au.org.quavevia.cassandra.R;

/**
 * A ring meter: the arc is the used share of the allowance, the tick is how far the bill cycle
 * has gone. An unlimited item shows a full ring in its own colour, with no tick.
 */
public class UsageMeterView extends View {

    private static final int TRACK_COLOUR = Color.LTGRAY;
    private static final int OVER_COLOUR = Color.rgb(0xC6, 0x28, 0x28);
    private static final int UNLIMITED_COLOUR = Color.rgb(0x2E, 0x7D, 0x32);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float usage;
    private float period;
    private boolean unlimited;

    public UsageMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setUsage(float usage) {
        this.usage = usage;
        invalidate();
    }

    public void setPeriod(float period) {
        this.period = period;
        invalidate();
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);

        paint.setColor(TRACK_COLOUR);
        canvas.drawArc(bounds, 0, 360, false, paint);

        if (unlimited) {
            paint.setColor(UNLIMITED_COLOUR);
            canvas.drawArc(bounds, 0, 360, false, paint);
            return;
        }

        // A share over 1 fills the ring in the over colour. NaN (nothing against nothing) draws
        // no arc.
        paint.setColor(usage > 1 ? OVER_COLOUR
                : ContextCompat.getColor(getContext(), R.color.colorQuaveviaOrange));
        canvas.drawArc(bounds, -90, 360 * Math.min(usage, 1f), false, paint);

        paint.setColor(Color.DKGRAY);
        canvas.drawArc(bounds, -90 + 360 * period - 2, 4, false, paint);
    }
}
