/*
 * Draws a QR scanning viewfinder over the base viewfinder view: four corner brackets around the
 * frame rectangle and a dimmed mask outside it. Inside the frame it shows either a captured result
 * bitmap or a moving gradient scan line with candidate points. Each onDraw first refreshes the
 * inherited frameRect and returns early if there is none. It ends by scheduling a redraw of the
 * frame area so the line keeps moving. Candidate points pass between frames through the inherited
 * possibleResultPoints and lastPossibleResultPoints lists, and a centered hint is drawn last.
 */
package com.cp.qrcode.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.cp.sdk.common.gui.SizeHelper;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import scanner.core.view.decode.widget.BaseViewfinderView;

public class QrViewfinderView extends BaseViewfinderView {

    /**
     * Each corner arm is this fraction of the frame's width or height, so a 400px wide frame gets
     * 40px horizontal arms.
     */
    public float cornerRatio = 0.1f;
    public LinearGradient scanLineGradient;

    /**
     * Thickness of every corner arm, converted from dip to pixels with the display density.
     */
    public float cornerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());

    public int cornerColor = 0xff00ffbf;
    /**
     * Vertical position of the scan line measured from frame.top, advanced once per drawn frame.
     */
    public int scanLineOffset = 0;
    public float scanLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    public float scanLineStep = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    /**
     * The stops and colors make a horizontal gradient that fades from transparent at both frame
     * edges to opaque at the center.
     */
    public float gradientPositions[] = new float[]{0f, 0.5f, 1f};
    public int gradientColors[] = new int[]{0x00ffffff, 0xff00ffbf, 0x00ffffff};


    public QrViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // 更新frameRect
        refreshFrame();

        Rect frame = frameRect;
        if (frame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 画四个角
        paint.setColor(cornerColor);
        // top left
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * cornerRatio, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + frame.height() * cornerRatio, paint);
        // top right
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + frame.height() * cornerRatio, paint);
        // bottom left
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + frame.width() * cornerRatio, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * cornerRatio, frame.left + cornerWidth, frame.bottom, paint);
        // bottom right
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - frame.height() * cornerRatio, frame.right, frame.bottom, paint);

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(bitmap != null ? defaultMaskColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side and bottom bands start one pixel past frame.right and frame.bottom, so those
        // edge pixels are not masked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (bitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(bitmap, null, frame, paint);
        } else {

            // 画扫描线
            scanLineOffset += scanLineStep;
            if (scanLineOffset > frame.height()) {
                scanLineOffset = 0;
            }
            // A new gradient is built every frame because its y coordinate follows the moving
            // offset.
            scanLineGradient = new LinearGradient(frame.left, frame.top + scanLineOffset, frame.right, frame.top + scanLineOffset, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(scanLineGradient);
            canvas.drawRect(frame.left, frame.top + scanLineOffset, frame.right, frame.top + scanLineOffset + scanLineHeight, paint);
            paint.setShader(null);

            // 画result points
            Rect previewFrame = getPreviewFrame();
            // Point coordinates are in preview space and are scaled into the frame. A 480px wide
            // preview with a 240px frame gives scaleX 0.5, so a point at x 100 is drawn 50px right
            // of frame.left.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            // Both lists are captured before being replaced, so this frame draws the fresh points
            // large and last frame's points small and faded.
            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // A new empty list takes new points, while the current ones become the faded set
                // for the next frame.
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setColor(resultPointColor);
                paint.setAlpha(160);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setColor(resultPointColor);
                paint.setAlpha(80);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            3.0f, paint);
                }
            }

        }

        // 刷新动画
        postInvalidateDelayed(1L, frame.left, frame.top, frame.right, frame.bottom);

        drawHint(canvas, width / 2, frame.bottom);
    }


    /**
     * The text is centered on x = left with its baseline one margin above top, which onDraw passes
     * as frame.bottom, so the text sits just inside the frame's bottom edge.
     */
    public final void drawHint(Canvas canvas, int left, int top) {
        SizeHelper.prepare(getContext());

        final int margin = SizeHelper.fromPxWidth(10);
        // 提示文字
        final int hintSize = SizeHelper.fromPxWidth(18);
        Paint hintPaint = new Paint();
        hintPaint.setStyle(Paint.Style.FILL);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextSize(hintSize);
        canvas.drawText("请扫描守卫人的二维码", left, top - margin, hintPaint);
    }

}
