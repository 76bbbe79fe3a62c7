/*
 * Empty final class implementing K3.h_2.b_2 with no members of its own.
 */
package spay;

public final class EmptyDisposable implements K3.h_2.b_2 {
}
