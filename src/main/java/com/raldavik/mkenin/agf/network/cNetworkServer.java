/*
 * Host end of the same message link. The server thread accepts connections while fewer than
 * maxClients sockets are held, gives each one the lowest free integer id and starts a reader
 * thread for it. Readers wrap incoming objects in cMessageClient with the sender's id and sort
 * them into a normal or special queue. A single send thread drains a bounded queue of id-addressed
 * messages to the matching socket. clientsSocketMap and clients hold the same sockets and are
 * pruned together; read exceptions and send failures also post cSpecialMessage(0, id) to the
 * special queue. serverSocket must be set before start.
 */
package com.raldavik.mkenin.agf.network;

import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class cNetworkServer extends Thread {

    /**
     * Pairs a payload with the client id it came from or is bound for.
     */
    public static class cMessageClient {
        public int id;
        public Object message;
    }

    public cServerSocket serverSocket;

    ConcurrentLinkedQueue<cMessageClient> msgQueueRecv = new ConcurrentLinkedQueue<>();
    ConcurrentLinkedQueue<cMessageClient> msgQueueSpecialRecv = new ConcurrentLinkedQueue<>();
    BlockingQueue<cMessageClient> msgQueueSend = new ArrayBlockingQueue<>(100, true);
    /**
     * Counts accepted connections. Ids themselves are chosen as the lowest free key in
     * clientsSocketMap, not from this counter.
     */
    int clientID = 0;
    int maxClients;

    /**
     * Id-to-socket lookup, used for addressing and by reader threads. The clients list holds the
     * same sockets for counting and iteration.
     */
    public ConcurrentHashMap<Integer, cSocket> clientsSocketMap;
    public CopyOnWriteArrayList<cSocket> clients;

    public cNetworkServer(int maxClients) {
        this.maxClients = maxClients;
        clients = new CopyOnWriteArrayList<>();
        clientsSocketMap = new ConcurrentHashMap<Integer, cSocket>();
    }

    public cMessageClient GetMessage() {
        return msgQueueRecv.poll();
    }

    public int GetNumMessages() {

        return msgQueueRecv.size();
    }

    public cMessageClient GetSpecialMessage() {
        return msgQueueSpecialRecv.poll();
    }

    public cMessageClient PeekMessage() {
        return msgQueueRecv.peek();
    }

    /**
     * True only when exactly maxClients sockets are held and each reports IsConfirm. For example,
     * with maxClients 2 and one of the two unconfirmed, the result is false.
     */
    public boolean isFullConnectConfirm() {
        if (clients.size() == maxClients) {
            for (cSocket socket : clients) {
                if (!socket.IsConfirm()) return false;

            }
            return true;
        }

        return false;
    }

    public boolean isFullConnect() {
        return clients.size() == maxClients;
    }

    public int GetMaxClients() {
        return maxClients;
    }

    public int GetNumClientsConfirm() {
        int numClients = 0;
        for (cSocket socket : clients) {
            if (socket.IsConfirm()) numClients++;

        }
        return numClients;

    }

    public int GetNumClients() {
        return clients.size();
    }

    @Override
    public void run() {
        // The sender exists before any client connects. Its loop checks serverSocket between
        // messages.
        RundSendQueue();
        while (true) {
            // When the server is full, each pass just sleeps 1 ms and polls again, so a slot freed
            // by a dropped client is refilled on a later pass.
            if (clients.size() != maxClients) {
                cSocket client = null;

                try {
                    // Accept blocks. An IOException, or a NullPointerException after Reset has
                    // nulled serverSocket, ends the accept loop for good.
                    client = this.serverSocket.Accept();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } catch (NullPointerException npe) {
                    break;
                }

                // cServerSocketWifi returns null when it has no listener or accept failed. Here
                // that resets the whole server, closing every client.
                if (client == null) {
                    Reset();
                    break;
                }
        
                // Picks the lowest id not in use. For example, with ids 0 and 2 taken and 1 freed
                // earlier, the new client gets 1.
                int id = 0;
                while (clientsSocketMap.containsKey(id)) id++;
                // The map entry and list entry are added before the reader starts. The reader
                // looks its socket up by id and stops at once if the socket is missing from
                // either.
                clientsSocketMap.put(id, client);
                clients.add(client);
                ReadObject(id);

                clientID++;
            }
            try {
                sleep(1);
            } catch (InterruptedException e) {
                // Re-sets the interrupt flag. The loop itself does not test it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Marks a client as confirmed for isFullConnectConfirm and GetNumClientsConfirm. Unknown ids
     * are ignored.
     */
    public void SocketConfirm(int clientId) {
        try {
            if (clientsSocketMap.containsKey(clientId)) {
                cSocket socket = clientsSocketMap.get(clientId);

                if (socket != null) {
                    socket.SetConfirm();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    
    /**
     * Only closes the socket. The map and the list are not touched here; entries are removed in
     * the reader and sender failure paths.
     */
    public void CloseSocket(int clientId) {
        try {
            if (clientsSocketMap.containsKey(clientId)) {
                cSocket socket = clientsSocketMap.get(clientId);

                if (socket != null) {
                    socket.Close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Queues one copy per id except exceptClientId. clientId is unboxed for the != test, so ids
     * compare by value.
     */
    public void SendObjectToAll(Object message, int exceptClientId) {
        for (Integer clientId : clientsSocketMap.keySet()) {
            if (clientId != exceptClientId)
                SendObject(clientId, message);

        }
    }

    public void SendObjectToAll(Object message) {
        for (Integer clientId : clientsSocketMap.keySet()) {
            SendObject(clientId, message);
        }
    }

    public Object AddRecvMessage(cMessageClient msg) {
        return msgQueueRecv.add(msg);

    }

    /**
     * One reader thread per client. It keeps reading while its socket is still in clients, so a
     * removal by the sender's failure path also stops it once the current read returns.
     */
    public void ReadObject(final int nSocket) {
        new Thread(new Runnable() {
            @Override public void run() {
                cSocket socket = clientsSocketMap.get(nSocket);
                while ((socket != null) && clients.contains(socket)) {
                    try {

                        Object in_msg = socket.ReadMessageToObject();

                        if (in_msg != null) {

                            cMessageClient out_msg = new cMessageClient();
                            out_msg.id = nSocket;
                            out_msg.message = in_msg;
                            // Matches the exact class, as the client does: only cSpecialMessage
                            // itself goes to the special queue.
                            if (out_msg.message.getClass() == cSocketMessage.cSpecialMessage.class) {
                                msgQueueSpecialRecv.add(out_msg);

                            } else {
                                AddRecvMessage(out_msg);
                            }

                        } else {
                            // A null read cleans up the socket, list and map without posting a
                            // special message, unlike the exception path below.
                            socket.Close();
                            clients.remove(socket);
                            clientsSocketMap.remove(nSocket);
                            break;
                        }
                    } catch (Exception e) {
                        cMessageClient out_msg = new cMessageClient();
                        out_msg.id = nSocket;
                        // Posts cSpecialMessage(0, nSocket) so the failure reaches
                        // GetSpecialMessage with this client's id.
                        out_msg.message = new cSocketMessage.cSpecialMessage(0, nSocket);
                        msgQueueSpecialRecv.add(out_msg);

                        e.printStackTrace();

                        try {
                            socket.Close();
                            clients.remove(socket);
                            clientsSocketMap.remove(nSocket);
                        } catch (Exception e_r) {
                            e_r.printStackTrace();

                        }

                        break;
                    }
                }

            }
        }).start();
    }

    /**
     * put blocks while 100 messages are pending, unlike the client's offer, so the caller can
     * stall until the send thread catches up.
     */
    public void SendObject(int id, Object message) {
        cMessageClient msg = new cMessageClient();
        msg.id = id;
        msg.message = message;
        try {
            msgQueueSend.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and queues the message exactly as SendObject does.
     */
    public void SendObjectToSocket(int id, Object message) {
        cMessageClient msg = new cMessageClient();
        msg.id = id;
        msg.message = message;

        try {
            msgQueueSend.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * One sender serves all clients. A message for an id no longer in the map counts as a failed
     * send, so it also produces a cSpecialMessage(0, id) and cleanup.
     */
    public void RundSendQueue() {
        new Thread(new Runnable() {
            @Override public void run() {
                while (serverSocket != null) {
                    cMessageClient obj = null;
                    try {
                        obj = msgQueueSend.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // An interrupted take leaves obj null, which ends the thread without the exit
                    // log.
                    if (obj == null) return;

                    try {
                        if (clientsSocketMap.containsKey(obj.id)) {
                            clientsSocketMap.get(obj.id).SendMessageObject(obj.message);
                        } else {
                            throw new IOException();
                        }
                    } catch (Exception e) {
                        cMessageClient out_msg = new cMessageClient();
                        out_msg.id = obj.id;
                        out_msg.message = new cSocketMessage.cSpecialMessage(0, obj.id);
                        msgQueueSpecialRecv.add(out_msg);
                        // Cleanup tolerates a socket that is already gone.
                        // CopyOnWriteArrayList.remove(null) just returns false.
                        cSocket sk = clientsSocketMap.get(obj.id);
                        if (sk != null) sk.Close();
                        clients.remove(sk);
                        clientsSocketMap.remove(obj.id);
                        e.printStackTrace();
                    }

                }
                Gdx.app.log("RunSendMessage", "exit");

            }
        }).start();

    }

    public void makeDiscoverable() {

    }

    public void Cancel() {
        Gdx.app.log("cServerSocketWifi", "Cancel");

    }

    /**
     * Closes every client socket and the listener, then nulls serverSocket. That ends the send
     * loop at its next check and makes IsWork false. clients and clientsSocketMap are not cleared
     * here.
     */
    public void Reset() {
        Gdx.app.log("cServerSocketWifi", "Reset");
        for (cSocket client : clients)
            client.Close();

        if (serverSocket != null) {
            serverSocket.Close();
            serverSocket = null;
        }
    }

    public boolean IsWork() {
        return (serverSocket != null);
    }

}
