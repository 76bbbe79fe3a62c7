package spay;

/**
 * Four review modes. Their ordinals follow declaration order, so reordering the constants changes
 * them.
 */
public enum ReviewMode {
    OTP_REVIEW_MODE,
    REVIEW_HINT_MODE,
    DENY_MODE,
    DENY_BLOCK_MODE;
}
