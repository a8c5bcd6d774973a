package app.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

public class FileUtils {

    /**
     * The file path behind a file: or content: Uri. A content Uri without a readable file path
     * behind it is copied into the cache directory and that copy's path is returned; null when it can't be
     * read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null
                    && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no DATA column: read the stream below
        }
        String copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis()).getPath();
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            return app.ads.res.core.util.FileUtils.copyStream(in, copy) ? copy : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's picture directory, where edited images are written. */
    public static String getSaveDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
