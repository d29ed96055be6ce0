/*
 * Routes messages to one of five behaviours, picked by the mode fixed at construction, with target
 * holding a different object per mode. Mode 0 passes dialog button clicks to a listener and
 * dismisses dialogs. Mode 1 drives a MediaCodec through a CodecBufferEnqueuer: it queues buffers,
 * applies parameters and records the first failure. Mode 2 flushes a LocalBroadcastManager, and
 * mode 3 hands broadcasts to a MessageConsumer on the main looper. Any other mode writes a
 * formatted cache size into a SettingsActivity. Messages run in arrival order on the handler's
 * looper, and the codec path relies on that order.
 */
package unnamed;

import android.content.DialogInterface;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiHandler extends Handler {

    /**
     * Chooses the branch in handleMessage; it is final, so one instance never switches behaviour.
     */
    public final int mode;
    /**
     * Cast differently per mode: a WeakReference to a dialog in mode 0, CodecBufferEnqueuer in 1,
     * LocalBroadcastManager in 2, MessageConsumer in 3 and SettingsActivity otherwise; a wrong
     * type fails with ClassCastException on the first message.
     */
    public Object target;

    /**
     * Uses the calling thread's looper and leaves target null, so target must hold the dialog
     * WeakReference before any button message arrives.
     */
    public MultiHandler() {
        this.mode = 0;
    }

    public MultiHandler(MessageConsumer consumer) {
        super(Looper.getMainLooper());
        this.mode = 3;
        this.target = consumer;
    }

    public MultiHandler(Object target, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                int what = msg.what;
                // -1, -2 and -3 are the DialogInterface button codes; the listener receives the
                // dialog from the weak reference, which may already be null, plus the code. A what
                // of 1 carries a dialog to dismiss, and any other code is ignored.
                if (what == -3 || what == -2 || what == -1) {
                    ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), msg.what);
                    return;
                } else if (what != 1) {
                    return;
                } else {
                    ((DialogInterface) msg.obj).dismiss();
                    return;
                }
            case 1:
                CodecBufferEnqueuer enqueuer = (CodecBufferEnqueuer) this.target;
                int messageType = msg.what;
                CodecInputBuffer codecInputBuffer = null;
                // what selects the action: 1 queues a plain buffer, 2 a secure one with its
                // CryptoInfo, 3 opens the condition variable and 4 applies a Bundle of parameters;
                // anything else records an IllegalStateException named after the code.
                if (messageType != 1) {
                    if (messageType != 2) {
                        if (messageType != 3) {
                            if (messageType != 4) {
                                // only the first failure is kept
                                AtomicReference atomicReference = enqueuer.pendingException;
                                IllegalStateException illegalStateException = new IllegalStateException(String.valueOf(messageType));
                                // compareAndSet succeeds only while the slot is empty, and the
                                // loop re-reads the slot so it stops as soon as any exception is
                                // stored, whether this one or another thread's.
                                do {
                                    if (atomicReference.compareAndSet(null, illegalStateException)) {
                                        break;
                                    }
                                } while (atomicReference.get() == null);
                            } else {
                                Bundle bundle = (Bundle) msg.obj;
                                try {
                                    enqueuer.codec.setParameters(bundle);
                                } catch (RuntimeException e) {
                                    AtomicReference atomicReference2 = enqueuer.pendingException;
                                    do {
                                        if (atomicReference2.compareAndSet(null, e)) {
                                            break;
                                        }
                                    } while (atomicReference2.get() == null);
                                }
                            }
                        } else {
                            // Messages are handled in order, so opening here signals that every
                            // message posted before this one has been processed.
                            enqueuer.conditionVariable.open();
                        }
                    } else {
                        codecInputBuffer = (CodecInputBuffer) msg.obj;
                        int index = codecInputBuffer.index;
                        MediaCodec.CryptoInfo cryptoInfo = codecInputBuffer.cryptoInfo;
                        long presentationTimeUs = codecInputBuffer.presentationTimeUs;
                        int flags = codecInputBuffer.flags;
                        try {
                            // The lock is static, so secure queueing is serialized across all
                            // CodecBufferEnqueuer instances, not per codec.
                            synchronized (CodecBufferEnqueuer.SECURE_QUEUE_LOCK) {
                                enqueuer.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                            }
                        } catch (RuntimeException e) {
                            AtomicReference atomicReference3 = enqueuer.pendingException;
                            do {
                                if (atomicReference3.compareAndSet(null, e)) {
                                    break;
                                }
                            } while (atomicReference3.get() == null);
                        }
                    }
                } else {
                    codecInputBuffer = (CodecInputBuffer) msg.obj;
                    int index = codecInputBuffer.index;
                    int size = codecInputBuffer.size;
                    long presentationTimeUs = codecInputBuffer.presentationTimeUs;
                    int flags = codecInputBuffer.flags;
                    try {
                        enqueuer.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
                    } catch (RuntimeException e) {
                        AtomicReference atomicReference4 = enqueuer.pendingException;
                        do {
                            if (atomicReference4.compareAndSet(null, e)) {
                                break;
                            }
                        } while (atomicReference4.get() == null);
                    }
                }
                // Only buffer messages 1 and 2 set codecInputBuffer. The holder goes back to the
                // shared pool under the pool's lock even when queueing threw.
                if (codecInputBuffer != null) {
                    ArrayDeque<CodecInputBuffer> arrayDeque = CodecBufferEnqueuer.INPUT_BUFFER_POOL;
                    synchronized (arrayDeque) {
                        arrayDeque.add(codecInputBuffer);
                    }
                    return;
                }
                return;
            case 2:
                // Only what 1 runs the pending broadcasts; other codes go to Handler's default
                // handling.
                if (msg.what != 1) {
                    super.handleMessage(msg);
                    return;
                } else {
                    ((LocalBroadcastManager) this.target).executePendingBroadcasts();
                    return;
                }
            case 3:
                if (msg.what != 1) {
                    super.handleMessage(msg);
                    return;
                }
                MessageConsumer consumer = (MessageConsumer) this.target;
                // A null consumer drops the message.
                if (consumer != null) {
                    consumer.onMessage((BroadcastMessage) msg.obj);
                    return;
                }
                return;
            default:
                super.handleMessage(msg);
                SettingsActivity activity = (SettingsActivity) this.target;
                // The text is updated only while the activity is neither finishing nor destroyed.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    TextView cacheSizeText = (TextView) activity.findViewById(2131296399);
                    long cacheSize = msg.getData().getLong("CACHE_SIZE");
                    if (cacheSize <= 0) {
                        cacheSizeText.setText("0 Bytes");
                        return;
                    }
                    String[] units = {"Bytes", "kB", "MB", "GB", "TB"};
                    // unitIndex is the floor of the size's log base 1024. For example, 1536 bytes
                    // gives log10(1536)/log10(1024) ≈ 1.06, so index 1, and 1536/1024 = 1.5 is
                    // shown as "1.5 kB". Sizes of zero or less were handled above, since their log
                    // is undefined.
                    int unitIndex = (int) (Math.log10((double) cacheSize) / Math.log10(1024.0d));
                    cacheSizeText.setText(new DecimalFormat("#,##0.#").format(((double) cacheSize) / Math.pow(1024.0d, (double) unitIndex)) + " " + units[unitIndex]);
                    return;
                }
                return;
        }
    }
}
