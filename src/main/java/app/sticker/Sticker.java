package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.cherry.cn.R;

import app.helper.GeometryUtils;

/**
 * A movable sticker. matrix holds the image transform and imageRect its unrotated box. The border
 * and icons are drawn on a canvas rotated by rotation, and the backup rects track where the icons
 * sit after that rotation.
 */
public class Sticker {
    /**
     * Shared by all instances and decoded on first construction. setup reads replaceIcon's size,
     * so an instance must be constructed before setup runs.
     */
    public static Bitmap replaceIcon;
    public static Bitmap rotateIcon;
    public static Bitmap mirrorIcon;

    public Bitmap bitmap;
    public Rect srcRect;       // Use for drawing icon bitmaps

    public RectF rotateRect;   // Where the rotate icon is drawn
    public RectF replaceRect;  // Where the replace icon is drawn
    public RectF mirrorRect;   // Where the mirror icon is drawn

    public RectF rotateBackup;     // Copies of the icon rects that follow the rotation of the image
    public RectF mirrorBackup;
    public RectF replaceBackup;


    public RectF bounds = new RectF();     // restriction of bounds after translation
    public float baseWidth;
    public RectF imageRect;    //for updating the actual square of the image after each transformation
    public RectF borderRect; // Use for drawing the square border around the image, and an expanded version of imageRect
    public boolean isShow;
    public Matrix matrix; //To record the transformation of the image from its original state

    public float rotation = 0;
    public final Paint borderPaint = new Paint();
    public Paint highlightPaint = new Paint();

