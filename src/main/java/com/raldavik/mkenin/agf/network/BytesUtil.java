/*
 * Converts objects to and from byte arrays with Java serialization, and raw bytes to a String.
 * Each method builds its own in-memory streams and closes them in a finally block, so calls share
 * no state.
 */
package com.raldavik.mkenin.agf.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BytesUtil {
    /**
     * Writes obj through an ObjectOutputStream that wraps a ByteArrayOutputStream. The flush
     * pushes buffered object data into the byte array before toByteArray reads it. An object that
     * is not Serializable makes writeObject throw.
     */
    public static byte[] toByteArray(Object obj)
            throws IOException {

        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;

        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);

            oos.writeObject(obj);
            oos.flush();

            bytes = bos.toByteArray();
        } finally {
            if (oos != null) {
                oos.close();
            }

            if (bos != null) {
                bos.close();
            }
        }

        return bytes;
    }

    /**
     * Reverses toByteArray. Bytes that lack a serialization stream header make the
     * ObjectInputStream constructor throw before readObject runs.
     */
    public static Object toObject(byte[] bytes)
            throws IOException, ClassNotFoundException {
        Object obj = null;

        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;

        try {
            bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);

            obj = ois.readObject();
        } finally {
            if (bis != null) {
                bis.close();
            }

            if (ois != null) {
                ois.close();
            }
        }

        return obj;
    }

    /**
     * Decodes with the platform default charset, so the same bytes can give different text on
     * different machines.
     */
    public static String toString(byte[] array) {
        return new String(array);
    }
}
