/*
 * Abstract FeatureObserver that declares no members of its own.
 */
package spay;

public abstract class FeatureHandler implements FeatureObserver {
}
