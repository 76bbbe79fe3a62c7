/*
 * Connection over a pair of byte streams with simple framing: each message starts with a 4-byte
 * int. The codes 0, 1, 4, 5, 8, 11 and 12 mark compact hand-encoded messages, and any other value
 * is the length of a Java-serialized object that follows. write uses the compact form when
 * writeMessageBody knows the class, and otherwise serializes into a reusable buffer to learn the
 * length. read undoes this, turning any error into a null result, while write rethrows errors as
 * IOException; AbstractNetworkClient's threads treat both as a lost link.
 */
package app.network;

import app.game2.TableScreen;
import com.raldavik.mkenin.netmsg.MessageInputStream;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public abstract class StreamChannel implements Connection {
	/*In*/
	InputStream is;
	/*Out*/
	OutputStream os;
	/*In*/
	DataInputStream dis;
	/*Out*/
	DataOutputStream dos;

	ObjectOutputStream    objectOutToServer  = null;
	/**
	 * Replaced by a new stream for every serialized message read, matching the writer, which
	 * starts a new ObjectOutputStream with its own header each time.
	 */
	ObjectInputStream     objectInFromServer = null;
	byte[]                buffer             = new byte[4096];

	boolean               serverMode;
	boolean               finished           = false;

	/**
	 * Created once and returned for every decoded ping or player-ready message, so these reads
	 * allocate nothing.
	 */
	cSocketMessage.cPing pmsg;
	cSocketMessage.PlayerReadyMessage rmsg;

	public StreamChannel(InputStream is, OutputStream os, boolean serverMode) {
		pmsg = new cSocketMessage.cPing();
		rmsg = new cSocketMessage.PlayerReadyMessage();
		this.serverMode = serverMode;

		this.is = is;
		this.os = os;

		// Both sides are buffered at 4096 bytes, so bytes leave only when write flushes.
		dis = new DataInputStream(new BufferedInputStream(is, 4096));
		dos = new DataOutputStream(new BufferedOutputStream(os, 4096));
	}

	@Override
	public void close() {
		// Each raw stream is closed in its own try so a failure on one still closes the other.
		try {
			if (is != null) is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (os != null) os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After close a read hits a null stream and returns null, and a write fails with
		// IOException.
		dis = null;
		dos = null;
		is = null;
		os = null;
		if (outBuffer != null) {
			try {
				outBuffer.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (objectOutToServer != null) {
			try {
				objectOutToServer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		outBuffer = null;
		objectOutToServer = null;
	}

	@Override
	public Object read() {
		Object object = null;
		try {
			// This int is either a compact message code or the byte length of a serialized object.
			int len = dis.readInt();
			// Headers above 2,500,000 are rejected, so read returns null and the client
			// disconnects.
			if (len > 2500000) {
				throw new IOException();
			}
			object = readMessageBody(dis, len);
			// A null result means the header was not a known code, so the rest is read as one
			// serialized object; len does not bound that read.
			if (object == null) {
				objectInFromServer = new MessageInputStream(dis);
				object = objectInFromServer.readUnshared();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void write(Object object) throws IOException {
		try {
			// Known classes go straight to dos; anything else is serialized into outBuffer first,
			// so its length can be written before its bytes.
			if (!writeMessageBody(dos, object)) {
				// Reuses the same backing array and sets the size back to 0.
				outBuffer.reset();
				objectOutToServer = new ObjectOutputStream(outBuffer);
				objectOutToServer.writeUnshared(object);
				objectOutToServer.flush();

				// The backing array can be longer than the data, so only the first len bytes are
				// sent; a 300-byte object goes out as the int 300 followed by 300 bytes.
				byte[] buffer = outBuffer.getBuffer();
				int len = outBuffer.size();

				dos.writeInt(len);
				dos.write(buffer, 0, len);
				dos.flush();
				return;
			}
			dos.flush();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure becomes a plain IOException, which makes the send thread disconnect.
			throw new IOException();
		}

	}

	/**
	 * Field initializers run at construction, so the buffer exists before the first write even
	 * though it is declared after the methods.
	 */
	ExposedByteStream outBuffer = new ExposedByteStream();

	@Override
	public void connect() throws IOException {
	}

	@Override
	public boolean isAlive() {
		// finished is set by stop(), which the host calls once the player has passed the version
		// check; BaseSocketServer.isFull and getCursor count only such connections.
		return finished;
	}

	@Override
	public void stop() {
		finished = true;
	}

	/**
	 * Decodes the body for header code msg and mirrors writeMessageBody field by field. Unknown
	 * codes return null, as do code 4 with a sub-code other than 0 or 1 and code 5 with a type
	 * other than 1 or 2; in those last two cases the extra bytes have already been read.
	 */
	public Object readMessageBody(DataInputStream dis,  int msg) throws IOException {
		if (msg == 0) {//cPing
			return pmsg;
		} else if (msg == 1) {//Hand
			return TableScreen.obtainHand(dis.readByte());

		} else if (msg == 4) {//misc request
			int r = dis.readInt();
			if (r == 0) {
				return rmsg;
			} else if (r == 1) {
				return new cSocketMessage.GetLastGameInfoMessage();
			}

		} else if (msg == 8) {//Bet1000Message
			int msgID = dis.readInt();
			cSocketMessage.cBaseMessage msg2 = TableScreen.obtainBet(dis.readInt());
			msg2.id = msgID;
			return msg2;
		} else if (msg == 11) {//Move
			int msgID = dis.readInt();
			byte suit = dis.readByte();
			byte pwr = dis.readByte();
			cSocketMessage.Move1000Message msg2 = TableScreen.obtainMoveWithCard(suit, pwr);
			msg2.id = msgID;
			// The position travels as an int but is stored as a byte, so values past 127 wrap; 200
			// becomes -56.
			msg2.card.pos = (byte)dis.readInt();
			msg2.startMariage = dis.readBoolean();
			return msg2;

		} else if (msg == 5) {//Delivery responce
			// Type byte 1 is a receive acknowledgement and 2 a processing acknowledgement; the
			// message id follows it.
			byte n = dis.readByte();
			int msgID = dis.readInt();
			if (n == 1) {
				return new cSocketMessage.cMessageReceiveOK(msgID);
			} else if (n == 2) {
				return new cSocketMessage.cMessageProcessOK(msgID);
			}
		} else if (msg == 12) {//MoveCheckersMessageTalvotix
			int msgID = dis.readInt();
			// Java evaluates arguments left to right, so the first int read is the from square and
			// the second the to square, the order in which they are written.
			cSocketMessage.cBaseMessage msg2 = TableScreen.obtainCheckersMove(dis.readInt(), dis.readInt());
			msg2.id = msgID;
			return msg2;
		}

		return null;
	}

	/**
	 * Returns the internal array without the copy that toByteArray makes; it stays valid only
	 * until the stream writes again or is reset.
	 */
	public static class ExposedByteStream extends ByteArrayOutputStream {
		public synchronized byte[] getBuffer() {
			return buf;
		}
	}

	/**
	 * Matches exact classes, so subclasses fall through to serialization. It returns true after
	 * writing a compact message and leaves flushing to the caller. Example: Move1000Message takes
	 * code 11, then id, suit, power, position and the marriage flag, which is 4+4+1+1+4+1 = 15
	 * bytes.
	 */
	boolean writeMessageBody(DataOutputStream dos, Object o) throws IOException {
		if (o.getClass() == cSocketMessage.MoveCheckersMessageTalvotix.class) {
			dos.writeInt(12);
			dos.writeInt(((cSocketMessage.cBaseMessage) o).id);
			cSocketMessage.MoveCheckersMessageTalvotix m = (cSocketMessage.MoveCheckersMessageTalvotix)o;
			dos.writeInt(m.nFrom);
			dos.writeInt(m.nTo);
			return true;
		} else if (o.getClass() == cSocketMessage.cHand.class) {
			dos.writeInt(1);
			dos.writeByte(((cSocketMessage.cHand) o).n);
			return true;
		} else if (o.getClass() == cSocketMessage.cPing.class) {
			dos.writeInt(0);
			return true;
		} else if (o.getClass() == cSocketMessage.PlayerReadyMessage.class) {
			// Code 4 is shared, and the second int tells player-ready (0) from last-game-info (1).
			dos.writeInt(4);
			dos.writeInt(0);
			return true;
		} else if (o.getClass() == cSocketMessage.GetLastGameInfoMessage.class) {
			dos.writeInt(4);
			dos.writeInt(1);
			return true;
		} else if (o.getClass() == cSocketMessage.cMessageReceiveOK.class) {
			dos.writeInt(5);
			dos.writeByte(1);
			dos.writeInt(((cSocketMessage.cMessageReceiveOK) o).msgID);
			return true;
		} else if (o.getClass() == cSocketMessage.cMessageProcessOK.class) {
			dos.writeInt(5);
			dos.writeByte(2);
			dos.writeInt(((cSocketMessage.cMessageProcessOK) o).msgID);
			return true;
		} else if (o.getClass() == cSocketMessage.Bet1000Message.class) {
			dos.writeInt(8);
			dos.writeInt(((cSocketMessage.cBaseMessage) o).id);
			dos.writeInt(((cSocketMessage.Bet1000Message) o).bet);
			return true;
		} else if (o.getClass() == cSocketMessage.Move1000Message.class) {
			dos.writeInt(11);
			dos.writeInt(((cSocketMessage.cBaseMessage) o).id);
			cSocketMessage.Move1000Message move = ((cSocketMessage.Move1000Message)o);
			dos.writeByte(move.card.suit);
			dos.writeByte(move.card.power);
			dos.writeInt((int) move.card.pos);
			dos.writeBoolean(move.startMariage);
			return true;
		}
		return false;
	}
}
