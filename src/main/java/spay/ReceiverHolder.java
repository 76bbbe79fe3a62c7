package spay;

/**
 * Final class with no members, passed to the repository factories as their module.
 */
public final class ReceiverHolder {
}
