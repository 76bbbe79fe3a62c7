package app.game;

import com.badlogic.gdx.utils.Queue;

public abstract class ObjectPool
{

	private final Queue free;
	private int createdCount = 0; // Счетчик созданных объектов

	public ObjectPool(int initialCapacity)
	{
		free = new Queue(initialCapacity);
	}

	/** Получить объект из пула */
	public Object obtain()
	{
		if (free.isEmpty())
		{
			createdCount++;
			return create();
		}
		// The last object released is handed out first.
		return free.removeLast();
	}

	/** Освободить объект и поместить в пул */
	public void release(Object object, boolean doReset)
	{
		int size = free.size;
		// Reset runs only when asked. The object is then
		// queued.
		if (doReset)
		{
			reset(object);
		}
		free.addLast(object);
	}

	/** Создает новый объект */
	protected abstract Object create();

	/** Сбрасывает состояние объекта */
	public abstract void reset(Object object);
}
