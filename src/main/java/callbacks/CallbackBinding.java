/*
 * Groups a CallbackOwner, a FailureListener and an Executor, all fixed in the constructor; the
 * final fields are read back through getters, with no null checks.
 */
package callbacks;

import java.util.concurrent.Executor;

final class CallbackBinding
{
	private final Executor executor;
	private final FailureListener listener;
	private final CallbackOwner owner;

	public CallbackBinding(CallbackOwner owner, FailureListener listener, Executor executor)
	{
		this.owner = owner;
		this.listener = listener;
		this.executor = executor;
	}

	public final Executor getExecutor()
	{
		return this.executor;
	}

	public final FailureListener getListener()
	{
		return this.listener;
	}

	public final CallbackOwner getOwner()
	{
		return this.owner;
	}
}
