/*
 * Holds an image and a canvas made from it, reused across calls. updateCache points drawScope at
 * the given density, direction, canvas and size, runs the draw block, then restores the scope's
 * earlier values. drawCachedImage passes the stored image and cacheSize to k0.f_2.N. The image and
 * canvas are rebuilt only when missing, too small or made with a different quality.
 */
package render;

import X0.s_2;
import X0.t_2;

import i0.D1_2;
import i0.E1_2;
import i0.F1_2;
import i0.f0_2;
import i0.p0_2;
import i0.r0_2;
import i0.x0_2;
import i0.y0_2;

public final class CachedLayer
{
    private final k0.a_2 drawScope;

    private X0.d_2 density;
    private t_2 layoutDirection;
    private D1_2 cachedImage;
    private p0_2 cachedCanvas;
    private long cacheSize;
    private int filterQuality;

    public CachedLayer()
    {
        this.drawScope = new k0.a_2();
        this.layoutDirection = t_2.Ltr;
        this.cacheSize = X0.r_2.b.a();
        this.filterQuality = E1_2.b.b();
    }

    private final void clearCanvas(k0.f_2 drawBlock)
    {
        k0.f_2.x1(drawBlock, x0_2.b.a(), 0L, 0L, 0.0F, null, null, f0_2.a.a(), 62, null);
    }

    public final void updateCache(int quality, long size, X0.d_2 density, t_2 layoutDirection, ca.l_2 drawBlock)
    {
        this.density = density;
        this.layoutDirection = layoutDirection;
        D1_2 cachedImage = this.cachedImage;
        p0_2 cachedCanvas = this.cachedCanvas;

        // The image is reallocated only to grow. A 200x100 image asked for 150x120 is rebuilt at
        // 150x120 because 120 exceeds 100, while a later 150x80 request keeps it and just records
        // the smaller cacheSize.
        if (cachedCanvas == null || cachedImage == null || X0.r_2.g(size) > cachedImage.getWidth() || X0.r_2.f(size) > cachedImage.getHeight() || !E1_2.i(this.filterQuality, quality))
        {
            cachedImage = F1_2.b(X0.r_2.g(size), X0.r_2.f(size), quality, false, null, 24, (Object) null);
            cachedCanvas = r0_2.a(cachedImage);
            this.cachedImage = cachedImage;
            this.cachedCanvas = cachedCanvas;
            this.filterQuality = quality;
        }

        this.cacheSize = size;
        k0.a_2 drawingScope = this.drawScope;
        long scaledSize = s_2.d(size);
        // The scope's four current values are read before the setters below overwrite them and are
        // written back after drawBlock; reading them later would restore the new values instead.
        k0.a_2.a_3 scopeDensity = drawingScope.D();
        X0.d_2 scopeDensityCache = scopeDensity.a();
        t_2 layoutDirectionCache = scopeDensity.b();
        p0_2 canvasCache = scopeDensity.c();
        long sizeCache = scopeDensity.d();
        k0.a_2.a_3 scope = drawingScope.D();
        scope.j(density);
        scope.k(layoutDirection);
        scope.i(cachedCanvas);
        scope.l(scaledSize);
        // cachedCanvas.s() and p() bracket both clearCanvas and drawBlock, so all drawing done
        // during an update happens between them.
        cachedCanvas.s();
        this.clearCanvas(drawingScope);
        drawBlock.invoke(drawingScope);
        cachedCanvas.p();
        k0.a_2.a_3 anotherScope = drawingScope.D();
        anotherScope.j(scopeDensityCache);
        anotherScope.k(layoutDirectionCache);
        anotherScope.i(canvasCache);
        anotherScope.l(sizeCache);
        cachedImage.a();
    }

    public final void drawCachedImage(k0.f_2 into, float alpha, y0_2 colorFilter)
    {
        D1_2 cachedImage = this.cachedImage;

        // cachedImage is null until the first updateCache, so calling this earlier reaches
        // w0.a_2.b with the message below.
        if (!(cachedImage != null))
        {
            w0.a_2.b("drawCachedImage must be invoked first before attempting to draw the result into another destination");
        }

        // cacheSize is the latest updateCache size, which can be smaller than the image because
        // shrinking requests keep the larger image.
        k0.f_2.N(into, cachedImage, 0L, this.cacheSize, 0L, 0L, alpha, null, colorFilter, 0, 0, 858, (Object) null);
    }

    public final D1_2 getCachedImage()
    {
        return this.cachedImage;
    }
}
