/*
 * A pool of cHand messages that hands out messages with a given n; Reset sets n back to 0.
 */
package com.raldavik.mkenin.agf.gamedev;

public class HandMessagePool extends Pool<com.raldavik.mkenin.netmsg.cSocketMessage.cHand>
{

	public HandMessagePool(int size) 
	{
		super(size);
	}

	@Override
	com.raldavik.mkenin.netmsg.cSocketMessage.cHand CreateNew() {
		return new com.raldavik.mkenin.netmsg.cSocketMessage.cHand(0);
	}

	@Override
	public void Reset(com.raldavik.mkenin.netmsg.cSocketMessage.cHand newmessage) {
		newmessage.n =0;
	}	
	
	public com.raldavik.mkenin.netmsg.cSocketMessage.cHand create(int n) 
	{
		try
		{
			com.raldavik.mkenin.netmsg.cSocketMessage.cHand newmessage = super.create();
			newmessage.n = n;
			return newmessage;
		}
		catch(Exception e)
		{
			// When taking a message from the pool throws, the error is printed and a new cHand is
			// built with n, so callers still get a message.
			e.printStackTrace();
			
			return new com.raldavik.mkenin.netmsg.cSocketMessage.cHand(n);
		}
	}
}
