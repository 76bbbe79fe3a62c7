/*
 * Declares a queue of messages wrapped in Envelope objects that pair an integer id with a payload.
 * It offers take, peek and poll reads, indexed writes, a capacity, and start, reset and clear
 * controls. Behaviour depends entirely on the implementing class.
 */
package app.network;

public interface MessageQueue {
    public int getSize();
    class Envelope {
        public int id;
        public Object payload;
    }
    public Envelope takeEnvelope();

    public Envelope peekEnvelope();

    public Envelope pollEnvelope();

    public boolean isFull();

    public int getCapacity();

    public void setCapacity(int i);

    public String getName();

    void putAt(Object obj, int i2);

    public int getCursor();

    public void reset();

    public void clear();

    public void add(Object obj);

    public boolean contains(int msgID);

    public void insertAt(int i, Object msg);

    public int getMaxSize();

    public boolean isRunning();

    public void setAt(int i, Object obj);

    public void start();

}
