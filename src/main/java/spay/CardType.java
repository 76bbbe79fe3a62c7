/*
 * Two card kinds only: DEBIT_CARD, plus ERROR for failures.
 */
package spay;

public enum CardType {
    DEBIT_CARD,
    ERROR;

}
