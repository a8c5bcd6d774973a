/*
 * Downloads an image URL in the background, decodes it scaled toward 640x640 and passes the bitmap
 * or the error to a BitmapCallback. Decoding takes two passes. A bounds-only decode reads the
 * size, computeInSampleSize turns it into an integer sample factor, and the buffered stream is
 * rewound for the real decode.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载并加载图片
 */
public class BitmapLoadTask extends BackgroundTask<Bitmap> {

    /* 图片链接 */
    public String url;

    /* 结果监听 */
    public BitmapCallback callback;

    public BitmapLoadTask(String url, BitmapCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public static void computeInSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options, boolean largeMode)
    {
        // 1 is kept when both sides fit. For example, 2000x1500 against 640x640 gives ratios 3
        // (width) and 2 (height), so largeMode picks 3 and the other mode picks 2.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // A required size of zero leaves that side out, and the factor comes from the other
            // side alone.
            if (reqHeight == 0) {
                inSampleSize = (int)Math.floor((float)width / (float)reqWidth);
            } else if (reqWidth == 0) {
                inSampleSize = (int)Math.floor((float)height / (float)reqHeight);
            } else {
                final int heightRatio = (int)Math.floor((float)height / (float)reqHeight);
                final int widthRatio = (int)Math.floor((float)width / (float)reqWidth);

                // In largeMode choose the larger ratio, otherwise the smaller one.
                if (largeMode) {
                    inSampleSize = Math.max(heightRatio, widthRatio);
                } else {
                    inSampleSize = Math.min(heightRatio, widthRatio);
                }
            }
        }

        options.inSampleSize = inSampleSize;
        // Cleared so that the next decode with these options produces pixels instead of only
        // bounds.
        options.inJustDecodeBounds = false;
    }

    public static void computeInSampleSizeFromBounds(int reqWidth, int reqHeight,
                                                      BitmapFactory.Options options, boolean largeMode)
    {
        computeInSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options, largeMode);
    }

    @Override
    public void onError(Exception t) {
        super.onError(t);
        if (callback != null){
            callback.onException(t);
        }
    }

    @Override
    public void onDone() {
        super.onDone();
    }

    @Override
    public Bitmap compute() throws Exception {
        InputStream is;
        URL url_obj = new URL(this.url);
        is = url_obj.openStream();
        // Uses a fixed 640x640 target with largeMode, so the larger of the two ratios sets the
        // factor.
        Bitmap bm = this.decodeSampledBitmap(is, 640, 640);
        is.close();
        return bm;
    }


    /**
     * 按照需求大小缩放图片
     * @param is 输入流
     * @param width 要求的宽
     * @param height 要求的高
     * @return 如果成功返回Bitmap
     * @throws IOException when the bounds pass read past the 4 KB mark, so the stream cannot be
     *                     rewound to its start
     */
    public final Bitmap decodeSampledBitmap(InputStream is, int width, int height) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        // The mark lets reset return to the start after the bounds pass has consumed the image
        // header.
        bis.mark(1024 * 4);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        computeInSampleSizeFromBounds(width, height, options, true);
        bis.reset();
        // BitmapFactory returns null for undecodable data, so onSuccess can hand the callback a
        // null bitmap.
        return BitmapFactory.decodeStream(bis, null, options);
    }

    @Override
    public void onSuccess(Bitmap result) {
        super.onSuccess(result);
        if (callback != null){
            callback.onBitmapLoaded(result);
        }
    }

    /**
     * 图片加载结果监听
     */
    public interface BitmapCallback {
        /**
         * Both methods are reached from onPostExecute, on the UI thread.
         */
        void onBitmapLoaded(Bitmap bm);
        void onException(Exception e);
    }
}
