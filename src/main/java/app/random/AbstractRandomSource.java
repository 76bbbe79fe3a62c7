/*
 * Adapts a subclass-supplied java.util.Random to c_2, forwarding each int and long request to it.
 */
package app.random;

import java.util.Random;

import app.random.c_2;
import app.random.d_2;

public abstract class AbstractRandomSource extends c_2 {

  @Override
  public int d(int bits) {
      return d_2.e(getRandom().nextInt(), bits);
  }

  @Override
  public int e() {
      return getRandom().nextInt();
  }

  /**
   * bound must be positive, or Random.nextInt throws IllegalArgumentException.
   */
  @Override
  public int f(int bound) {
      return getRandom().nextInt(bound);
  }

  @Override
  public long h() {
    return getRandom().nextLong();
  }

  /**
   * Get the Random instance used by this source.
   */
  public abstract Random getRandom();
}
