/*
 * Paints soft shadows on an Android Canvas. drawCorner fills an arc with a radial gradient, and
 * drawEdge fills a strip with a linear gradient. Both use three colors derived from one shadow
 * color at alpha 68, 20 and 0. Both also change the RectF passed in, and they reuse static color
 * and stop arrays shared by every instance, overwriting them before each use.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
  private final Path arcPath;
  private final Paint cornerPaint;
  private final Paint edgePaint;
  private final Paint erasePaint;
  private int endAlpha;
  private int midAlpha;
  private int startAlpha;
  private final Paint centerPaint;
  private static final int[] RADIAL_COLORS = new int[4];
  private static final float[] RADIAL_STOPS = { 0.0f, 0.0f, 0.5f, 1.0f };
  private static final int[] LINEAR_COLORS = new int[3];
  private static final float[] LINEAR_STOPS = { 0.0f, 0.5f, 1.0f };

  public ShadowRenderer() {
    this(Color.BLACK);
  }

  public ShadowRenderer(final int color) {
    this.arcPath = new Path();
    this.erasePaint = new Paint();
    this.centerPaint = new Paint();
    this.setShadowColor(color);
    this.erasePaint.setColor(0);
    (this.cornerPaint = new Paint(4)).setStyle(Paint.Style.FILL);
    this.edgePaint = new Paint(this.cornerPaint);
  }

  public void drawCorner(final Canvas canvas, final Matrix matrix, final RectF rectF, final int shadowSize, final float startAngle, final float sweepAngle) {
    // A negative sweep inverts the gradient and skips clipping out the arc area
    boolean negativeSweep = sweepAngle < 0.0f;
    final Path arcPath = this.arcPath;
    if (negativeSweep) {
      final int[] radialColors = ShadowRenderer.RADIAL_COLORS;
      radialColors[0] = 0;
      radialColors[1] = this.endAlpha;
      radialColors[2] = this.midAlpha;
      radialColors[3] = this.startAlpha;
    }
    else {
      arcPath.rewind();
      arcPath.moveTo(rectF.centerX(), rectF.centerY());
      arcPath.arcTo(rectF, startAngle, sweepAngle);
      arcPath.close();
      // Grows the caller's rect by shadowSize on every side: a 20-wide corner rect with shadowSize
      // 10 becomes 40 wide, radius 20.
      final float inset = -shadowSize;
      rectF.inset(inset, inset);
      final int[] radialColors = ShadowRenderer.RADIAL_COLORS;
      radialColors[0] = 0;
      radialColors[1] = this.startAlpha;
      radialColors[2] = this.midAlpha;
      radialColors[3] = this.endAlpha;
    }
    final float radius = rectF.width() / 2.0f;
    if (radius <= 0.0f) {
      return;
    }
    // Fraction of the radius left inside the shadow: 1 - 10/20 = 0.5 in that example, giving stops
    // 0, 0.5, 0.75, 1, so the colors run start, mid, end across the outer half.
    final float startRatio = 1.0f - shadowSize / radius;
    final float[] radialStops = ShadowRenderer.RADIAL_STOPS;
    radialStops[1] = startRatio;
    radialStops[2] = (1.0f - startRatio) / 2.0f + startRatio;
    final RadialGradient shader = new RadialGradient(rectF.centerX(), rectF.centerY(), radius, ShadowRenderer.RADIAL_COLORS, radialStops, Shader.TileMode.CLAMP);
    this.cornerPaint.setShader(shader);
    canvas.save();
    canvas.concat(matrix);
    // Stretches y by height/width so the circular gradient follows a non-square rect.
    canvas.scale(1.0f, rectF.height() / rectF.width());
    if (!negativeSweep) {
      // Removes the original wedge from the clip, so only the ring outside it is painted.
      canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
      canvas.drawPath(arcPath, this.erasePaint);
    }
    canvas.drawArc(rectF, startAngle, sweepAngle, true, this.cornerPaint);
    canvas.restore();
  }

  public void drawEdge(final Canvas canvas, final Matrix matrix, final RectF rectF, final int shadowSize) {
    // Net effect: the top moves up by shadowSize and the bottom stays, so top 10, bottom 20 with
    // size 5 becomes top 5, bottom 20.
    rectF.bottom += shadowSize;
    rectF.offset(0.0f, (float)(-shadowSize));
    final int[] linearColors = ShadowRenderer.LINEAR_COLORS;
    linearColors[0] = this.endAlpha;
    linearColors[1] = this.midAlpha;
    linearColors[2] = this.startAlpha;
    // Vertical gradient from the transparent end color at the top to the strongest start color at
    // the bottom.
    this.edgePaint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, linearColors, ShadowRenderer.LINEAR_STOPS, Shader.TileMode.CLAMP));
    canvas.save();
    canvas.concat(matrix);
    canvas.drawRect(rectF, this.edgePaint);
    canvas.restore();
  }

  public Paint getCenterPaint() {
    return this.centerPaint;
  }

  public void setShadowColor(final int color) {
    // Each holds the full color with its alpha replaced, by 68, 20 and 0 out of 255; the center
    // fill gets the 68 one.
    this.startAlpha = ColorUtils.setAlphaComponent(color, 68);
    this.midAlpha = ColorUtils.setAlphaComponent(color, 20);
    this.endAlpha = ColorUtils.setAlphaComponent(color, 0);
    this.centerPaint.setColor(this.startAlpha);
  }
}
