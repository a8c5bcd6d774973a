package com.welvanor.common.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Inflates the README's example layout (widgets_example.xml beside this class, density 1 so dp
 * are pixels), renders it to target/widgets-example.png and checks each widget in that picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class WidgetsExampleTest {
    private ViewGroup root;
    private Bitmap png;

    @Before
    public void inflateAndRender() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = (ViewGroup) inflate(activity, "widgets_example.xml");
        activity.setContentView(root);
        IRGAutoTextView auto = (IRGAutoTextView) root.getChildAt(3);
        auto.sizeRatio = 0.5f;
        auto.sizeOffset = 2f;
        // The first draw fits the auto text size and lines; the second shows them.
        render();
        png = render();
        try (FileOutputStream out = new FileOutputStream("target/widgets-example.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shadowLayoutDrawsItsShadowInItsColourAtItsOffset() {
        // 120x80, blur 4, dx 8, dy 4: the shadow's rect is inset by 12 and 8, then moved by 8, 4.
        assertEquals(12, root.getChildAt(0).getPaddingLeft());
        assertEquals(0x80000000, png.getPixel(60, 40));
        // Symmetric points of the inset rect (12..108, 8..72): only the right and bottom ones lie
        // in the shadow moved by 8, 4 (the blurred edges are compared loosely).
        assertEquals(0, png.getPixel(13, 40));
        assertEquals(0x80000000, png.getPixel(106, 40));
        assertTrue(png.getPixel(60, 9) >>> 24 < 0x20);
        assertTrue(png.getPixel(60, 70) >>> 24 > 0x78);
    }

    @Test
    public void shapedImageViewClipsToACircleInMode2() {
        IRGShapedImageView image = (IRGShapedImageView) root.getChildAt(1);
        assertEquals(2, image.shapeMode);
        assertEquals(40f, image.radius, 0f);
        // The content view drawn over a white background: the corners show the background, the
        // circle the image.
        Bitmap over = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        over.eraseColor(Color.WHITE);
        root.draw(new Canvas(over));
        int top = image.getTop();
        assertEquals(0xFF1E88E5, over.getPixel(40, top + 40));
        assertEquals(0xFF1E88E5, over.getPixel(14, top + 14));
        assertEquals(Color.WHITE, over.getPixel(3, top + 3));
        assertEquals(Color.WHITE, over.getPixel(76, top + 76));
    }

    @Test
    public void typefacedTextViewUsesTheRawFont() {
        TextView text = (TextView) root.getChildAt(2);
        // The raw font is monospaced; the default one is not.
        assertEquals(text.getPaint().measureText("iiii"), text.getPaint().measureText("MMMM"), 0f);
        TextView plain = new TextView(root.getContext());
        assertNotEquals(plain.getPaint().measureText("iiii"), plain.getPaint().measureText("MMMM"), 1f);
    }

    @Test
    public void autoTextViewSizesItsTextFromItsHeight() {
        // 0.5 of 40 px plus 2 dp.
        assertEquals(22f, ((TextView) root.getChildAt(3)).getTextSize(), 0f);
    }

    @Test
    public void autoLinesTextViewSetsItsLinesFromItsHeight() {
        TextView lines = (TextView) root.getChildAt(4);
        // 60 px hold three lines of 16 px; of the five the text takes, the fourth is not drawn.
        assertEquals(16, lines.getLineHeight());
        assertEquals(3, lines.getMaxLines());
        assertEquals(5, lines.getLineCount());
        for (int y = lines.getTop() + 49; y < lines.getBottom(); y++) {
            for (int x = 0; x < lines.getWidth(); x++) {
                assertEquals(0, png.getPixel(x, y));
            }
        }
    }

    private Bitmap render() {
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A small LayoutInflater for a layout file that aapt did not compile: each element becomes its
     * view class built with (Context, AttributeSet), the attributes resolved to android.R.attr and
     * the app's R.attr by name.
     */
    static View inflate(Context context, String file) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        View root = null;
        Deque<View> parents = new ArrayDeque<>();
        try (InputStream in = WidgetsExampleTest.class.getResourceAsStream(file)) {
            parser.setInput(in, "UTF-8");
            for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.END_TAG) {
                    parents.pop();
                } else if (e == XmlPullParser.START_TAG) {
                    AttributeSetBuilder builder = Robolectric.buildAttributeSet();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        Class<?> r = parser.getAttributeNamespace(i).endsWith("/android")
                                ? android.R.attr.class : com.cherry.cn.R.attr.class;
                        builder.addAttribute(r.getField(parser.getAttributeName(i)).getInt(null),
                                parser.getAttributeValue(i));
                    }
                    AttributeSet attrs = builder.build();
                    String name = parser.getName();
                    View view = (View) Class.forName(name.contains(".") ? name : "android.widget." + name)
                            .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                    if (root == null) {
                        root = view;
                    } else {
                        ViewGroup parent = (ViewGroup) parents.peek();
                        parent.addView(view, parent.generateLayoutParams(attrs));
                    }
                    parents.push(view);
                }
            }
        }
        return root;
    }
}
