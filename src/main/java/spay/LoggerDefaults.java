/*
 * Shared LoggerDefaults instance implementing LoggerSource with no members of its own.
 */
package spay;

public final class LoggerDefaults implements LoggerSource {
    public static final LoggerDefaults INSTANCE = new LoggerDefaults();
}
