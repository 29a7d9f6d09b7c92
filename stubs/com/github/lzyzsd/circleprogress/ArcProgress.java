// Stand-in for the circle-progress library's ArcProgress: a 270-degree arc filled by progress/max, text below.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private String bottomText;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        // Custom XML attributes are not read here, unlike the library, which styles the arc from
        // them.
        super(context, attrs);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No centred progress number is drawn here, unlike the library, which shows it with a
        // suffix.
        float stroke = Math.max(1, Math.min(getWidth(), getHeight()) / 12f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        float ratio = max > 0 ? Math.max(0, Math.min(1f, progress / (float) max)) : 0;
        paint.setColor(Color.rgb(72, 138, 255));
        canvas.drawArc(oval, 135, 270 * ratio, false, paint);
        if (bottomText != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(stroke * 1.5f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(bottomText, getWidth() / 2f, getHeight() - stroke, paint);
        }
    }
}
