// Stand-in for Android's android.graphics.pdf.PdfRenderer.Page (its PDFium core does not run under Robolectric): a Robolectric shadow that draws a plain numbered page.
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * One page of a ShadowPdfRenderer document: its size in points is the one the document read from
 * the PDF. render() does not draw the PDF's content: it draws the page white, with the page's
 * one-based number near its top left corner and a frame, through the given transform and clip (or, without a transform,
 * scaled to the clip or the whole bitmap, as the real page is). Like the real page it throws once
 * it or its document is closed.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {

    private ShadowPdfRenderer document;
    private int index;
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.document = Shadow.extract(renderer);
        this.index = index;
        this.width = document.pageWidth(index);
        this.height = document.pageHeight(index);
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        checkOpen();
        if (destination.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Unsupported pixel format");
        }
        if (renderMode != PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                && renderMode != PdfRenderer.Page.RENDER_MODE_FOR_PRINT) {
            throw new IllegalArgumentException("Unsupported render mode");
        }
        // A clip reaching outside the bitmap is not rejected here; the real page throws
        // IllegalArgumentException.
        Rect clip = destClip != null
                ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
        // A non-affine transform is not rejected either, unlike the real page.
        Matrix pageToBitmap = transform;
        if (pageToBitmap == null) {
            pageToBitmap = new Matrix();
            pageToBitmap.postScale((float) clip.width() / width, (float) clip.height() / height);
            pageToBitmap.postTranslate(clip.left, clip.top);
        }
        Canvas canvas = new Canvas(destination);
        canvas.clipRect(clip);
        canvas.concat(pageToBitmap);
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paper);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setColor(Color.BLACK);
        ink.setTextSize(height / 20f);
        canvas.drawText(String.valueOf(index + 1), width / 10f, height / 10f, ink);
        ink.setStyle(Paint.Style.STROKE);
        ink.setStrokeWidth(2f);
        canvas.drawRect(width / 20f, height / 20f, width * 19 / 20f, height * 19 / 20f, ink);
    }

    @Implementation
    protected void close() {
        checkOpen();
        index = -1;
    }

    @Implementation
    protected void finalize() {
        // Nothing to release.
    }

    /** Throws as the real page does once its document or the page itself is closed. */
    private void checkOpen() {
        document.checkOpen();
        if (index == -1) {
            throw new IllegalStateException("Page already closed");
        }
    }
}
