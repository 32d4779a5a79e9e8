package cn.gov.zentatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.gov.zentatra.R;

/**
 * A ring that fills clockwise from its start degree with the progress (0 to 100), with the
 * percentage in its middle. Colours, widths and text size come from the CircleProgressBar attrs.
 */
public class CircleProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int startDegree;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        float density = getResources().getDisplayMetrics().density;
        float stroke = a.getDimension(R.styleable.CircleProgressBar_progress_stroke_width, 6 * density);
        backgroundPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_background_color, 0xFFE5E5E5));
        progressPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_start_color, 0xFF1E88E5));
        textPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_text_color, 0xFF333333));
        textPaint.setTextSize(a.getDimension(R.styleable.CircleProgressBar_progress_text_size, 16 * density));
        startDegree = a.getInt(R.styleable.CircleProgressBar_progress_start_degree, -90);
        a.recycle();
        for (Paint paint : new Paint[]{backgroundPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = backgroundPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        canvas.drawArc(oval, startDegree, 360f * progress / 100, false, progressPaint);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
