package com.draterel.screenaway.utilities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A ring that shows a span of a scale as an arc, such as a profile's hours on a 24-hour ring. The
 * arc runs clockwise from start to end, with 0 at the top, and the centre shows the share of the
 * scale that the span covers.
 */
public class CircleDisplay extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int animDuration;
    private float valueWidthPercent = 50f;
    private int formatDigits;
    private String unit = "";
    private float start, end, max = 1f;
    /**
     * How much of the arc is drawn, from 0 to 1; below 1 only while the arc is animated in.
     */
    private float phase = 1f;

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.parseColor("#DD0039"));
        textPaint.setColor(arcPaint.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAnimDuration(int durationMillis) {
        animDuration = durationMillis;
    }

    /**
     * The ring's thickness as a percentage of its radius.
     */
    public void setValueWidthPercent(float percent) {
        valueWidthPercent = percent;
    }

    /**
     * Digits after the decimal point of the centre text.
     */
    public void setFormatDigits(int digits) {
        formatDigits = digits;
    }

    /**
     * The alpha, from 0 to 255, of the ring behind the arc.
     */
    public void setDimAlpha(int alpha) {
        ringPaint.setAlpha(alpha);
    }

    /**
     * The ring only shows a span and takes no input, so touch and step size have nothing to act
     * on.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setStepSize(float stepSize) {
    }

    public void showValue(float start, float end, float max, boolean animate) {
        this.start = start;
        this.end = end;
        this.max = max;
        if (animate && animDuration > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animDuration);
            animator.addUpdateListener(animation -> {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            phase = 1f;
            invalidate();
        }
    }

    /**
     * The span's share of the scale, in percent.
     */
    private float spanPercent() {
        float span = end >= start ? end - start : max - start + end;
        return span / max * 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float strokeWidth = radius * valueWidthPercent / 100f;
        float ringRadius = radius - strokeWidth / 2f;
        ringPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeWidth(strokeWidth);
        ringBounds.set(getWidth() / 2f - ringRadius, getHeight() / 2f - ringRadius,
                getWidth() / 2f + ringRadius, getHeight() / 2f + ringRadius);
        canvas.drawOval(ringBounds, ringPaint);
        canvas.drawArc(ringBounds, start / max * 360f - 90f, spanPercent() * 3.6f * phase, false, arcPaint);
        textPaint.setTextSize(radius / 3f);
        String text = String.format(Locale.US, "%." + formatDigits + "f %s", spanPercent(), unit);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
    }
}
