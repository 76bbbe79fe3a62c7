/*
 * Pools cHand objects via ObjectPool, with create building one from 0. obtainWithValue returns a
 * hand holding n, and reset, run by release when requested, puts n back to 0.
 */
package app.game;

import com.raldavik.mkenin.netmsg.cSocketMessage;

/** Pool для cHand */
public class HandPool extends ObjectPool
{

	public HandPool(int initialCapacity)
	{
		super(initialCapacity);
	}

	@Override
	protected cSocketMessage.cHand create()
	{
		return new cSocketMessage.cHand(0);
	}

	public cSocketMessage.cHand obtainWithValue(int n)
	{
		try{
			cSocketMessage.cHand msg = (cSocketMessage.cHand) super.obtain();
			msg.n = n;
			return msg;
		}catch (Exception e){
			e.printStackTrace();
		}
		// After a printed exception from obtain or the cast, the value goes to the constructor
		// instead of being assigned to the field.
		cSocketMessage.cHand msg = new cSocketMessage.cHand(n);
		return msg;
	}

	@Override
	public void reset(Object object)
	{
		clearHand((cSocketMessage.cHand) object);
	}

	public void clearHand(cSocketMessage.cHand msg)
	{
		msg.n = 0;
	}

}
