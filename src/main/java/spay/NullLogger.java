/*
 * Shared NullLogger instance implementing Logger with no members of its own.
 */
package spay;

public final class NullLogger implements Logger {
    public static final NullLogger INSTANCE = new NullLogger();
}
