package compat.paint;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alpha outside 0..255 is clamped before it reaches the paint. */
@RunWith(RobolectricTestRunner.class)
public class PaintCompatTest {
    @Test
    public void setAlphaClamps() {
        PaintCompat paint = new PaintCompat();
        paint.setAlpha(300);
        assertEquals(255, paint.getAlpha());
        paint.setAlpha(-5);
        assertEquals(0, paint.getAlpha());
    }
}
