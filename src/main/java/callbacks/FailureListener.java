/*
 * Single-method interface, so a lambda can take a Throwable through onFailure.
 */
package callbacks;

public interface FailureListener
{
	void onFailure(Throwable throwable);
}
