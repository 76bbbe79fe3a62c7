/*
 * Frames messages over a pair of streams, where each message starts with a 4-byte int. For raw
 * byte messages that int is the payload length. For object messages it is either a small type code
 * followed by fixed fields, or the length of a Java-serialized object. SendMessageObject with
 * SendSpecialCodeMessage mirrors ReadMessageToObject with ReadSpecialMessage, so the fields
 * written for each code must stay in the order they are read. Close nulls the streams, so an
 * instance is not reusable afterwards.
 */
package com.raldavik.mkenin.agf.network;

import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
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
import java.nio.ByteBuffer;

public class BaseSocket implements cSocket {
	InputStream inputStream;
	OutputStream outputStream;
	DataInputStream dInp;
	DataOutputStream dOut;
	/**
	 * Shared instances are returned for every incoming ping and ready message, so receivers get
	 * the same object each time rather than a new one.
	 */
	cSocketMessage.cPing ping = new cSocketMessage.cPing();
	cSocketMessage.PlayerReadyMessage ready = new cSocketMessage.PlayerReadyMessage();
	boolean localGame = false;
    /**
     * Reused serialization buffer, reset before each object is sent, so it only holds the latest
     * payload.
     */
    ByteArrayOutputStream2 bos = null;
    ObjectOutputStream oos = null;
    ObjectInputStream ois = null;
    /**
     * Scratch array for ReadMessage chunks; it is replaced by a larger one when a message exceeds
     * its length, and it never shrinks.
     */
    byte[] buffer = new byte[4048];
    boolean confirm = false;

    public BaseSocket(InputStream inputStream, OutputStream outputStream, boolean localGame)
    {
        this.bos = new ByteArrayOutputStream2();
        this.localGame = localGame;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        // With 4048-byte buffers, writes reach the underlying stream only on flush, which is why
        // every send path flushes.
        dInp = new DataInputStream(new BufferedInputStream(this.inputStream, 4048));
        dOut = new DataOutputStream(new BufferedOutputStream(this.outputStream, 4048));
    }

