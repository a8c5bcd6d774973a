/*
 * Sets the text view's font from a raw resource at construction. It copies the resource to a cache
 * file with a timestamped name, builds a Typeface from that file and deletes the file. A missing
 * resource or an IO error leaves the default font, and the step is skipped in the layout editor.
 */
package com.welvanor.common.UI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.res.ids.ResourceIds;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TypefacedTextView extends TextView {

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        final Typeface typeface = loadTypeface(getContext(), ResourceIds.FONT_RES_ID);
        if (typeface != null) {
            this.setTypeface(typeface);
        }
    }

    public final Typeface loadTypeface(Context context, int tfRawResId) {
        final InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(tfRawResId);
        } catch (Resources.NotFoundException e) {

            // A null result makes the constructor keep the default font.
            return null;
        }
        // The current time in the name keeps separate loads from writing to the same file.
        final String outPath = context.getCacheDir() + "/irg_typeface_tmp" + System.currentTimeMillis() + ".raw";

        Typeface typeface = null;
        try {
            // The buffer is sized to the bytes available() reports, and the loop copies in chunks
            // of that size.
            byte[] buffer = new byte[inputStream.available()];
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

            int l;
            while ((l = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, l);
            }
            bos.close();

            // Created from the file before deletion; on an IOException the method returns null.
            typeface = Typeface.createFromFile(outPath);

            //clean up
            new File(outPath).delete();
        } catch (IOException e) {
        } finally {
            // The resource stream is closed whether copying succeeded or failed.
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return typeface;
    }
}
