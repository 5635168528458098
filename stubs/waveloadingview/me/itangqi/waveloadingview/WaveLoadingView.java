/*
 * Stand-in for the view library me.itangqi.waveloadingview, which no registry here serves.
 * A small working view with only what the app uses: a circle filled up to the progress value
 * with a moving wave edge, and a title drawn in its centre.
 */
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private ValueAnimator animator;
    private float waveShift;
    private int progressValue;
    private String centerTitle = "";

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the library, which reads its own styling attributes from the layout, this stub
        // ignores them and uses the fixed colours and sizes set here.
        wavePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        borderPaint.setColor(Color.rgb(0x90, 0xA4, 0xAE));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        titlePaint.setColor(Color.rgb(0x21, 0x21, 0x21));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(36);
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    /**
     * Percent filled, kept within 0 to 100.
     */
    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void startAnimation() {
        endAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            waveShift = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void endAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        endAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 2f;
        float level = height - height * progressValue / 100f;
        float amplitude = progressValue > 0 && progressValue < 100 ? height / 20f : 0f;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double phase = 2 * Math.PI * (x / width + waveShift);
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin(phase)));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.save();
        Path circle = new Path();
        // The shape is always a circle here, while the library also offers other shapes.
        circle.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(width / 2f, height / 2f, radius - 2, borderPaint);
        canvas.drawText(centerTitle, width / 2f, height / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f, titlePaint);
    }
}
