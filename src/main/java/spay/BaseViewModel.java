/*
 * Empty abstract base class with only a public no-argument constructor.
 */
package spay;

public abstract class BaseViewModel {

    public BaseViewModel() {
    }

}
