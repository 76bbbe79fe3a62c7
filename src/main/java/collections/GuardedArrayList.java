/*
 * An ArrayList whose overridden mutators each call the abstract ensureMutable hook and then
 * delegate to ArrayList. Nothing else stands between the hook and the super call, so a subclass
 * can refuse a change only by throwing from ensureMutable.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedArrayList extends ArrayList
{
	/**
	 * initialCapacity goes straight to ArrayList, which throws IllegalArgumentException when it is
	 * negative.
	 */
	public GuardedArrayList(int initialCapacity)
	{
		super(initialCapacity);
	}

	// Called before every modification of the list.
	public abstract void ensureMutable();

	public boolean add(Object value)
	{
		ensureMutable();
		return super.add(value);
	}

	public boolean addAll(Collection values)
	{
		ensureMutable();
		return super.addAll(values);
	}

	public void clear()
	{
		ensureMutable();
		super.clear();
	}

	public Object remove(int index)
	{
		ensureMutable();
		return super.remove(index);
	}

	public boolean removeAll(Collection values)
	{
		ensureMutable();
		return super.removeAll(values);
	}

	/**
	 * removeRange stays protected, as in ArrayList, so only subclass code or ArrayList's own
	 * internals reach it; the hook still runs first.
	 */
	protected void removeRange(int fromIndex, int toIndex)
	{
		ensureMutable();
		super.removeRange(fromIndex, toIndex);
	}

	public boolean retainAll(Collection values)
	{
		ensureMutable();
		return super.retainAll(values);
	}

	public Object set(int index, Object value)
	{
		ensureMutable();
		return super.set(index, value);
	}

	public void add(int index, Object value)
	{
		ensureMutable();
		super.add(index, value);
	}

	public boolean addAll(int index, Collection values)
	{
		ensureMutable();
		return super.addAll(index, values);
	}

	public boolean remove(Object value)
	{
		ensureMutable();
		return super.remove(value);
	}
}
