package backend.im;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM long-connection side of the IM server replacement (see {@link ImServer}), speaking the
 * framing of com.cydetec.sdk.mars.MarsServiceProxy: five big-endian ints - magic, productID,
 * cmdId, seq, body length - then the body. The first frame of a connection is the identify, a
 * MessagePack map with ucid and token; it is answered under its seq with the map {errno, error}.
 * A refused connection stays open, unidentified, and takes its next frame as another identify.
 * Pushes go out with seq 0. Other frames are requests: the voice-call commands go to {@link ImCalls}; any
 * other is answered {errno: UNSUPPORTED_CMD}.
 */
class ImLink {
    static final int UNSUPPORTED_CMD = 404;

    /** One identified client connection. */
    class Session {
        final Socket socket;
        final DataOutputStream out;
        int magic;
        int productID;
        String ucid;
        String token;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        synchronized void send(int cmdId, int seq, byte[] body) {
            try {
                out.writeInt(magic);
                out.writeInt(productID);
                out.writeInt(cmdId);
                out.writeInt(seq);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final ImServer server;
    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    final ImCalls calls = new ImCalls(this);

    ImLink(ImServer server, int port) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept);
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    /** Sends a push to every identified connection of the user. */
    void push(String ucid, int cmdId, byte[] body) {
        for (Session session : sessions) {
            if (ucid.equals(session.ucid)) {
                session.send(cmdId, 0, body);
            }
        }
    }

    /** Whether the user has an identified connection. */
    boolean isOnline(String ucid) {
        for (Session session : sessions) {
            if (ucid.equals(session.ucid)) {
                return true;
            }
        }
        return false;
    }

    /** Drops the user's connections that identified with another token than this one. */
    void dropOtherTokens(String ucid, String token) {
        for (Session session : sessions) {
            if (ucid.equals(session.ucid) && !token.equals(session.token)) {
                session.close();
            }
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                daemon(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            session = new Session(socket);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                int magic = in.readInt();
                int productID = in.readInt();
                int cmdId = in.readInt();
                int seq = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (session.ucid == null) {
                    session.magic = magic;
                    session.productID = productID;
                    Map<String, Value> identify = unpackMap(body);
                    String ucid = string(identify.get("ucid"));
                    String token = string(identify.get("token"));
                    synchronized (server) { // a login in between would miss this session when it drops old tokens
                        int errno = server.checkToken(ucid, token);
                        session.send(cmdId, seq, packErrno(errno, ImServer.errorText(errno)));
                        if (errno != 0) {
                            continue; // the link stays open, unidentified, so the client does not retry
                        }
                        session.ucid = ucid;
                        session.token = token;
                        sessions.add(session);
                    }
                } else if (ImCalls.handles(cmdId)) {
                    session.send(cmdId, seq, calls.handle(session.ucid, server.userName(session.ucid), cmdId, unpackMap(body)));
                } else {
                    session.send(cmdId, seq, packErrno(UNSUPPORTED_CMD, "unsupported cmd " + cmdId));
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    static byte[] packErrno(int errno, String error) {
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packer.packMapHeader(2);
            packer.packString("errno").packInt(errno);
            packer.packString("error").packString(error);
            return packer.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] packLongs(String key1, long value1, String key2, long value2) {
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packer.packMapHeader(2);
            packer.packString(key1).packLong(value1);
            packer.packString(key2).packLong(value2);
            return packer.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Value> unpackMap(byte[] body) throws IOException {
        Map<String, Value> map = new HashMap<>();
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(body)) {
            int size = unpacker.unpackMapHeader();
            for (int i = 0; i < size; i++) {
                map.put(unpacker.unpackString(), unpacker.unpackValue());
            }
        }
        return map;
    }

    private static String string(Value value) {
        return value == null || !value.isStringValue() ? null : value.asStringValue().asString();
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "ImLink");
        thread.setDaemon(true);
        thread.start();
    }
}
