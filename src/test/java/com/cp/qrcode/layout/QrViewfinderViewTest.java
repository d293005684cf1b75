/*
 * Robolectric tests that draw QrViewfinderView, laid out at 500 × 500, one frame at a time by
 * calling onDraw on a fresh bitmap. They check the draw order, the scan line's step and wrap, the
 * aging and scaling of result points, and the result-bitmap mode, through recorded canvas calls
 * or, under NATIVE mode, through real pixels.
 */
package com.cp.qrcode.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.zxing.ResultPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

/**
 * LEGACY mode makes ShadowCanvas record each draw call, which rect and the history counts read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QrViewfinderViewTest {

    private QrViewfinderView view;
    private Bitmap pixels;
    private ShadowCanvas canvas;
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void attachView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new QrViewfinderView(activity, null);
        // The 500 × 500 layout fixes the frame at (100, 100, 400, 400), which every coordinate
        // asserted below assumes.
        activity.setContentView(view, new ViewGroup.LayoutParams(500, 500));
        looper.idle();
    }

    /** Draws one frame of the attached 500 x 500 view, whose frame is (100, 100, 400, 400). */
    private void drawFrame() {
        looper.idle();
        // A fresh canvas per call keeps only this frame's calls in the history, so index 12 is
        // this frame's scan line.
        pixels = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        Canvas target = new Canvas(pixels);
        view.onDraw(target);
        canvas = shadowOf(target);
    }

    private RectF rect(int index) {
        ShadowCanvas.RectPaintHistoryEvent event = canvas.getDrawnRect(index);
        return new RectF(event.left, event.top, event.right, event.bottom);
    }

    @Test
    public void drawsCornersMaskScanLineAndHintThenSchedulesRedraw() {
        drawFrame();
        // Eight corner arms (0 to 7), four mask bands (8 to 11), then the scan line (12); the
        // bands meet at 401, one pixel past the frame's 400 edges.
        assertEquals(13, canvas.getRectPaintHistoryCount());
        assertEquals(new RectF(100, 100, 130, 100 + view.cornerWidth), rect(0));
        assertEquals(new RectF(370, 400 - view.cornerWidth, 400, 400), rect(6));
        assertEquals(new RectF(0, 0, 500, 100), rect(8));
        assertEquals(new RectF(0, 100, 100, 401), rect(9));
        assertEquals(new RectF(401, 100, 500, 401), rect(10));
        assertEquals(new RectF(0, 401, 500, 500), rect(11));
        assertEquals(new RectF(100, 103, 400, 109), rect(12));
        ShadowCanvas.TextHistoryEvent hint = canvas.getDrawnTextEvent(0);
        assertEquals("请扫描守卫人的二维码", hint.text);
        assertEquals(250f, hint.x, 0f);
        assertTrue(hint.y < 400);
        // A positive time means onDraw posted the next frame's redraw.
        assertTrue(looper.getNextScheduledTaskTime().toMillis() > 0);
    }

    @Test
    public void drawsAndSchedulesNothingWithoutFrame() {
        // Zero size leaves the view with no frame, so nothing may be drawn or posted.
        view.layout(0, 0, 0, 0);
        drawFrame();
        assertEquals(0, canvas.getRectPaintHistoryCount() + canvas.getTextHistoryCount());
        assertEquals(0, looper.getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void scanLineWrapsPastFrameHeight() {
        for (int frame = 0; frame < 100; frame++) {
            drawFrame();
        }
        // A 3 px step per frame fits these asserts: top 103 on frame one, 100 + 3 × 100 = 400 on
        // frame 100, then 100 again on the next.
        assertEquals(400, rect(12).top, 0f);
        drawFrame();
        assertEquals(100, rect(12).top, 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pointsDrawnLargeThenSmallAndFaintThenDropped() {
        view.addPossibleResultPoint(new ResultPoint(10, 20));
        drawFrame();
        // Without a preview frame, (10, 20) lands at (110, 120); the pixel 4 px to the right
        // measures how large the dot is drawn.
        assertEquals(160, Color.alpha(pixels.getPixel(110, 120)));
        assertEquals(160, Color.alpha(pixels.getPixel(114, 120)));
        drawFrame();
        // On the second frame the dot is smaller and at half the alpha; on the third it is gone.
        assertEquals(80, Color.alpha(pixels.getPixel(110, 120)));
        assertEquals(0, Color.alpha(pixels.getPixel(114, 120)));
        drawFrame();
        assertEquals(0, Color.alpha(pixels.getPixel(110, 120)));
    }

    @Test
    public void pointsScaledFromPreviewFrameToViewFrame() {
        view.setPreviewFrame(new Rect(0, 0, 150, 150));
        view.addPossibleResultPoint(new ResultPoint(10, 20));
        drawFrame();
        // A 150 px preview frame mapped onto the 300 px view frame doubles coordinates: 100 + 2 ×
        // 10 = 120 and 100 + 2 × 20 = 140.
        assertEquals(120, canvas.getDrawnCircle(0).centerX, 0f);
        assertEquals(140, canvas.getDrawnCircle(0).centerY, 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultBitmapDrawnOverDarkerMaskInsteadOfScanLineAndPoints() {
        drawFrame();
        int scanningMask = Color.alpha(pixels.getPixel(10, 10));
        view.addPossibleResultPoint(new ResultPoint(10, 20));
        Bitmap result = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.RED);
        view.drawResultBitmap(result);
        drawFrame();
        // With a result set, the mask darkens, and the red bitmap drawn across the frame at alpha
        // 160 shows where the point and the scan line would have been.
        assertTrue(Color.alpha(pixels.getPixel(10, 10)) > scanningMask);
        assertEquals(Color.argb(160, 255, 0, 0), pixels.getPixel(110, 120));
        assertEquals(Color.argb(160, 255, 0, 0), pixels.getPixel(250, 106));
    }
}
