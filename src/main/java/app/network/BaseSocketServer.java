package app.network;

import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BaseSocketServer — базовый сервер, работающий поверх {@link ServerEndpoint}.
 *
 * <p>Принимает подключения, ведёт очереди входящих, специальных и исходящих
 * сообщений и предоставляет интерфейс {@link MessageQueue} для обмена
 * сообщениями между сервером и клиентами.</p>
 */
public abstract class BaseSocketServer implements MessageQueue {

	public ServerEndpoint endpoint; // Wifi | Bluetooth

	ConcurrentLinkedQueue receivedQueue = new ConcurrentLinkedQueue();
	/**
	 * Holds cSpecialMessage traffic and the disconnect notices built by the reader and sender
	 * threads. It is read through pollEnvelope, apart from ordinary messages.
	 */
	ConcurrentLinkedQueue specialQueue = new ConcurrentLinkedQueue();
	/**
	 * Bounded to 100 messages with fair ordering. When it is full, setAt, insertAt, add and putAt
	 * block the caller until the sender thread takes a message.
	 */
	BlockingQueue sendQueue = new ArrayBlockingQueue(100, true);
	int maxConnections;
	public CopyOnWriteArrayList connections;
	public LinkedHashMap connectionsById;

	// total connection count
	int totalAccepted = 0;

	volatile Thread senderThread;

	// =========================================================
	//  ЖИЗНЕННЫЙ ЦИКЛ СЕРВЕРА
	// =========================================================


	public BaseSocketServer(int maxConnections) {
		this.maxConnections = maxConnections;
		this.connections = new CopyOnWriteArrayList();
		this.connectionsById = new LinkedHashMap<>();
	}

	/**
	 * Проверяет, запущен ли сервер.
	 *
	 * @return true, если endpoint создан
	 */
	@Override
	public boolean isRunning() {
		// Running means only that an endpoint object exists. clear() sets it to null, which also
		// ends the sender loop.
		return endpoint != null;
	}

	/**
	 * Возвращает текущее число подключённых клиентов.
	 *
	 * @return количество соединений
	 */
	@Override
	public int getSize() { return connections.size(); }

	/**
	 * Извлекает первое входящее сообщение (с удалением).
	 *
	 * @return первое {@link Envelope} или null, если входящая очередь пуста
	 */
	@Override
	public MessageQueue.Envelope takeEnvelope() { return (MessageQueue.Envelope) receivedQueue.poll(); }

	/**
	 * Подсматривает первое входящее сообщение (без удаления).
	 *
	 * @return первое {@link Envelope} или null, если входящая очередь пуста
	 */
	@Override
	public MessageQueue.Envelope peekEnvelope() { return (MessageQueue.Envelope) receivedQueue.peek(); }

	/**
	 * Возвращает первое специальное сообщение и удаляет его, или null, если очередь пуста.
	 */
	@Override
	public MessageQueue.Envelope pollEnvelope() { return (MessageQueue.Envelope) specialQueue.poll(); }

	/**
	 * Возвращает текущий размер входящей очереди.
	 *
	 * @return количество элементов в очереди
	 */
	@Override
	public int getCapacity() { return receivedQueue.size(); }

