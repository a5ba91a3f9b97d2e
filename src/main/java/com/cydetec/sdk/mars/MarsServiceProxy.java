/*
 * Keeps one long-lived TCP link to the profile's host open, opening it again after every drop
 * until release. A daemon thread runs runLink. It connects, publishes mSocket and mOut under
 * mLock, writes the identify frame, then reads frames until an IOException. Tasks pass through
 * mPendingTasks, keyed by the seq they were sent under. The single writer thread queues their
 * frames, and each task leaves the map exactly once: on its answer, on cancel, or through endTask.
 * After a drop, every pending task ends and the thread waits on mLock, which release or
 * setForeground can cut short.
 */
package com.cydetec.sdk.mars;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IM long connection: one TCP link to the host and ports of the profile, opened with the
 * identify and made again after every drop, until release.
 *
 * Every frame, both ways, is a header of five big-endian ints - magic, productID, cmdId, seq,
 * body length - then the body. The client numbers its frames (seq 1, 2, ...); the server answers
 * a frame under the same seq, and sends pushes with seq 0. The answer to the identify goes to the
 * identify listeners, an answer to a task to that task, a push to the push listeners.
 */
public class MarsServiceProxy {
    private static final String TAG = "MarsServiceProxy";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final long RECONNECT_DELAY_MS = 3000;

    public static volatile MarsServiceProxy sInstance;

    private final MarsServiceProfile mProfile;
    private final MarsLongLinkIdentify mIdentify;
    private final List<MarsPushDataListener> mPushListeners = new CopyOnWriteArrayList<>();
    private final List<MarsLongLinkIdentifyListener> mIdentifyListeners = new CopyOnWriteArrayList<>();
    /**
     * ConcurrentHashMap.remove is atomic, so whichever of readFrames, endTask or cancel removes a
     * seq first is the only one to act on it. A task therefore gets at most one onTaskEnd.
     */
    private final Map<Integer, MarsTaskWrapper> mPendingTasks = new ConcurrentHashMap<>();
    /**
     * Shared by tasks and the identify, so seqs never repeat on a link; the first frame gets 1,
     * which keeps client frames off the push seq 0.
     */
    private final AtomicInteger mSeq = new AtomicInteger();
    /**
     * One thread, so task frames go out in the order sendMarsTask was called, and callers never
     * block on the socket.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    /**
     * Guards mSocket, mOut and mIdentifyResponse, makes each frame write atomic, and is the
     * monitor the reconnect wait sleeps on.
     */
    private final Object mLock = new Object();
    private Socket mSocket;
    /**
     * Non-null only while a link is up; write and isMarsConnected both rely on that.
     */
    private DataOutputStream mOut;
    /** An identify answer that came before any identify listener was registered. */
    private byte[] mIdentifyResponse;
    private volatile boolean mReleased;

    private MarsServiceProxy(MarsServiceProfile profile, MarsLongLinkIdentify identify) {
        mProfile = profile;
        mIdentify = identify;
    }

