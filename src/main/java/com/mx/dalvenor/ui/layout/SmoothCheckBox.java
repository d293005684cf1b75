/*
 * setChecked alone changes the state and fillProgress, either at once or through a ValueAnimator
 * whose updates set fillProgress and call invalidate; onDraw only reads it. The outline is always
 * drawn, the fill circle scales with fillProgress, and the tick is drawn only at 1, so it appears
 * only after a filling animation ends. The listener runs synchronously inside setChecked, before
 * any animation frame.
 */
package com.mx.dalvenor.ui.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box: an outlined circle, filled and ticked when checked. A change of state
 * redraws it, growing or shrinking the fill briefly when animated, and tells the listener.
 */
public class SmoothCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox box, boolean isChecked);
    }

    /**
     * Each new animator runs the full 300 ms, even when it reverses from a fillProgress left
     * mid-way.
     */
    private static final long ANIM_DURATION = 300L;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    private boolean checked;
    /** 0 shows the empty box, 1 the filled and ticked one. */
    private float fillProgress;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        // One pixel per density unit makes the outline 1 dp wide; onDraw also insets the radius by
        // this width.
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(0xff9e9e9e);
        fillPaint.setColor(0xff00b386);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(Color.WHITE);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animate) {
        // A repeat of the current state returns here, so it neither redraws nor calls the
        // listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (animator != null) {
            // Stops the old animator's updates from overwriting fillProgress once the new target
            // is set.
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            animator = ValueAnimator.ofFloat(fillProgress, target);
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(animation -> {
                fillProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fillProgress = target;
            invalidate();
        }
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, a 40 × 40 view at density 2 gives cx = cy = 20 and radius = 20 − 2 = 18,
        // keeping the stroke inside the view.
        float radius = Math.min(cx, cy) - boxPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, boxPaint);
        if (fillProgress <= 0f) {
            return;
        }
        canvas.drawCircle(cx, cy, radius * fillProgress, fillPaint);
        if (fillProgress >= 1f) {
            tickPath.reset();
            // With radius 18 around (20, 20) the tick runs (11, 20) to (18.2, 27.2) to (29, 13.7).
            tickPath.moveTo(cx - radius * 0.5f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
            tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
            canvas.drawPath(tickPath, tickPaint);
        }
    }
}
