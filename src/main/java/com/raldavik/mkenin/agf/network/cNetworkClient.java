/*
 * Client end of an object message link. A reader thread takes objects from the server socket and
 * sorts them into a normal queue and a special queue. A sender thread drains a bounded outgoing
 * queue into the socket. Game code polls the receive queues and calls SendObject from any thread.
 * Both worker loops stop when server is null or when a read or write fails, and a failure clears
 * connected. ReadObject and RundSendQueue must be called after server is set, or their loops exit
 * at once.
 */
package com.raldavik.mkenin.agf.network;

import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class cNetworkClient extends Thread {
    Thread sendThread;

    ConcurrentLinkedQueue<Object> msgQueueRecv = new ConcurrentLinkedQueue<>();
    ConcurrentLinkedQueue<Object> msgQueueSpecialRecv = new ConcurrentLinkedQueue<>();
    /**
     * Holds at most 100 entries, with fair ordering for blocked threads. SendObject uses offer, so
     * a 101st pending message is dropped instead of blocking the caller.
     */
    BlockingQueue<Object> msgQueueSend = new ArrayBlockingQueue<>(100, true);

    public cSocket server;
    
    public cNetworkClient() {

    }
  
    /**
     * Cleared by either worker thread when a read fails, a send fails or a null read arrives.
     * Nothing in this class sets it to true.
     */
    public boolean connected = false;

    /**
     * Returns null when nothing is waiting and never blocks.
     */
    public Object GetMessage() {
        return msgQueueRecv.poll();
    }

    public int GetNumMessages() {
        if (msgQueueRecv == null) return 0;
        return msgQueueRecv.size();
    }

    public int GetNumMessagesSend() {
        if (msgQueueSend == null) return 0;
        return msgQueueSend.size();
    }

    public Object GetSpecialMessage() {
        return msgQueueSpecialRecv.poll();
    }

    public void ResetSpecial() {
        msgQueueSpecialRecv.clear();
    }

    public Object PeekMessage() {
        return msgQueueRecv.peek();
    }

    public void update( float delta )
    {

    }

    /**
     * Returns the boolean from add boxed as an Object. ConcurrentLinkedQueue.add always returns
     * true.
     */
    public Object AddRecvMessage(Object msg) {
        return msgQueueRecv.add(msg);

    }

    /**
     * Starts a new reader thread on each call. Messages are routed by exact class: pings only
     * refresh lastReadingMessageTime, cSpecialMessage goes to the special queue, and everything
     * else goes to the main queue. Because getClass is compared with ==, a subclass of either type
     * counts as an ordinary message.
     */
    public void ReadObject() {
        new Thread(new Runnable() {
            @Override public void run() {
                while (server != null) {

                        try {
                            Object in_msg = server.ReadMessageToObject();
                            if (in_msg != null) {
                                lastReadingMessageTime = System.currentTimeMillis();
                                if (in_msg.getClass() == cSocketMessage.cPing.class) {
                                    // nothing todo
                                } else if (in_msg.getClass() == cSocketMessage.cSpecialMessage.class) {
                                    msgQueueSpecialRecv.add(in_msg);

                                } else {
                                    AddRecvMessage(in_msg);
                                }

                            } else {
                                // A null read ends the thread and marks the link down, but server
                                // is left set.
                                connected = false;
                                break;
                            }
                        } catch (Exception e) {
                            connected = false;
                            e.printStackTrace();
                            break;
                        }



                  }
                Gdx.app.log("cNetworkClient", "Exit read thead");

            }
        }).start();
    }

    /**
     * Refreshed by the reader on every non-null message, pings included. It holds the time the
     * server was last heard from.
     */
    public long lastReadingMessageTime = System.currentTimeMillis();
    public long lastSendMessageTime = 0;

    /**
     * Only queues the message; the send thread performs the write. The timestamp is updated even
     * when the queue is full and the message is dropped.
     */
    public void SendObject(final Object message) {

        try {
        	lastSendMessageTime = System.currentTimeMillis();
            if (!msgQueueSend.offer(message)) {
                Gdx.app.log("cNetworkClient", "Send queue full, message dropped: " + message.getClass().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the thread in sendThread so Close can interrupt it. take blocks while the queue is
     * empty, so an interrupt is the way out of an idle wait. An exception from take or from the
     * write ends the loop.
     */
    public void RundSendQueue() {
        sendThread = new Thread(new Runnable() {
            @Override public void run() {
                while (server != null) {
                    Object obj = null;
                    try {
                        obj = msgQueueSend.take();
                    } catch (Exception e) {
                            e.printStackTrace();
                            break;
                    }
                    try {
                        Gdx.app.log("cNetworkClient send: ", obj.getClass().toString());
                        // If the socket is gone or reports disconnected, a bare IOException sends
                        // control into the same catch as a failed write, which marks the link
                        // down.
                        if (server != null && server.IsConnected()) {
                            server.SendMessageObject(obj);
                        } else {
                            throw new IOException();
                        }
                    } catch (Exception e) {
                    	connected = false;
                        e.printStackTrace();
                        break;
                    }
                }
                Gdx.app.log("cNetworkClient", "Exit send thead");

            }
        });
        sendThread.start();
    }

    public void SendProcessOK(int id)
    {

    }
    public void SendReceiveOK(int id)
    {

    }
    public void FindServers() {

    }

    public String GetName() {
        return "netClient";
    }

    /**
     * Interrupts the sender, closes the socket and clears both receive queues. The send queue is
     * not cleared.
     */
    public void Close() {
        if(  sendThread != null )
            sendThread.interrupt();

        if ( server !=null )
            server.Close();

        server =null;
        connected = false;
        if( this.msgQueueRecv!=null )
            msgQueueRecv.clear();

        if( this.msgQueueSpecialRecv!=null )
            msgQueueSpecialRecv.clear();

        SendObject( new cSocketMessage.cPing());
    }

    public static class ConnectedListener {
        public void OnConnected() {

        }
    }
}