    /**
     * Replaces the running connection, if any, with one for this profile and identify; it is
     * made on its own thread.
     */
    public static synchronized void init(Context context, MarsServiceProfile profile, MarsLongLinkIdentify identify) {
        // The old proxy is released first, so its link thread exits and its writer stops before
        // the new one takes sInstance.
        release();
        final MarsServiceProxy proxy = new MarsServiceProxy(profile, identify);
        sInstance = proxy;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                proxy.runLink();
            }
        }, TAG);
        // A daemon thread does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Closes the connection for good. The released proxy stays in sInstance, where further tasks
     * end with ERR_NO_LINK.
     */
    public static synchronized void release() {
        MarsServiceProxy proxy = sInstance;
        if (proxy == null) {
            return;
        }
        // Set before taking the lock, so a runLink that is mid-connect sees it once it reaches its
        // own locked check.
        proxy.mReleased = true;
        synchronized (proxy.mLock) {
            // Closing the socket makes the blocking read in readFrames throw, which ends that
            // link. notifyAll then wakes a thread sleeping in the reconnect wait so it sees
            // mReleased and leaves.
            proxy.closeSocket();
            proxy.mLock.notifyAll();
        }
        // Already queued writes still run; with mOut now null they end their tasks with
        // ERR_NO_LINK.
        proxy.mWriter.shutdown();
    }

    public void registerMarsPushDataListener(MarsPushDataListener listener) {
        mPushListeners.add(listener);
    }

    public void registerMarsLongLinkIdentifyListener(MarsLongLinkIdentifyListener listener) {
        byte[] early;
        // Done under mLock, the same lock readFrames holds when it decides whether to keep the
        // answer. Either this listener is in the list for the next answer, or it takes the stored
        // one. Only the first listener to register gets a stored answer.
        synchronized (mLock) {
            mIdentifyListeners.add(listener);
            early = mIdentifyResponse;
            mIdentifyResponse = null;
        }
        if (early != null) {
            // Called outside the lock, so the listener can call back into the proxy.
            listener.onMarsLongLinkIdentifyResponse(early);
        }
    }

    public void sendMarsTask(final MarsTaskWrapper task) {
        final int seq = mSeq.incrementAndGet();
        // Put before the release check, so endTask below finds the task and calls
        // onTaskEnd(ERR_NO_LINK) on the caller's thread.
        mPendingTasks.put(seq, task);
        if (mReleased) {
            endTask(seq, MarsTaskWrapper.ERR_NO_LINK);
            return;
        }
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                // A task cancelled, or ended by a drop, while queued is never written.
                if (!mPendingTasks.containsKey(seq)) {
                    return;
                }
                try {
                    // With no link up, write throws, so a task sent while disconnected ends at
                    // once with ERR_NO_LINK instead of waiting for a reconnect.
                    write(task.cmdId, seq, task.req2buf());
                } catch (IOException e) {
                    Log.w(TAG, "sendMarsTask " + task.cmdId + " failed", e);
                    endTask(seq, MarsTaskWrapper.ERR_NO_LINK);
                }
            }
        });
    }

    /** The task gets no callback once cancelled; an answer that still comes is dropped. */
    public void cancelMarsTask(MarsTaskWrapper task) {
        // Removes one mapping whose value equals the task; the writer then skips it, and
        // readFrames finds no task for its seq.
        mPendingTasks.values().remove(task);
    }

    /** Coming to the foreground reconnects at once instead of at the end of the wait. */
    public void setForeground(boolean isForeground) {
        if (isForeground) {
            synchronized (mLock) {
                // Only matters while runLink sleeps in the reconnect wait; while a link is up,
                // nothing waits on mLock.
                mLock.notifyAll();
            }
        }
    }

    public boolean isMarsConnected() {
        synchronized (mLock) {
            return mOut != null;
        }
    }

    private void runLink() {
        while (!mReleased) {
            Socket socket = connect();
            if (socket != null) {
                try {
                    // The input stream is taken before the link is published, so isMarsConnected
                    // turns true only for a socket that could give one.
                    DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                    synchronized (mLock) {
                        // release may have run during connect while mSocket was still null, so
                        // this socket is closed here instead.
                        if (mReleased) {
                            socket.close();
                            return;
                        }
                        mSocket = socket;
                        mOut = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                    }
                    // The identify is always the first frame on each link; its own seq is how
                    // readFrames tells its answer from task answers.
                    int identifySeq = mSeq.incrementAndGet();
                    write(mIdentify.cmdId, identifySeq, mIdentify.buffer);
                    readFrames(in, identifySeq);
                } catch (IOException e) {
                    Log.w(TAG, "long link dropped: " + e);
                } finally {
                    synchronized (mLock) {
                        closeSocket();
                    }
                    // Ends every task still pending, both those written on the dropped link and
                    // those queued, with ERR_LINK_DROPPED.
                    for (Integer seq : mPendingTasks.keySet()) {
                        endTask(seq, MarsTaskWrapper.ERR_LINK_DROPPED);
                    }
                }
            }
            synchronized (mLock) {
                // After release there is no wait; otherwise the next connect comes 3000 ms later,
                // or sooner on notifyAll.
                if (!mReleased) {
                    try {
                        mLock.wait(RECONNECT_DELAY_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    private Socket connect() {
        // Ports are tried in order and the first that connects within 10 s is used. It returns
        // null when all fail or the list is empty.
        for (int port : mProfile.longLinkPorts) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(mProfile.longLinkHost, port), CONNECT_TIMEOUT_MS);
                return socket;
            } catch (IOException e) {
                Log.w(TAG, "connect " + mProfile.longLinkHost + ":" + port + " failed: " + e);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    private void readFrames(DataInputStream in, int identifySeq) throws IOException {
        while (true) {
            int magic = in.readInt();
            int productID = in.readInt();
            int cmdId = in.readInt();
            int seq = in.readInt();
            int length = in.readInt();
            // Checked before allocating, so a negative or foreign header never sizes the body
            // array. The throw drops the link and leads to a reconnect.
            if (magic != mProfile.magic || productID != mProfile.productID || length < 0) {
                throw new IOException("frame of another protocol");
            }
            byte[] body = new byte[length];
            in.readFully(body);
            if (seq == 0) {
                MarsPushData pushData = new MarsPushData(cmdId, body);
                for (MarsPushDataListener listener : mPushListeners) {
                    listener.onMarsPushDataArrived(pushData);
                }
            } else if (seq == identifySeq) {
                List<MarsLongLinkIdentifyListener> listeners;
                synchronized (mLock) {
                    // The answer is kept only when nobody is listening yet. The listener list is
                    // copied under the lock and called outside it.
                    if (mIdentifyListeners.isEmpty()) {
                        mIdentifyResponse = body;
                    }
                    listeners = new ArrayList<>(mIdentifyListeners);
                }
                for (MarsLongLinkIdentifyListener listener : listeners) {
                    listener.onMarsLongLinkIdentifyResponse(body);
                }
            } else {
                // An unknown seq, such as a cancelled task, is dropped. A successful answer ends
                // the task with code 0 after buf2resp has parsed the body.
                MarsTaskWrapper task = mPendingTasks.remove(seq);
                if (task != null) {
                    task.buf2resp(body);
                    task.onTaskEnd(0);
                }
            }
        }
    }

    private void write(int cmdId, int seq, byte[] body) throws IOException {
        // The whole frame is written under the lock, so the identify and task frames from
        // different threads never interleave. flush is needed because the stream is buffered.
        synchronized (mLock) {
            if (mOut == null) {
                throw new IOException("no long link");
            }
            mOut.writeInt(mProfile.magic);
            mOut.writeInt(mProfile.productID);
            mOut.writeInt(cmdId);
            mOut.writeInt(seq);
            mOut.writeInt(body.length);
            mOut.write(body);
            mOut.flush();
        }
    }

    private void endTask(int seq, int errCode) {
        MarsTaskWrapper task = mPendingTasks.remove(seq);
        if (task != null) {
            task.onTaskEnd(errCode);
        }
    }

    private void closeSocket() {
        // Callers hold mLock; clearing mOut first makes any later write fail with "no long link".
        mOut = null;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            mSocket = null;
        }
    }
}
