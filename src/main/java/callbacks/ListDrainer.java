package callbacks;

import java.util.Iterator;
import java.util.List;

public abstract class ListDrainer
{
	public static final void drainAll(List entries, ca.l_2 invocation)
	{
		consumeAll(entries, invocation);
	}

	// Passes each element to the invocation and removes it from the list.
	private static final void consumeAll(List entries, ca.l_2 invocation)
	{
		Iterator iterator = entries.iterator();

		while (iterator.hasNext())
		{
			Object value = iterator.next();
			invocation.invoke(value);
			// Removal follows the call, so if invocation throws, that element and all later ones
			// stay in the list.
			iterator.remove();
		}
	}
}
