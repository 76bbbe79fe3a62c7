/*
 * Four auth routes: by bank, by refresh, biometric, and ALL.
 */
package spay;

public enum AuthMethod {
    AUTH_BY_BANK,
    AUTH_BY_REFRESH,
    BIOMETRIC_AUTH,
    ALL
}
