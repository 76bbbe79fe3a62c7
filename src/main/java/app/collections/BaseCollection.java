/*
 * Abstract base that is a raw java.util.Collection plus one more interface, adding no members of
 * its own.
 */
package app.collections;

import java.util.Collection;

public abstract class BaseCollection implements Collection, da.a_2 {
}
