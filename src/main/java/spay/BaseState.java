package spay;

/**
 * Empty abstract base class with no fields or methods to inherit.
 */
public abstract class BaseState {
}
