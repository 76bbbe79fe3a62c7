/*
 * Pools Move1000Message objects on ObjectPool. obtainMove returns a reused or new message as it
 * is, obtainWithCard also writes the card's suit and power, and reset, run by release when asked,
 * clears only startMariage and the card position.
 */
package app.game;

import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Pool для Move1000Message
 */
public class MovePool extends ObjectPool
{


	public MovePool(int initialCapacity)
	{
		super(initialCapacity);
	}

	@Override
	protected cSocketMessage.Move1000Message create()
	{
		return new cSocketMessage.Move1000Message();
	}

	public cSocketMessage.Move1000Message obtainMove(){
		try{
			cSocketMessage.Move1000Message msg = (cSocketMessage.Move1000Message) super.obtain();
			return msg;
		}catch (Exception e){
			e.printStackTrace();
		}
		return new cSocketMessage.Move1000Message();
	}

	/**
	 * suit and power are narrowed to byte, keeping the low eight bits, so 200 becomes -56. A
	 * thrown exception is printed and an unpooled message is filled instead.
	 */
	public cSocketMessage.Move1000Message obtainWithCard(int suit,int power)
	{
		try{
			cSocketMessage.Move1000Message msg = (cSocketMessage.Move1000Message) super.obtain();
			msg.card.suit = (byte)suit;
			msg.card.power = (byte)power;
			return msg;
		}catch (Exception e){
			e.printStackTrace();
		}
		cSocketMessage.Move1000Message msg = new cSocketMessage.Move1000Message();
		msg.card.suit = (byte)suit;
		msg.card.power = (byte)power;
		return msg;
	}

	@Override
	public void reset(Object object)
	{
		resetMove((cSocketMessage.Move1000Message) object);
	}

	/**
	 * suit and power are not touched here, so a reused message keeps its old card until
	 * obtainWithCard overwrites it.
	 */
	public void resetMove(cSocketMessage.Move1000Message msg)
	{
		msg.startMariage = false;
		msg.card.pos = 0;
	}

}
