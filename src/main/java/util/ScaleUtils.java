/*
 * Multiplies an int by a float and truncates toward zero, so 7 × 0.5 gives 3.
 */
package util;

public abstract class ScaleUtils {
  public static int scaleByFloat(int sourceValue, float percentOfSource) {
    return (int) (sourceValue * percentOfSource);
  }
}
