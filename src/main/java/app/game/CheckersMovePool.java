/*
 * Pools MoveCheckersMessageTalvotix objects through ObjectPool, where create makes a fresh message
 * when nothing is free. obtainWithMove returns a message carrying the given from and to values,
 * and reset, called by release when asked, sets both back to zero before the message is queued for
 * reuse.
 */
package app.game;

import com.raldavik.mkenin.netmsg.cSocketMessage;

/** Pool для MoveCheckersMessageTalvotix */
public class CheckersMovePool extends ObjectPool
{

	public CheckersMovePool(int initialCapacity)
	{
		super(initialCapacity);
	}

	@Override
	protected cSocketMessage.MoveCheckersMessageTalvotix create()
	{
		return new cSocketMessage.MoveCheckersMessageTalvotix();
	}

	/**
	 * Both values are written on each call, so a message released without reset still leaves with
	 * the new move. On any exception from obtain or the cast, the trace is printed and an unpooled
	 * message is filled instead.
	 */
	public cSocketMessage.MoveCheckersMessageTalvotix obtainWithMove(int nFrom,int nTo)
	{
		try{
			cSocketMessage.MoveCheckersMessageTalvotix msg = (cSocketMessage.MoveCheckersMessageTalvotix) super.obtain();
			msg.nFrom = nFrom;
			msg.nTo = nTo;
			return msg;
		}catch (Exception e){
			e.printStackTrace();
		}
		cSocketMessage.MoveCheckersMessageTalvotix msg = new cSocketMessage.MoveCheckersMessageTalvotix();
		msg.nFrom = nFrom;
		msg.nTo = nTo;
		return msg;
	}

	@Override
	public void reset(Object object)
	{
		resetCheckersMove((cSocketMessage.MoveCheckersMessageTalvotix) object);
	}

	public void resetCheckersMove(cSocketMessage.MoveCheckersMessageTalvotix msg)
	{
		msg.nFrom = 0;
		msg.nTo = 0;
	}

}
