/*
 * Final class with no fields or methods beyond the default constructor.
 */
package spay;

public final class EmptyEntry {
}
