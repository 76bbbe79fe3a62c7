package spay;

/**
 * Single-method check that decides whether a given string is allowed.
 */
public interface StringChecker {
    boolean isAllowed(String str);
}