    public Sticker(Context context) {

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4f);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.RED);
        highlightPaint.setAlpha(120);

        if (replaceIcon == null) {
            replaceIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_btn_replace);
        }
        if (rotateIcon == null) {
            rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_btn_rotate);
        }
        if (mirrorIcon == null) {
            mirrorIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_btn_mirror);
        }
    }

    /**
     * A null array and null entries are skipped.
     */
    public static final void offsetRects(float dx, float dy, RectF... rects) {
        if (rects == null) {
            return;
        }
        for (RectF rect : rects) {
            if (rect != null) {
                rect.left += dx;
                rect.right += dx;
                rect.top += dy;
                rect.bottom += dy;
            }
        }
    }

    /**
     * Requires setup first. Only the border and icons need the canvas rotation, because the
     * image's rotation is already in matrix.
     */
    public void draw(Canvas canvas) {
        // Draw the image
        canvas.drawBitmap(bitmap, matrix, null);

        if (isShow) {   //if the border and icons are shown
            // 设置画布的旋转角度
            canvas.save();
            canvas.rotate(rotation, borderRect.centerX(), borderRect.centerY());

            // 绘制boxBorderRect
            canvas.drawRoundRect(borderRect, 10f, 10f, borderPaint);

            canvas.drawBitmap(replaceIcon, srcRect, replaceRect, null);
            canvas.drawBitmap(rotateIcon, srcRect, rotateRect, null);
            canvas.drawBitmap(mirrorIcon, srcRect, mirrorRect, null);

            //undo the rotation of the canvas
            canvas.restore();
        }
    }

    /**
     * @param bitmap       The picture resource of the Sticker
     * @param canvasScreen The view the picture is drawn in
     * @param bounds       The valid boundary of the picture in the Screen
     *
     *                     Sizes the picture to at most half the width of the view and centers it in the view
     */
    public void setup(Bitmap bitmap, View canvasScreen, RectF bounds) {
        this.bitmap = bitmap;
        // Values are copied, so later changes to the argument do not move the limits.
        this.bounds.set(bounds);
        Rect boxSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Width is capped at half the view width, and height keeps the aspect ratio. A 1000×500
        // bitmap in an 800×1200 view gives w 400, h 200 and top-left (200, 500).
        int w = Math.min(bitmap.getWidth(), (canvasScreen.getWidth() >> 1));
        int h = bitmap.getHeight() * w / bitmap.getWidth();

        int x = (canvasScreen.getWidth() >> 1) - (w >> 1);
        int y = (canvasScreen.getHeight() >> 1) - (h >> 1);

        imageRect = new RectF(x, y, x + w, y + h);

        matrix = new Matrix();
        // Translating first, then scaling about the new top-left, keeps that corner fixed at
        // imageRect's corner.
        matrix.postTranslate(imageRect.left, imageRect.top);
        matrix.postScale((float) w / (float) bitmap.getWidth(), (float) h / (float) bitmap.getHeight(),
                imageRect.left, imageRect.top);

        // Reference width for the minimum scale in rotateAndScale.
        baseWidth = imageRect.width();

        isShow = true;

        borderRect = new RectF(imageRect);
        expandBorder();

        // One source rect sized from replaceIcon is used for all three icons.
        srcRect = new Rect(0, 0, replaceIcon.getWidth(), replaceIcon.getHeight());
        // 60×60 icon rects centred on the border corners: replace at top-left, rotate at
        // bottom-right, mirror at bottom-left.
        replaceRect = new RectF(borderRect.left - 30f, borderRect.top - 30f, borderRect.left + 30f, borderRect.top + 30f);
        rotateRect = new RectF(borderRect.right - 30f, borderRect.bottom - 30f, borderRect.right + 30f, borderRect.bottom + 30f);
        mirrorRect = new RectF(borderRect.left - 30f, borderRect.bottom - 30f, borderRect.left + 30f, borderRect.bottom + 30f);
        rotateBackup = new RectF(rotateRect);
        replaceBackup = new RectF(replaceRect);
        mirrorBackup = new RectF(mirrorRect);
    }

    public final void expandBorder() {
        borderRect.left -= 25f;
        borderRect.right += 25f;
        borderRect.top -= 25f;
        borderRect.bottom += 25f;
    }

    public void flipHorizontal() {
        // Mirroring about the centre leaves the box unchanged, so only the matrix is updated. A
        // mirror on screen turns the image's rotation r into -r, so 2r is turned back to keep r.
        matrix.postScale(-1, 1, imageRect.centerX(), imageRect.centerY());
        matrix.postRotate(2 * rotation, imageRect.centerX(), imageRect.centerY());
    }

    public void moveBy(float dx, float dy) {
        offsetRects(dx, dy, imageRect, borderRect, replaceRect, rotateRect, mirrorRect, rotateBackup, replaceBackup,
                mirrorBackup);
        matrix.postTranslate(dx, dy);

        // Edges are kept this far inside bounds: 30 minus the stroke width of 4 gives 26. With
        // bounds.left 0, a left edge moved to 10 is pushed back by 16 to 26.
        final float offset = (rotateRect.height() / 2) - borderPaint.getStrokeWidth();

        // Every rect and the matrix shift together so they stay in step. Left is checked before
        // right and top before bottom, so if the sticker is larger than bounds, the right and
        // bottom limits win.
        float diff = bounds.left - imageRect.left + offset;
        if (diff > 0) {
            offsetRects(diff, 0, imageRect, borderRect, replaceRect, rotateRect, mirrorRect, rotateBackup, replaceBackup,
                    mirrorBackup);
            matrix.postTranslate(diff, 0);
        }

        diff = bounds.right - imageRect.right - offset;
        if (diff < 0) {
            offsetRects(diff, 0, imageRect, borderRect, replaceRect, rotateRect, mirrorRect, rotateBackup, replaceBackup,
                    mirrorBackup);
            matrix.postTranslate(diff, 0);
        }

        diff = bounds.top - imageRect.top + offset;
        if (diff > 0) {
            offsetRects(0, diff, imageRect, borderRect, replaceRect, rotateRect, mirrorRect, rotateBackup, replaceBackup,
                    mirrorBackup);
            matrix.postTranslate(0, diff);
        }

        diff = bounds.bottom - imageRect.bottom - offset;
        if (diff < 0) {
            offsetRects(0, diff, imageRect, borderRect, replaceRect, rotateRect, mirrorRect, rotateBackup, replaceBackup,
                    mirrorBackup);
            matrix.postTranslate(0, diff);
        }
    }


    /**
     * Treats (dx, dy) as the drag offset of the rotate handle. The ratio of handle-to-centre
     * distances gives the scale, and the angle between them gives the rotation. A handle 100 right
     * of centre dragged by (0, 100) gives a scale of 141.4/100 ≈ 1.41 and a rotation of +45
     * degrees.
     */
    public void rotateAndScale(float lastX, float lastY, float dx, float dy) {
        final float centerX = imageRect.centerX();
        final float centerY = imageRect.centerY();

        final float x = rotateBackup.centerX();
        final float y = rotateBackup.centerY();

        final float toX = x - centerX;
        final float toY = y - centerY;

        float fromX, fromY;

        fromX = x + dx - centerX;
        fromY = y + dy - centerY;

        float fromLength = (float) Math.sqrt(fromX * fromX + fromY * fromY);
        float toLength = (float) Math.sqrt(toX * toX + toY * toY);

        // Scale factor of the drag
        float dragDiff = fromLength / toLength;

        // A scale that would shrink the image below 15% of its initial width is ignored, along
        // with the rotation.
        float scale = imageRect.width() * dragDiff / baseWidth;
        if (scale < 0.15f) {
            return;
        }

        matrix.postScale(dragDiff, dragDiff, imageRect.centerX(), imageRect.centerY());

        GeometryUtils.scaleRect(imageRect, dragDiff);
        // The border is rebuilt from imageRect, so its 25-pixel margin stays constant instead of
        // scaling.
        borderRect.set(imageRect);
        expandBorder();

        rotateRect.offsetTo(borderRect.right - 30f, borderRect.bottom - 30f);
        replaceRect.offsetTo(borderRect.left - 30f, borderRect.top - 30f);
        mirrorRect.offsetTo(borderRect.left - 30f, borderRect.bottom - 30f);
        // Backups return to the unrotated corners and are rotated by the total rotation below, so
        // rounding errors do not build up.
        rotateBackup.offsetTo(borderRect.right - 30f, borderRect.bottom - 30f);
        replaceBackup.offsetTo(borderRect.left - 30f, borderRect.top - 30f);
        mirrorBackup.offsetTo(borderRect.left - 30f, borderRect.bottom - 30f);

        double arcCos = (toX * fromX + toY * fromY) / (toLength * fromLength);
        // Rounding can push the cosine just outside [-1, 1], where acos returns NaN, so it is
        // taken back to the nearest end; the backups are still rotated below.
        if (arcCos > 1 || arcCos < -1) {
            arcCos = Math.signum(arcCos);
        }

        float angle = (float) Math.toDegrees(Math.acos(arcCos));
        // The sign of the cross product gives the turn direction. With y pointing down, a positive
        // angle turns clockwise on screen.
        float direction = toX * fromY - toY * fromX > 0 ? 1 : -1;
        angle *= direction;

        // Accumulated so that draw can rotate the border and icons to match.
        rotation += angle;
        matrix.postRotate(angle, imageRect.centerX(), imageRect.centerY());

        GeometryUtils.rotateRect(rotateBackup, imageRect.centerX(), imageRect.centerY(), rotation);
        GeometryUtils.rotateRect(replaceBackup, imageRect.centerX(), imageRect.centerY(), rotation);
        GeometryUtils.rotateRect(mirrorBackup, imageRect.centerX(), imageRect.centerY(), rotation);
    }
}