	@Override
	public byte[] ReadMessage() throws IOException {
        int bytes = 0;
        // Length prefix as written by SendMessage; any value above 250000 is rejected before
        // anything is allocated.
        int size = dInp.readInt();
        if(size > 250000){
            throw new IOException();
        }

        int curr;

        // Since size - bytes never exceeds size, this keeps every read below within the scratch
        // array.
        if(size > buffer.length){
            buffer = new byte[size + 1];
        }



        ByteBuffer buf = ByteBuffer.allocate(size);


        // read may return fewer bytes than asked, so the loop runs until size bytes are copied;
        // for example, size 6000 could arrive as 4000 and then 2000. A return of 0 loops again,
        // and -1 means the stream ended mid-message.
        while (size > bytes)
        {
            curr = dInp.read(buffer,0,size - bytes);
            if(curr > 0){
                buf.put(buffer,0, curr);
                bytes += curr;
            } else if(curr < 0)
            {
                throw new IOException();
            }
        }
        return buf.array();
	}
	@Override
	public Object ReadMessageToObject() {
        Object res = null;
		try {
            // This int is either a special type code or the byte count of a serialized object;
            // readUnshared then consumes the object straight from the stream.
            int size = dInp.readInt();
            if(size > 2500000){
                throw new IOException();
            }
            // A special code returns an already fully read message here; null sends the stream on
            // to Java deserialization.
            res = ReadSpecialMessage(dInp, size);
            if(res != null) return res;

            // A fresh input stream is created per message because SendMessageObject writes each
            // object with a new ObjectOutputStream, and so with its own stream header.
            ois = new MessageInputStream(dInp);
            res = ois.readUnshared();

			return res;


		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * Reads a message written in the compact special form; returns null if the code is not a special one.
     */
    @Override
    public Object ReadSpecialMessage(DataInputStream dInp, int type) throws IOException
    {
        int id;
        //todo: заменить на переключатель

        if(type == 0)//ping
        {
            return ping;
        }
        else if (type == 1)
        {
            return cBaseGameScreen.CreateHandMessage(dInp.readByte());
        }
        else if(type == 4)//PlayerReadyMessage
        {
            // Code 4 carries a second int: 0 gives the shared ready message, 1 a last-game-info
            // request, and anything else null.
            type = dInp.readInt();
            switch(type){
                case 0:
                    return ready;
                case 1:
                    return new cSocketMessage.GetLastGameInfoMessage();
                default:
                    return null;
            }

        }
        else if( type == 5)//системные сообщения для согласования об окончании записи и обработки сообщения
        {
            // Byte 1 is a receive acknowledgement and 2 a processing acknowledgement for msgID;
            // any other byte reaches the final null with both fields already consumed.
            byte param = dInp.readByte();
            int msgID = dInp.readInt();
            switch (param){
                case 1:
                    return new cSocketMessage.cMessageReceiveOK(msgID);
                case 2:
                    return new cSocketMessage.cMessageProcessOK(msgID);
            }
        }
        else if(type == 8)//Bet1000Message
        {
            id = dInp.readInt();
            cSocketMessage.Bet1000Message msg = cBaseGameScreen.CreateBet1000Message(dInp.readInt());
            msg.id = id;
            return msg;
        }
        else if(type == 11)//Move1000Message
        {
            // Order matches the code-11 writer: id, suit, power, pos sent as an int and narrowed
            // to a byte, then startMariage.
            id = dInp.readInt();
            cSocketMessage.Move1000Message msg = cBaseGameScreen.CreateMove1000Message(dInp.readByte(), dInp.readByte());
            msg.id = id;
            msg.card.pos = (byte) dInp.readInt();
            msg.startMariage = dInp.readBoolean();
            return msg;
        }
        else if(type == 12)//MoveCheckersMessage
        {
            // Reads id, then nFrom and nTo, in the order the code-12 writer sends them.
            id = dInp.readInt();
            cSocketMessage.MoveCheckersMessageTalvotix msg = cBaseGameScreen.CreateMoveTalvotixMessage(dInp.readInt(), dInp.readInt());
            msg.id = id;
            return msg;
        }

        return null;
    }

    @Override
    public void SendMessage(byte[] data) throws IOException {
        // Once Close has nulled outputStream, this sends nothing and reports no error.
        if(outputStream != null)
        {
            dOut.writeInt(data.length);
            dOut.write(data);
            dOut.flush();
        }
	}
	@Override
	public Object ReadMessageObject() throws IOException {
        return ReadMessageToObject();
	}
    @Override
    public void SendMessageObject(Object obj) throws IOException {
        try {
            // Special classes go out as a code plus fields with no size prefix; everything else is
            // serialized behind a length prefix.
            if(!SendSpecialCodeMessage(dOut, obj))
            {
                bos.reset();
                // A new ObjectOutputStream per object writes a fresh header into the reset buffer,
                // so each payload decodes on its own.
                oos = new ObjectOutputStream(bos);
                oos.writeUnshared(obj);
                oos.flush();

                dOut.writeInt(bos.size());
                // buf() hands over the internal array without copying; only its first size() bytes
                // belong to this message.
                dOut.write(bos.buf(), 0, bos.size());

                dOut.flush();
            }
            else{
                dOut.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }
    }

	/**
	 * Matches on exact class equality, so subclasses of the listed messages take the serialized
	 * path. Returns true once the code and fields are in dOut, leaving the flush to the caller.
	 */
	boolean SendSpecialCodeMessage(DataOutputStream dOut, Object obj) throws IOException
	{
        if(obj.getClass() == cSocketMessage.MoveCheckersMessageTalvotix.class)
        {
            dOut.writeInt(12);
            dOut.writeInt(((cSocketMessage.cBaseMessage)obj).id);
            dOut.writeInt(((cSocketMessage.MoveCheckersMessageTalvotix) obj).nFrom);
            dOut.writeInt(((cSocketMessage.MoveCheckersMessageTalvotix) obj).nTo);
            return true;

        }else if(obj.getClass() == cSocketMessage.cHand.class)
        {
            dOut.writeInt(1);
            dOut.writeByte(((cSocketMessage.cHand) obj).n);
            return true;

        }
        else if(obj.getClass() == cSocketMessage.cPing.class)
        {
            dOut.writeInt(0);
            return true;
        }
        else if(obj.getClass() == cSocketMessage.PlayerReadyMessage.class)
        {
            dOut.writeInt(4);
            dOut.writeInt(0);
            return true;

        } else if (obj.getClass() == cSocketMessage.GetLastGameInfoMessage.class ) {
            dOut.writeInt(4);
            dOut.writeInt(1);
            return true;

        }else if(obj.getClass() == cSocketMessage.cMessageReceiveOK.class)
        {
            dOut.writeInt(5);
            dOut.writeByte(1);
            dOut.writeInt(((cSocketMessage.cMessageReceiveOK) obj).msgID);
            return true;

        }
        else if(obj.getClass() == cSocketMessage.cMessageProcessOK.class)
        {
            dOut.writeInt(5);
            dOut.writeByte(2);
            dOut.writeInt(((cSocketMessage.cMessageProcessOK) obj).msgID);
            return true;

        }
        else if(obj.getClass() == cSocketMessage.Bet1000Message.class)
        {
            dOut.writeInt(8);
            dOut.writeInt(((cSocketMessage.cBaseMessage)obj).id);
            dOut.writeInt(((cSocketMessage.Bet1000Message) obj).bet);
            return true;

        }else
        if(obj.getClass() == cSocketMessage.Move1000Message.class )
        {
            dOut.writeInt(11);
            dOut.writeInt(((cSocketMessage.cBaseMessage)obj).id);
            dOut.writeByte(((cSocketMessage.Move1000Message) obj).card.suit);
            dOut.writeByte(((cSocketMessage.Move1000Message) obj).card.power);
            dOut.writeInt(((cSocketMessage.Move1000Message) obj).card.pos);
            dOut.writeBoolean(((cSocketMessage.Move1000Message) obj).startMariage);
            return true;
        }
		return false;
	}

    /**
     * confirm starts false, and SetConfirm only ever sets it; nothing here clears it.
     */
    @Override
    public boolean IsConfirm()
    {
        return confirm;
    }

    @Override
    public void SetConfirm()
    {
        confirm = true;
    }

	@Override
	public void Connect() throws IOException {
	}

	@Override
	public void Close() {
		try {
			if(inputStream!=null) inputStream.close();
			if(outputStream != null) outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The finally block retries both closes, so the output stream still gets a close
			// attempt when closing the input stream threw.
			try {
				if(inputStream!=null) inputStream.close();
				if(outputStream != null) outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After this, ReadMessage throws, ReadMessageToObject returns null and SendMessageObject
		// throws IOException.
		dInp = null;
		dOut = null;


        inputStream = null;
        outputStream = null;

        if(bos != null)
        {
            bos.reset();
        }
        if(oos != null)
        {
            try {
                oos.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        bos = null;
        oos = null;
	}

	@Override
	public boolean IsConnected() {
		// Always reports not connected; Connect above does nothing.
		return false;
	}

    /**
     * Exposes the protected buf array, so serialized bytes can be written without the copy that
     * toByteArray makes.
     */
    public static class ByteArrayOutputStream2 extends ByteArrayOutputStream {
        public ByteArrayOutputStream2() {
            super();
        }
        public ByteArrayOutputStream2(int size) {
            super(size);
        }


        public synchronized byte[] buf() {
            return buf;
        }
    }
}
