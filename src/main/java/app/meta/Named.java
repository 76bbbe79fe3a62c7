/*
 * Adds a single name getter on top of another interface.
 */
package app.meta;

import ra.Z_2;

public interface Named extends Z_2 {

  String getName();
}
