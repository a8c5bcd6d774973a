package app.ads.res.core.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the ad config. Where a boolean is given, true means the bytes are
 * StringCodec-encoded and are decoded on reading.
 */
public class FileUtils {

    /** Copies the stream into the file at path and closes the stream. */
    public static boolean copyStream(InputStream in, String path) {
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            copy(input, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The bytes of fileName in the files directory, or null when it can't be read. */
    public static byte[] readFileBytes(Context context, String fileName, boolean encoded) {
        try {
            return read(new FileInputStream(new File(context.getFilesDir(), fileName)), encoded);
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes of a raw resource, or null when it can't be read. */
    public static byte[] readRawBytes(Context context, int rawResId, boolean encoded) {
        try {
            return read(context.getResources().openRawResource(rawResId), encoded);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static boolean writeFile(File file, String text) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** All the bytes of the stream, which is closed. */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream input = in) {
            copy(input, out);
        }
        return out.toByteArray();
    }

    private static byte[] read(InputStream in, boolean encoded) throws IOException {
        byte[] bytes = readBytes(in);
        return encoded ? StringCodec.decode(bytes) : bytes;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
