/*
 * Interface for anything that can return a label string.
 */
package spay;

public interface LabelProvider {
    String getLabel();
}
