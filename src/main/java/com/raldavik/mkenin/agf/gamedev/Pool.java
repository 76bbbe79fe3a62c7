/*
 * Bounded object pool: create reuses a queued object or builds one through CreateNew, and delete
 * puts an object back, resetting it first if asked.
 */
package com.raldavik.mkenin.agf.gamedev;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public abstract class Pool<T>
{
    private final BlockingQueue<T> objects;
    private int numCreated = 0;

    public Pool(int size)
    {
        objects = new ArrayBlockingQueue<T>(size);
    }

    int GetNumCreated()
    {
        return numCreated;
    }

    public T create() throws InterruptedException
    {
        if(objects.size() == 0)
        {
            // Counts only objects built fresh, not reused ones.
            ++numCreated;
            return CreateNew();
        }
        return objects.take();
    }

    abstract T CreateNew();

    public void delete(T el, boolean reset)
    {
        // When the queue is full, the object is neither reset nor stored; it is simply dropped.
        int remainingCapacity = objects.remainingCapacity();
        if(reset && remainingCapacity > 0)
            Reset(el);
        if(remainingCapacity > 0)
        {
            try
            {
                objects.put(el);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public abstract void Reset(T el);
}
