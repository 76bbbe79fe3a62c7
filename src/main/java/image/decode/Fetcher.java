/*
 * A Factory makes one Fetcher per request; fetch returns a plain Object.
 */
package image.decode;

import B3.e_2;
import F3.m_2;
import K3.l_2;
import T9.d_2;

public interface Fetcher {
  Object fetch(d_2 chain);

  interface Factory {
    Fetcher create(m_2 imageRequest, l_2 decodeOptions, e_2 fetchContext);
  }
}
