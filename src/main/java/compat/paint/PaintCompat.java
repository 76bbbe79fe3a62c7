/*
 * Wraps Paint so it can be built with a transfer mode, ignores text locales, and sets alpha by
 * rewriting the color on platforms before Android R.
 */
package compat.paint;

import playerAcesPoints.MathUtils2;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public class PaintCompat extends Paint
{
    public PaintCompat () {
    }
    public PaintCompat (int P)
    { super (P);
    }

    public PaintCompat (PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode (mode));
    }

    public PaintCompat (int P, PorterDuff.Mode mode) {
        super (P);
        setXfermode(new PorterDuffXfermode (mode));
    }

    // Text locales are deliberately ignored.
    @Override
    public void setTextLocales (LocaleList locales) {}

    @Override
    public void setAlpha(int A)
    {
        // Before R, alpha is set by keeping the low 24 RGB bits and placing the clamped value in
        // the top byte, so 0x80 on color 0xff336699 gives 0x80336699.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int a = 0xffffff & getColor();
            setColor (a | (0xff000000 & (MathUtils2.clamp(A,0,0xff) << 24)));
        }
        else
            super.setAlpha(MathUtils2.clamp(A,0,0xff));
    }
}
