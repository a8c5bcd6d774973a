/*
 * Saves a share image to the app's external files dir and opens the share library's screens. The
 * two launchers put the same two extras, extra_share_data and extra_show_channel, into an intent
 * for ShareDialogActivity or ShareHandlerActivity. They start it for a result with the caller's
 * requestCode and do nothing for a null or finishing activity. startActivitySafely turns any
 * launch failure into false.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.welvanor.common.sharelibrary.ShareDialogActivity;
import com.welvanor.common.sharelibrary.ShareHandlerActivity;
import com.welvanor.common.sharelibrary.bean.ShareEntity;

import app.res.ShareMessages;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtils {

    /**
     * Writes the bitmap as a PNG into the app's external files dir and returns its path. Returns
     * null for a null context or bitmap, unmounted storage, no dir or a write error, with a toast
     * for the last cases.
     */
    public static String saveShareImage(Context context, Bitmap bitmap) {
        if (context == null) {
            return null;
        }
        // Stays null if the files dir is missing or its path is empty, a case that returns null
        // with no toast.
        String result = null;
        if (bitmap == null) {
            ToastUtils.showToastResId(context, ShareMessages.bitmapMissing, true);
            return null;
        } else {
            /* could not get image path */
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                ToastUtils.showToastResId(context, ShareMessages.storageNotMounted, true);
                return null;
            } else {
                /* 图片路径 */
                File pictureDir = context.getExternalFilesDir(null);
                /* 文件夹路径 */
                String pathRoot = pictureDir != null ? pictureDir.getAbsolutePath() : null;
                /* 包名创建唯一文件 */
                String packageName = context.getPackageName();
                if (!TextUtils.isEmpty(pathRoot)){
                    // The file name is the package name plus _share_pic.png, and a separator is
                    // added only when the root lacks one; for example, /x/files becomes
                    // /x/files/<package>_share_pic.png.
                    if (pathRoot.endsWith(File.separator))
                        result = pathRoot + packageName + "_share_pic.png";
                    else
                        result = pathRoot + File.separator + packageName + "_share_pic.png";

                    try{
                        File file = new File(result);
                        // Every call writes to the same file, so an earlier share image is deleted
                        // and replaced.
                        if (file.exists())
                            file.delete();
                        file.createNewFile();
                        // try-with-resources closes the stream even when compress or flush throws.
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality of 100 has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                        }

                    }catch (Exception e){
                        // On a write error the message is toasted and null is returned.
                        ToastUtils.showToast(context, e.getMessage(), true);
                        result = null;
                    }
                }
            }

        }
        return result;
    }

    public static void startShareDialog(Activity activity, int showChannel, ShareEntity data, int requestCode) {
        // The result comes back in the activity's onActivityResult under requestCode.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ShareDialogActivity.class );
            intent.putExtra("extra_share_data", data);
            intent.putExtra("extra_show_channel", showChannel);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startShareDialogAllChannels(Activity activity, ShareEntity data, int requestCode) {
        // Identical to startShareDialog with the channel extra fixed at -1.
        startShareDialog(activity, -1, data, requestCode);
    }

    /**
     * Both catches print and return false, so any launch failure, not just a missing activity,
     * yields false.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void startShareHandler(Activity activity, int showChannel, ShareEntity data, int requestCode) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ShareHandlerActivity.class );
            // Same extras as startShareDialog, added in the other order, which makes no difference
            // to the intent.
            intent.putExtra("extra_show_channel", showChannel);
            intent.putExtra("extra_share_data", data);
            activity.startActivityForResult(intent, requestCode );
        }
    }
}
