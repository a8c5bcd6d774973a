/*
 * Wraps the ML Kit image segmentation analyzer. initAnalyzer builds the analyzer from a fixed
 * setting, and segment runs it asynchronously on a bitmap. The foreground bitmap or the exception
 * is then reported to the callback.
 */
package app.segment.huawei;

import android.graphics.Bitmap;

import app.segment.callback.ImageLoadCallback;
import app.segment.callback.Segmenter;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

public class HuaweiImageSegmenter implements Segmenter{
    public MLImageSegmentationAnalyzer analyzer;
    @Override
    public void segment(Bitmap bitmap, ImageLoadCallback callback) {
        // Until initAnalyzer has run, segment returns without notifying the callback.
        if (analyzer == null) return;
        // asyncAnalyseFrame returns at once, and the listeners added below receive the outcome
        // later, so segment never returns a result itself.
        Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(bitmap));
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                // Only the foreground image is forwarded; the rest of the segmentation result is
                // not used.
                Bitmap foreground = mlImageSegmentation.getForeground();
                callback.onSuccess(foreground);



            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });

    }

    @Override
    public void initAnalyzer() {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                // set the type of analyzer
                .setAnalyzerType(0)
                .setScene(0)
                .create();

        // The analyzer is created once from this setting, so a different setting requires calling
        // initAnalyzer again.
        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
    }
}
