/*
 * Tests the three bitmap steps of EditDigOutPresenter's cut-out: recolouring a mask, stretching it
 * to the original's size and applying it to the original. Small bitmaps are built from explicit
 * ARGB pixel arrays, so each output pixel can be checked directly.
 */
package app.edit.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditDigOutPresenterTest {
    final EditDigOutPresenter presenter = new EditDigOutPresenter();

    static Bitmap pixels(int w, int h, int... colors) {
        // Pixels fill row by row, so pixels(2, 2, a, b, c, d) puts a and b on the top row.
        return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Any alpha above 0 becomes the given colour; transparent pixels stay transparent. */
    @Test
    public void recolorMask() {
        // The four numbers act as alpha 255 and red, green and blue 0, so every visible pixel,
        // even the one with alpha 40, comes out opaque black.
        Bitmap mask = presenter.recolorMask(pixels(3, 1, Color.argb(40, 1, 2, 3), Color.TRANSPARENT, Color.WHITE),
                255, 0, 0, 0);
        assertEquals(Color.BLACK, mask.getPixel(0, 0));
        assertEquals(0, Color.alpha(mask.getPixel(1, 0)));
        assertEquals(Color.BLACK, mask.getPixel(2, 0));
        assertNull(presenter.recolorMask(null, 255, 0, 0, 0));
    }

    /** The mask is stretched to the original's size on each axis. */
    @Test
    public void scaleMask() {
        Bitmap mask = pixels(2, 1, Color.RED, Color.BLUE);
        // Going from 2×1 to 8×3, each mask pixel spans 4 columns, so column 1 is red on every row
        // and column 6 is blue.
        Bitmap scaled = presenter.scaleMask(Bitmap.createBitmap(8, 3, Bitmap.Config.ARGB_8888), mask);
        assertEquals(8, scaled.getWidth());
        assertEquals(3, scaled.getHeight());
        assertEquals(Color.RED, scaled.getPixel(1, 2));
        assertEquals(Color.BLUE, scaled.getPixel(6, 0));
    }

    /** Transparent mask pixels cut the original out; any other alpha keeps the original pixel as it is. */
    @Test
    public void cutoutWithMask() {
        Bitmap original = pixels(2, 2, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // The alpha-10 pixel shows that even a nearly transparent mask pixel keeps the original
        // colour unchanged.
        Bitmap mask = pixels(2, 2, Color.TRANSPARENT, Color.argb(10, 255, 0, 0), Color.WHITE, Color.TRANSPARENT);
        Bitmap cut = presenter.cutoutWithMask(original, mask);
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertEquals(Color.GREEN, cut.getPixel(1, 0));
        assertEquals(Color.BLUE, cut.getPixel(0, 1));
        assertEquals(0, Color.alpha(cut.getPixel(1, 1)));
        assertNull(presenter.cutoutWithMask(original, null));
    }
}
