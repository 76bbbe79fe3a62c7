/*
 * A pool of Bet1000Message objects that hands out messages already carrying a given bet amount;
 * Reset zeroes the bet.
 */
package com.raldavik.mkenin.agf.gamedev;

public class Bet1000MessagePool extends Pool<com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message>
{

	public Bet1000MessagePool(int size) {
		super(size);
	}

	@Override
	com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message CreateNew() {
		return new com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message();
	}

	@Override
	public void Reset(com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message newmessage) {
		newmessage.bet =0;
	}	
	
	public com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message create(int bet) 
	{
		try
		{
			com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message newmessage = super.create();
			newmessage.bet = bet;
			return newmessage;
		}
		catch(Exception e)
		{
			// If taking a message from the pool throws, a new message outside the pool is built
			// instead, so callers still receive a message carrying the bet.
			e.printStackTrace();
			
			com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message newmessage = new com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message();
			newmessage.bet = bet;
			return newmessage;
		}
	}
}
