/*
 * Base client that moves messages between the application and a Connection through two worker
 * threads. sendMessage puts objects into a bounded outbox, and the send thread drains it into the
 * channel. The receive thread reads from the channel, drops pings, puts special messages in their
 * own queue and everything else in the inbox for polling. Any read or write failure clears the
 * connected flag and calls disconnect. Disconnect stops both threads, closes and nulls the channel
 * and empties the queues, and both loops end once channel is null.
 */
package app.network;

import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AbstractNetworkClient implements NetworkClient {
	/**
	 * Written by the receive thread and polled by the caller's thread, so a concurrent queue is
	 * used.
	 */
	ConcurrentLinkedQueue inbox = new ConcurrentLinkedQueue<>();
	ConcurrentLinkedQueue specialInbox = new ConcurrentLinkedQueue<>();

	Thread     sendThread;
	private Thread     receiveThread;
	public volatile Connection channel;
	/**
	 * Holds at most 2000 messages, and put blocks the sender when it is full; the fair flag serves
	 * waiting threads in arrival order.
	 */
	BlockingQueue<Object> outbox = new ArrayBlockingQueue<Object>(2000, true);
	public volatile boolean connected = false;
	public long lastReceiveTime = System.currentTimeMillis();
	public long lastSendTime = 0;

	@Override
	public void disconnect() {
		// Repeated calls are no-ops once the channel is null, for example when both threads fail
		// and each calls disconnect.
		if (channel == null) {
			return;
		}
		if (sendThread != null && sendThread.isAlive()) sendThread.interrupt();
		if (receiveThread != null && receiveThread.isAlive()) receiveThread.interrupt();
		if (channel != null) channel.close();
		channel = null;
		connected = false;
		if (inbox != null) inbox.clear();
		if (specialInbox != null) specialInbox.clear();
		if (outbox != null) outbox.clear();

		sendMessage(new cSocketMessage.cPing());
	}

	@Override
	public String getName2() {
		return "netClient";
	}

	@Override
	public Object pollMessage() {
		return inbox.poll();
	}

	@Override
	public Object peekMessage() {
		return inbox.peek();
	}

	@Override
	public Object pollSpecialMessage() {
		return specialInbox.poll();
	}

	@Override
	public int pendingCount() {
		return inbox == null ? 0 : inbox.size();
	}

	@Override
	public void clearSpecialMessages() {
		specialInbox.clear();
	}

	@Override
	public void showDeviceList() {
	}

	@Override
	public void sendMessage(Object message) {
		try {
			lastSendTime = System.currentTimeMillis();
			// Blocks while 2000 messages are pending; if it is interrupted, the stack trace is
			// printed and the message is dropped.
			outbox.put(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public void setTimeout(int timeout) {
	}

	@Override
	public long getLastReceiveTime() {
		return lastReceiveTime;
	}

	/**
	 * Hook that runs on the send thread before its loop starts; it does nothing here.
	 */
	public void onSendStart() {
	}

	public void enqueueReceived(Object object) {
		inbox.add(object);
	}

	public void startReceiveThread() {
		receiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Ends once disconnect nulls the channel; StreamChannel.read returns null on any
				// failure, which takes the branch that disconnects.
				while (channel != null) {
					try {
						Object object = channel.read();
						if (object != null) {
							// Every object, pings included, refreshes the time that
							// getLastReceiveTime reports.
							lastReceiveTime = System.currentTimeMillis();

							Gdx.app.log("cNetworkClient read: ", object.getClass().toString());

							// Exact class comparison, so only cPing itself is dropped and
							// subclasses reach the inbox.
							if (object.getClass() == cSocketMessage.cPing.class) continue;

							if (object.getClass() == cSocketMessage.cSpecialMessage.class) {
								specialInbox.add(object);
								continue;
							}
							enqueueReceived(object);

						} else {//read failed
							connected = false;
							disconnect();
							break;
						}
					}
					catch (Exception e) {
						connected = false;
						e.printStackTrace();
						disconnect();
						break;
					}
				}
			}
		});

		receiveThread.start();
	}

	public void startSendThread() {
		sendThread = new Thread(new Runnable() {
			@Override
			public void run() {
				onSendStart();

				while (channel != null) {

					Object object = null;
					try {
						// Waits until a message is queued; the interrupt sent by disconnect ends
						// the thread here.
						object = outbox.take();
					}
					catch (Exception e) {
						e.printStackTrace();
						break;
					}

					try {
						Gdx.app.log("cNetworkClient send: ", object.getClass().toString());
						// Writes only while the channel reports a live link and the flag is set;
						// otherwise it takes the same failure path as a write error.
						if (channel != null && channel.isConnected() && connected) {
							channel.write(object);
						} else throw new IOException();

					} catch (Exception e) {
						connected = false;
						e.printStackTrace();
						disconnect();
						break;
					}
				}//while
				Gdx.app.log("cNetworkClient", "Exit send thead");
			}
		});
		sendThread.start();
	}
}
