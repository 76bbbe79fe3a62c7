/*
 * Single-method interface, so a lambda can take a Throwable through onError.
 */
package callbacks;

public interface ErrorCallback
{
	void onError(Throwable throwable);
}
