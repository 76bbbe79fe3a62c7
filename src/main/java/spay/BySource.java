/*
 * Two reason constants, BY_SYSTEM and BY_USER, usable wherever Reason is expected.
 */
package spay;

public enum BySource implements Reason {
    BY_SYSTEM,
    BY_USER
}
