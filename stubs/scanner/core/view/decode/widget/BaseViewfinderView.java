/*
 * Small working replacement for the scanner library's viewfinder base, which no registry serves:
 * it holds the scan frame, the colours, the result bitmap and the candidate points that a
 * decoder feeds in, and leaves the drawing to its subclass.
 */
package scanner.core.view.decode.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class BaseViewfinderView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The scan frame; null while the view has no size. */
    protected Rect frameRect;
    /** The result; null while scanning. */
    protected Bitmap bitmap;
    protected int maskColor = 0x60000000;
    protected int defaultMaskColor = 0xb0000000;
    protected int resultPointColor = 0xc0ffbd21;
    protected List<ResultPoint> possibleResultPoints = new ArrayList<>(5);
    protected List<ResultPoint> lastPossibleResultPoints;
    private Rect previewFrame;

    public BaseViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets frameRect to a square centred in the view, three fifths of its shorter side.
     */
    public void refreshFrame() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            frameRect = null;
            return;
        }
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frameRect = new Rect(left, top, left + side, top + side);
    }

    /** Set by the decoder: the scan frame's place in the preview image, whose coordinates its points use. */
    public void setPreviewFrame(Rect rect) {
        previewFrame = rect;
    }

    /** The scan frame in preview-image coordinates; the view's own frame until the decoder sets one. */
    protected Rect getPreviewFrame() {
        return previewFrame != null ? previewFrame : frameRect;
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    public void drawResultBitmap(Bitmap result) {
        bitmap = result;
        invalidate();
    }
}
