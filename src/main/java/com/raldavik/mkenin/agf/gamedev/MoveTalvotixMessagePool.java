/*
 * Pool of checkers-move messages that carry a from value and a to value. create(from, to) reuses
 * or builds a message and fills both fields, and Reset zeroes them before a message is stored
 * again.
 */
package com.raldavik.mkenin.agf.gamedev;

import com.raldavik.mkenin.netmsg.cSocketMessage;

public class MoveTalvotixMessagePool extends Pool<cSocketMessage.MoveCheckersMessageTalvotix>
{
    public MoveTalvotixMessagePool(int size)
    {
        super(size);
    }

    @Override
    cSocketMessage.MoveCheckersMessageTalvotix CreateNew()
    {
        return new cSocketMessage.MoveCheckersMessageTalvotix();
    }

    @Override
    public void Reset(cSocketMessage.MoveCheckersMessageTalvotix message)
    {
        message.nFrom = 0;
        message.nTo = 0;
    }

    public cSocketMessage.MoveCheckersMessageTalvotix create(int from, int to)
    {
        // A pooled message may still hold values from its last use if it was returned without a
        // reset, so both fields are written here.
        try
        {
            cSocketMessage.MoveCheckersMessageTalvotix result = super.create();
            result.nFrom = from;
            result.nTo = to;
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cSocketMessage.MoveCheckersMessageTalvotix result = new cSocketMessage.MoveCheckersMessageTalvotix();
            result.nFrom = from;
            result.nTo = to;
            return result;
        }
    }

    @Override
    public cSocketMessage.MoveCheckersMessageTalvotix create()
    {
        try
        {
            return super.create();
        }
        catch (Exception e)
        {
            // An interrupted take falls back to a fresh message rather than returning null.
            e.printStackTrace();
            return new cSocketMessage.MoveCheckersMessageTalvotix();
        }
    }

}
