/*
 * Names two authorization types, INITIAL_AUTH and AUTH_FOR_FULL_EMISSION, with no data attached.
 */
package spay;

public enum AuthType {
    INITIAL_AUTH,
    AUTH_FOR_FULL_EMISSION;
}
