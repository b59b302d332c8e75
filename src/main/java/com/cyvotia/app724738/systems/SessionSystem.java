package com.cyvotia.app724738.systems;

import android.content.Context;

import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.session.ISessionTransport;
import com.cyvotia.app724738.session.NewDownload;
import com.cyvotia.app724738.session.Session;
import com.cyvotia.app724738.session.SessionQueue;
import com.cyvotia.app724738.session.SessionType;
import com.cyvotia.app724738.session.transport.UrlSessionTransport;

/**
 * This system manages starting, ending, and queueing of sessions
 */
public class SessionSystem extends BaseSystem {

    private ISessionTransport transport;
    private SessionQueue queue;

    private Sender sender = null;
    /**
     * Starting at -1 means the first session start always records an OPEN session.
     */
    private long lastTime = -1;

    /**
     * @return the transport
     */
    public final ISessionTransport getTransport() {
        return transport;
    }

    /**
     * @param transport
     *            the transport to set
     */
    public final void setTransport(ISessionTransport transport) {
        this.transport = transport;
    }

    /**
     * Destroys the persisted queue contents. The queue object itself is kept.
     */
    public final void clear(Context context) {
        if (queue != null) {
            queue.destroy(context);
        }
    }

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        // load up the queue
        queue = new SessionQueue();
        // Restores saved sessions, so ones left unsent in earlier runs are sent again.
        queue.restore(context);

        // set up the url transport
        UrlSessionTransport transport = new UrlSessionTransport();
        transport.init(context);
        this.transport = transport;

        // create and launch the queue
        if (this.sender != null) {
            this.sender.finish();
        }

        this.sender = new Sender(context);
        // A daemon thread does not keep the process alive.
        this.sender.setDaemon(true);
        sender.start();

        // Check to see if we've ever registered a download. If not, do so
        NewDownload dl = new NewDownload();
        // Saved before enqueueing, so later creates see the record and the download is registered
        // once. The wake sends it right away.
        if (!dl.exists(context)) {
            dl.save(context);
            queue.enqueue(dl);
            sender.wake();
        }

        return true;
    }

    @Override
    public void onStart(Context context) throws Exception {
        super.onStart(context);
        // Relies on doOnCreate having run first, since queue and sender must be non-null.
        onSessionStart(context);
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        if (this.sender != null) {
            this.sender.finish();
            this.sender = null;
        }
    }

    /**
     * When a session starts notify this system
     * 
     * @param context
     * @throws Exception
     */
    public void onSessionStart(Context context) throws Exception {
        this.queue.restore(context);

        long now = System.currentTimeMillis();
        // Records at most one OPEN session per 10000 ms. Starts at 0 and 4000 ms record one
        // session; a start at 12000 ms records another.
        if (now - this.lastTime > 10000) {
            this.lastTime = now;

            Session session = new Session(SessionType.OPEN);
            session.start();
            session.save(context);

            this.queue.enqueue(session);
        }

        // Wakes the sender even without a new session, so restored entries are still sent.
        this.sender.wake();
    }

    public int getSessionQueueSize() {
        return this.queue.size();
    }

    /**
     * Gets the current running state of the session.
     * 
     * @return True if the sender is currently active.
     */
    public final boolean isRunning() {
        return sender != null && sender.running;
    }

    /**
     * Thread the sender runs on
     */
    private final class Sender extends Thread {
        // True from the start, so a finish() before run() begins is not undone.
        private boolean running = true;
        private Context context;

        public Sender(Context context) {
            super("Session Sender");
            this.context = context;
        }

        @Override
        public void run() {
            while (running) {
                while (!queue.isEmpty() && running) {
                    Session session = queue.dequeue();
                    // A dequeued session is destroyed locally only after send returns true.
                    // Otherwise its saved record stays and returns on the next restore.
                    if (transport != null && session.shouldSend()) {
                        // we have a transport, try to send
                        try {
                            LogSystem.getLogger().info("Recording session of type [" + session.getSessionType() + "] " + session.getStartTimeMS());

                            if (transport.send(context, session)) {
                                if (session.destroy(context)) {
                                    LogSystem.getLogger().info("Destroyed local session record " + session.getStartTimeMS());
                                }
                            }
                        } catch (Exception e) {
                            ErrorHandler.handleSimpleWarning("Failed to record session", e);
                        }
                    } else {
                        LogSystem.getLogger().error("No transport for session recording");
                    }
                }

                synchronized (this) {
                    // Rechecked under the lock, so a finish() or a wake() for a new session that
                    // already ran is not waited out.
                    if (running && queue.isEmpty()) {
                        try {
                            // An interrupt simply goes round the loop again.
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }

        /**
         * The thread exits after its current send finishes, not mid-send.
         */
        public synchronized void finish() {
            running = false;
            this.notifyAll();
        }

        public synchronized void wake() {
            this.notifyAll();
        }
    }
}
