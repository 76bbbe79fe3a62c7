/*
 * Pool of card-move messages. create(suit, power) takes a pooled or new message and writes the
 * card's suit and power as bytes. Reset clears startMariage and the card position before a message
 * goes back into the pool.
 */
package com.raldavik.mkenin.agf.gamedev;

import com.raldavik.mkenin.netmsg.cSocketMessage;

public class Move1000MessagePool extends Pool<cSocketMessage.Move1000Message>
{
    public Move1000MessagePool(int size)
    {
        super(size);
    }

    @Override
    cSocketMessage.Move1000Message CreateNew()
    {
        return new cSocketMessage.Move1000Message();
    }

    @Override
    public void Reset(cSocketMessage.Move1000Message message)
    {
        message.startMariage = false;
        message.card.pos = 0;
    }

    public cSocketMessage.Move1000Message create(int suit, int power)
    {
        // If the base take is interrupted, the message is built directly instead, so callers still
        // get a filled message rather than an exception.
        try
        {
            cSocketMessage.Move1000Message result = super.create();
            result.card.suit = (byte)suit;
            result.card.power = (byte)power;
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cSocketMessage.Move1000Message result = new cSocketMessage.Move1000Message();
            result.card.suit = (byte)suit;
            result.card.power = (byte)power;
            return result;
        }
    }

    @Override
    public cSocketMessage.Move1000Message create()
    {
        try
        {
            return super.create();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new cSocketMessage.Move1000Message();
        }
    }

}
