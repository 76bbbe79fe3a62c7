/*
 * Pools Bet1000Message objects on top of ObjectPool, whose create supplies a fresh message when
 * the free queue is empty. obtainWithBet hands out a message with its bet set, and release with
 * reset requested zeroes the bet through reset before the message goes back in the queue.
 */
package app.game;

import com.raldavik.mkenin.netmsg.cSocketMessage;

/** Pool для Bet1000Message */
public class Bet1000MessagePool extends ObjectPool
{

	public Bet1000MessagePool(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	protected cSocketMessage.Bet1000Message create() {
		return new cSocketMessage.Bet1000Message();
	}

	/**
	 * If obtain or the cast throws, the stack trace is printed and a new message outside the pool
	 * is built, so callers still get a message with the given bet.
	 */
	public cSocketMessage.Bet1000Message obtainWithBet(int bet) {
		try {
			cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) super.obtain();
			msg.bet = bet;
			return msg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		cSocketMessage.Bet1000Message msg = new cSocketMessage.Bet1000Message();
		msg.bet = bet;
		return msg;
	}

	@Override
	public void reset(Object object) {
		clearBet((cSocketMessage.Bet1000Message) object);
	}

	public void clearBet(cSocketMessage.Bet1000Message msg) {
		msg.bet = 0;
	}

}
