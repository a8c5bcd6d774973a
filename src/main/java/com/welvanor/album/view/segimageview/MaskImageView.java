/*
 * Lets the user paint or erase over a mask bitmap with a finger. Each touch-down starts a new
 * Path, stored in pathStrokes with the current actionType label and paintSize width; later moves
 * extend it with smoothed curves. onDraw draws the mask into an offscreen layer at a size from
 * BitmapUtils.getFitSize, then replays every stroke with a blend mode chosen by its label, so
 * strokes change only the mask pixels. It then draws a white ring at the last touch point. When a
 * finger lifts, the listener is notified. The context must be an Activity, because both
 * constructors cast it.
 */
package com.welvanor.album.view.segimageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.welvanor.common.entity.BitmapEntity;

import app.view.path.PathEntry;
import app.helper.BitmapUtils;
import app.helper.DensityUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public class MaskImageView extends AppCompatImageView {

    public Context activity;
    public int saveLayerCount;

    /**
     * While this is null, onDraw draws nothing; setBitmap does not invalidate, so the new mask
     * appears on the next redraw.
     */
    public Bitmap maskBitmap;

    /**
     * Strokes are replayed in insertion order, so a later stroke acts on the result of earlier
     * ones.
     */
    public Deque<PathEntry> pathStrokes = new ArrayDeque<>();
    /**
     * While null, a touch-down records no stroke and sets no starting point on the new path.
     */
    public String actionType;
    public Path currentPath;
    public OnDrawFinishListener drawFinishListener;
    /**
     * -1 marks "not yet computed"; onMeasure sets it once.
     */
    public float centerX = -1;
    public Paint paint = new Paint();
    /**
     * Width of each new stroke and diameter of the position ring, e.g. 70 gives a ring of radius
     * 35.
     */
    public int paintSize = 70;
    public int lastX = 0;
    public int lastY = 0;

    public MaskImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initPaint();
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        initPaint();
    }

    public final void initPaint() {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        long startDrawTime = System.currentTimeMillis();
        if (getVisibility() == GONE) {
            return;
        }

        Log.i("zqtest3", "maskResults.length =onDraw");

        if (null != maskBitmap) {

            Log.i("zqtest3", "maskBitMap!= null");

            Paint bitmapPaint = new Paint();
            bitmapPaint.setColor(Color.WHITE);
            //设置路径轨迹拐角处圆角
            bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
            bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
            // Size the mask is drawn at, from BitmapUtils.getFitSize with a box of the screen
            // width minus 72 dp by 500 dp.
            BitmapEntity bitmapEntity =
                    BitmapUtils.getFitSize(activity, maskBitmap,
                            DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 72),
                            DensityUtils.dpToPx(activity, 500));


            //首先创建一个离屏画布 一个完完整整的图层
            saveLayerCount = canvas.saveLayer(0, 0, bitmapEntity.getWidth(), bitmapEntity.getHeight(), bitmapPaint);

            // Because the mask is drawn into the layer just opened, the CLEAR and DST_ATOP strokes
            // below combine with the mask pixels only, not with what the view drew beneath.
            Rect src = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            Rect drawRect = new Rect(0, 0, bitmapEntity.getWidth(), bitmapEntity.getHeight());
            canvas.drawBitmap(maskBitmap, src, drawRect, bitmapPaint);

            if (!pathStrokes.isEmpty()) {
                Paint mPaint = new Paint();
                //以下是对画笔的一些初始化
                // 设置画笔风格为线条
                mPaint.setStyle(Paint.Style.STROKE);
                // 设置画笔粗细
                mPaint.setStrokeWidth(100);
                //设置拐角
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                // 笔触风格
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                // Brush strokes use DST_ATOP, which gives the result the stroke's alpha (50 of
                // 255). It keeps the mask's color where the mask has coverage and the stroke's red
                // where it has none. Eraser strokes use CLEAR, which makes covered pixels
                // transparent.
                mPaint.setARGB(50, 255, 0, 0);
                mPaint.setAntiAlias(true);
                Iterator<PathEntry> iterator = pathStrokes.iterator();
                while (iterator.hasNext()) {
                    PathEntry pathEntry = iterator.next();
                    // Each stroke keeps the width that paintSize had when it began, so changing
                    // paintSize leaves existing strokes unchanged.
                    mPaint.setStrokeWidth(pathEntry.getStrokeWidth());
                    if (pathEntry.getLabel() == null) {
                        return;
                    }
                    // mPaint is shared across strokes, so a label matching neither case keeps the
                    // previous stroke's mode, or plain drawing if it comes first.
                    switch (pathEntry.getLabel()) {
                        case "eraser":
                            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            break;
                        case "brush":
                            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                            break;
                    }
                    canvas.drawPath(pathEntry.getPath(), mPaint);
                }
                // Drawn only when at least one stroke exists, using the 4 px white outline paint,
                // centered where the finger last was.
                canvas.drawCircle(lastX, lastY, paintSize / 2.f, paint);
            }
            // Composes the layer, with the mask and strokes, back onto the view's canvas.
            canvas.restoreToCount(saveLayerCount);
            Log.i("zqtest3", "---------------------------!!!!!!!!!!!!!!!!!!!!!!!");
            Log.i("zqtest3", "draw need time = " + (System.currentTimeMillis() - startDrawTime));

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("devuser", "onMeasure: " + widthMeasureSpec);
        ViewGroup parent = (ViewGroup) this.getParent();

        // Half the parent's width at the time of the first measure, e.g. 540 for a 1080 px parent;
        // it is not recomputed later.
        if (centerX == -1) {
            Log.d("devuser", "onMeasure: " + parent.getWidth());
            centerX = parent.getWidth() / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("zqtest", "onTouchEvent");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("zqtest", "ACTION_DOWN");
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                Log.i("zqtest", "ACTION_DOWN startx =" + lastX + "startY=" + lastY);
                //创建一条新路径(因为每次都是重新画)
                currentPath = new Path();
                //保存这个path,这么做试用于多笔触效果，能把每一次的笔触都记录下来
                Path path = currentPath;

                if (null == actionType) {
                    return true;
                }
                PathEntry newPathEntry = new PathEntry(actionType, path);
                pathStrokes.add(newPathEntry);
                newPathEntry.setStrokeWidth(paintSize);
                //将路径的初点放入
                currentPath.moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("zqtest", "ACTION_MOVE");
                // The previous point is the control point and the midpoint to the new point is the
                // end. For example, with last (100,100) and event (120,110), the curve goes toward
                // (110,105).
                currentPath.quadTo(lastX, lastY, (event.getX() + lastX) / 2,
                        (event.getY() + lastY) / 2);// 设置贝塞尔曲线的操纵点为起点
                //再次保存上一个点
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                Log.i("zqtest", "ACTION_MOVE startx =" + lastX + "startY=" + lastY);
                break;
            case MotionEvent.ACTION_UP:
                //记录最后一个点
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                //链接最后3个点，做平滑路径效果
                currentPath.quadTo(lastX, lastY, (event.getX() + lastX) / 2,
                        (event.getY() + lastY) / 2);// 设置贝塞尔曲线的操纵点为起点
                // Redrawn before notifying the listener.
                invalidate();
                Log.i("zqtest1", "ACTION_UP");
                if (null != drawFinishListener) {
                    drawFinishListener.onDrawFinished();
                }
                return true;
        }
        // Down and move events reach here, so the view redraws after every move.
        invalidate();
        return true;
    }

    /**
     * "eraser" and "brush" are the labels onDraw acts on.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.maskBitmap = bitmap;
    }

    public void setOnDrawFinishLisenter(OnDrawFinishListener listener) {
        this.drawFinishListener = listener;
    }

    /**
     * Applies to strokes started afterward and to the ring.
     */
    public void setPaintSize(int paintSize) {
        this.paintSize = paintSize;
    }

    public interface OnDrawFinishListener {
        void onDrawFinished();
    }
}