	/**
	 * Останавливает конкретное соединение по идентификатору.
	 *
	 * @param connectionId идентификатор клиента в {@link #connectionsById}
	 */
	@Override
	public void setCapacity(int connectionId) {
		// Exceptions from stopping a connection are only printed, never passed to the caller.
		try {
			if (connectionsById.containsKey(connectionId)) {
				Connection connection = (Connection) connectionsById.get(connectionId);
				if (connection != null) {
					connection.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Возвращает имя сервера.
	 *
	 * @return имя endpoint
	 */
	@Override
	public String getName() { return endpoint.getName(); }


	/** Отправляет сообщение всем клиентам, кроме excludedId. */
	@Override
	public void putAt(Object envelope, int excludedId) {
		// Each recipient is queued separately, so a full send queue can block partway through the
		// broadcast.
		for (Integer key : idSnapshot()) {
			if (key.intValue() != excludedId)
				setAt(key, envelope);
		}
	}

	private Integer[] idSnapshot() {
		synchronized (connectionsById) {
			return (Integer[]) connectionsById.keySet().toArray(new Integer[0]);
		}
	}

	/**
	 * Возвращает количество активных соединений.
	 * @return количество активных подключений
	 */
	@Override
	public int getCursor() {
		// Counts only connections reporting alive. getSize() counts every listed connection, live
		// or not.
		int alive = 0;
		for (Connection con : (CopyOnWriteArrayList<Connection>) connections) {
			if (con.isAlive()) alive++;
		}
		return  alive;
	}

	/**
	 * Ничего не делает.
	 */
	@Override
	public void reset() {
	}

	/**
	 * Закрывает все соединения и endpoint.
	 */
	@Override
	public void clear() {
		Gdx.app.log("cServerSocketWifi", "Reset");

		// Every listed connection is closed before the endpoint, so a blocked accept is released
		// last.
		for (Connection con : (CopyOnWriteArrayList<Connection>) connections) con.close();

		if (endpoint != null) {
			endpoint.close();
			// Once this is null, isRunning() returns false. The sender thread is interrupted and
			// exits.
			endpoint = null;
			if (senderThread != null) senderThread.interrupt();
		}
	}

	/**
	 * Отправляет сообщение всем подключённым клиентам.
	 */
	@Override
	public void add(Object envelope) {
		for (Integer key : idSnapshot()) {
			setAt(key, envelope);
		}
	}

	/**
	 * Проверяет, есть ли клиент с указанным идентификатором.
	 *
	 * @param index идентификатор клиента
	 * @return true — клиент существует, false — клиент отсутствует
	 */
	@Override
	public boolean contains(int index) {
		if ( connectionsById.containsKey(Integer.valueOf(index)) ) {
			return true;
		}
		return false;
	}
	/**
	 * Ставит сообщение для клиента в очередь отправки, ожидая свободного места при необходимости.
	 */
	@Override
	public void insertAt(int clientIndex, Object envelope) {
		MessageQueue.Envelope msg = new MessageQueue.Envelope();
		msg.id = clientIndex;
		msg.payload = envelope;
		try {
			// If interrupted while waiting for space, the message is dropped and only the trace is
			// printed.
			sendQueue.put(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// =========================================================
	//  ПРИЁМ И ПОТОКИ
	// =========================================================

	/**
	 * Возвращает максимально допустимое число подключений.
	 * @return максимальное количество клиентов
	 */
	@Override
	public int getMaxSize() { return maxConnections; }
	/**
	 * Ставит сообщение для клиента в очередь отправки, ожидая свободного места при необходимости.
	 */
	@Override
	public void setAt(int clientIndex, Object envelope) {
		MessageQueue.Envelope msg = new MessageQueue.Envelope();
		msg.id = clientIndex;
		msg.payload = envelope;

		try {
			sendQueue.put(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Проверяет, достигнут ли лимит подключённых клиентов и все ли они активны.
	 *
	 * @return true — сервер заполнен, false — иначе
	 */
	@Override
	public boolean isFull() {
		// Full only at exactly maxConnections with all of them alive. A listed but dead connection
		// leaves room reported.
		if (connections.size() == maxConnections) {
			for (Connection con : (CopyOnWriteArrayList<Connection>) connections) {
				if (!con.isAlive()) return false;
			}
			return true;
		}
		return false;
	}

	public Object enqueueReceived(Envelope envelope) {
		// Returns the Boolean result of add, which is always true for an unbounded
		// ConcurrentLinkedQueue.
		return receivedQueue.add(envelope);
	}

	/** Запуск потока чтения для подключенного клиента */
	public void startReader(final int index) {
		new Thread(new Runnable() {
		@Override
			public void run() {
				// The connection is looked up once. The loop ends as soon as another thread
				// removes it from connections, for example the sender after a failed write.
				Connection channel = (Connection) connectionsById.get(Integer.valueOf(index));
				while (channel != null && connections.contains(channel)) {
					try {
						Object message = channel.read();
						if (message != null) {
							Envelope envelope = new Envelope();
							envelope.id = index;
							envelope.payload = message;

							// Matches the exact class only, so subclasses of cSpecialMessage go to
							// the ordinary queue.
							if (message.getClass() == cSocketMessage.cSpecialMessage.class) {
								specialQueue.add(envelope);
								continue;
							}
							enqueueReceived(envelope);

						} else {
							// соединение закрыто удалённой стороной
							channel.close();
							// A null read means the remote side closed. The connection is removed
							// from both collections without queuing a notice.
							connections.remove(channel);
							synchronized (connectionsById) { connectionsById.remove(Integer.valueOf(index)); }
							break;
						}
					} catch (Exception e) {
						// On a read error, cSpecialMessage(0, index) is queued so the consumer
						// learns that this client dropped.
						Envelope msg = new Envelope();
						msg.id = index;
						msg.payload = new cSocketMessage.cSpecialMessage(0, index);
						specialQueue.add(msg);
						e.printStackTrace();
						try {
							connections.remove(channel);
							synchronized (connectionsById) { connectionsById.remove(Integer.valueOf(index)); }
							channel.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						break;
					}
				}
			}
		}).start();
	}

	/** Основной поток сервера: принимает подключения и запускает приёмщики */
	@Override
	public void start() {
		new Thread() {
			@Override
			public void run() {
				startSender();

				while (true) {
					// At the limit nothing is accepted. The loop re-checks until some connection
					// is removed.
					if (connections.size() == maxConnections) {
						continue;
					}

					Connection channel = null;
					// clear() sets endpoint to null, and the resulting NullPointerException ends
					// the accept loop.
					try { channel = endpoint.accept();}
					catch (NullPointerException ex) {break;}
					if (channel != null) {
						// The id is the lowest one not in use, so the first client gets 0 and
						// the second 1, and a client joining after a drop takes the freed id.
						// startReader gets the same value.
						int id = 0;
						synchronized (connectionsById) {
							while (connectionsById.containsKey(Integer.valueOf(id))) id++;
							connectionsById.put(Integer.valueOf(id), channel);
						}
						connections.add(channel);
						startReader(id);
						totalAccepted++;
					}
					else {
						// A null accept, such as a listener without a socket or a failed accept,
						// shuts down the whole server.
						clear();
						break;
					}
				}
			}
		}.start();
	}

	/** Поток отправки сообщений из очереди отправки */
	public void startSender() {
		(senderThread = new Thread(new Runnable() {
			public void run() {
				// endpoint is checked between takes. clear() interrupts a take that is
				// waiting.
				while (endpoint != null) {
					MessageQueue.Envelope msg = null;
					try {
						msg = (MessageQueue.Envelope) sendQueue.take();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (msg != null) {
						try {
							// An unknown id is handled as a write failure by throwing into the
							// same handler.
							if (connectionsById.containsKey(Integer.valueOf(msg.id)))
								((Connection) connectionsById.get(Integer.valueOf(msg.id))).write(msg.payload);
							else throw new IOException();
						} catch (Exception e) {
							// A failed write queues cSpecialMessage(0, id) and drops the id from
							// both collections. That also ends its reader loop.
							Envelope s = new Envelope();
							s.id = msg.id;
							s.payload = new cSocketMessage.cSpecialMessage(0, msg.id);
							specialQueue.add(s);
							// close
							Connection channel = (Connection) connectionsById.get(Integer.valueOf(msg.id));
							connections.remove(channel);
							synchronized (connectionsById) { connectionsById.remove(Integer.valueOf(msg.id)); }
							if (channel != null) channel.close();
							e.printStackTrace();
							continue;
						}
					} else {
						// take returns no message only after an interrupt, and then the thread
						// exits.
						return;
					}
				}

				Gdx.app.log("RunSendMessage", "exit");
			}
		})).start();
	}

}
