/*
 * Names six session steps, from SESSION_ID to MERCHANT_DATA, with no data.
 */
package spay;

public enum SessionStep {
    SESSION_ID,
    LIST_OF_CARDS,
    BNPL_PLAN,
    ALL_RESPONSES,
    ALL,
    MERCHANT_DATA;
}
