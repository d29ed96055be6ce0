/*
 * Runs one of about thirty unrelated posted jobs, chosen in run() by the integer tag, and casts
 * the two untyped operand fields to whatever that branch expects. The constructors decide which
 * argument goes into first and which into second: the four-argument form swaps them, and the two
 * typed forms fix the tag at 27 or 7. Branches cover billing future completion, reflective
 * activity recreation, queue hand-offs, RecyclerView change animations, WorkManager foreground
 * promotion, measurement properties and consent, and a batching task-queue drain. Only tag 16
 * changes first after construction, because that branch reuses the instance as its own
 * continuation when it re-dispatches.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzadf;
import com.google.android.gms.internal.measurement.zzaef;
import com.google.android.gms.internal.measurement.zzaeh;
import com.google.android.gms.internal.measurement.zzcs;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzqc;
import com.google.android.gms.internal.measurement.zzqe;
import com.google.android.gms.internal.measurement.zzqm;
import com.google.android.gms.internal.play_billing.zzbo;
import com.google.android.gms.internal.play_billing.zzdk;
import com.google.android.gms.internal.play_billing.zzdq;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzgi;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzhe;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzjd;
import com.google.android.gms.measurement.internal.zzjk;
import com.google.android.gms.measurement.internal.zzjl;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zzoc;
import com.google.android.gms.measurement.internal.zzpg;
import com.google.android.gms.measurement.internal.zzpp;
import com.google.android.gms.measurement.internal.zzr;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase_Impl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runnable whose work is chosen by its tag; first and second hold the operands.
public final class TaggedRunnable implements Runnable {
    /**
     * Selects the branch in run() and toString(); any value not in 0 to 28 falls to the default
     * branch, which treats first as a zzlj and second as a String.
     */
    public final int tag;
    /**
     * Not final because the tag-16 branch overwrites it with each next task taken from the queue.
     */
    public Object first;
    /**
     * In many branches this names the owner object (callback, queue, worker, controller) while
     * first carries the payload, but the roles differ per tag.
     */
    public final Object second;

    /**
     * Stores the operands in argument order: obj becomes first and obj2 becomes second.
     */
    public TaggedRunnable(int i, Object obj, Object obj2) {
        this.tag = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * The boolean only selects this overload and is never read; the operands are stored swapped,
     * so obj becomes second and obj2 becomes first.
     */
    public TaggedRunnable(int i, Object obj, Object obj2, boolean z) {
        this.tag = i;
        this.second = obj;
        this.first = obj2;
    }

    /**
     * Builds the tag-27 job with the zzcs callback in first and the zzlj in second; a null zzlj
     * throws NullPointerException here rather than later in run().
     */
    public TaggedRunnable(zzlj zzlj, zzcs zzcs) {
        this.tag = 27;
        this.first = zzcs;
        Objects.requireNonNull(zzlj);
        this.second = zzlj;
    }

    /**
     * Builds the tag-7 removal job; the PendingQueue argument is not stored, only the list and the
     * item to remove from it.
     */
    public TaggedRunnable(PendingQueue pendingQueue, ArrayList arrayList, PendingItem pendingItem) {
        this.tag = 7;
        this.first = arrayList;
        this.second = pendingItem;
    }

    // Wraps the bound binder and hands the connected state over to the executor.
    private final void onServiceConnected() {
        IBinder binder = (IBinder) this.second;
        ServiceConnectionState connectionState = (ServiceConnectionState) this.first;
        // The service, the state and any failure are all written while holding the connection
        // state's monitor, so other code that synchronizes on it sees them together.
        synchronized (connectionState) {
            if (binder != null) {
                try {
                    // If the HolderNode constructor throws RemoteException, the connection is
                    // failed with that message and state keeps its previous value.
                    connectionState.service = new HolderNode(binder);
                } catch (RemoteException e) {
                    connectionState.fail(e.getMessage());
                    return;
                }
                // State 2 is set only after a non-null binder was wrapped without error; the
                // ConnectionTask posted next is created with mode 1.
                connectionState.state = 2;
                ConnectionTask connectionTask = new ConnectionTask(connectionState, 1);
                connectionState.owner.executor.execute(connectionTask);
                return;
            }
            // A null binder fails the connection instead of leaving it pending.
            connectionState.fail("Null service connection");
        }
    }

    @Override
    public final void run() {
        // Only the tag-0 branch uses this, to remember that an interrupt was swallowed while
        // waiting on the future.
        boolean interrupted = false;
        switch (this.tag) {
            case 0:
                // Tag 0 delivers the outcome of a billing future that must already be done:
                // failures go to onFailure, a positive integer is reported as a license-tester
                // override, and any other value continues the normal flow.
                BillingCallback billingCallback = (BillingCallback) this.second;
                Future future = (zzdk) this.first;
                // For a zzdq future, a non-null result of c() goes straight to onFailure and get()
                // is never called.
                if (future instanceof zzdq) {
                    Throwable failure = ((zzdq) future).c();
                    if (failure != null) {
                        billingCallback.onFailure(failure);
                        return;
                    }
                }
                Object value;
                try {
                    // If the future is not complete, the IllegalStateException raised here is
                    // caught by the outer handler and also routed to onFailure.
                    if (!future.isDone()) {
                        throw new IllegalStateException(zzbo.a("Future was expected to be done: %s", future));
                    }
                    // Waits uninterruptibly and restores the interrupt flag afterwards.
                    while (true) {
                        try {
                            value = future.get();
                        } catch (InterruptedException e2) {
                            interrupted = true;
                            continue;
                        } catch (Throwable th) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw th;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        break;
                    }
                } catch (ExecutionException e3) {
                    billingCallback.onFailure(e3.getCause());
                    return;
                } catch (Throwable th2) {
                    billingCallback.onFailure(th2);
                    return;
                }
                // Unboxing happens outside the try, so if the future yielded null the resulting
                // exception propagates out of run() instead of reaching onFailure.
                Integer integer = (Integer) value;
                int intValue = integer;
                com.android.billingclient.api.p billingLogger = (com.android.billingclient.api.p) billingCallback.billingLogger;
                // Example: a value of 3 builds a BillingResult from 3 and the tester message, logs
                // it under the operation id with LICENSE_TESTER_BILLING_OVERRIDE and passes it to
                // resultListener; 0 or a negative value runs onContinue instead.
                if (intValue > 0) {
                    int operationId = billingCallback.operationId;
                    BillingResult billingResult = com.android.billingclient.api.q.a(intValue, "Billing override value was set by a license tester.");
                    billingLogger.X(operationId, billingResult, zzjs.LICENSE_TESTER_BILLING_OVERRIDE);
                    ((ResultConsumer) billingCallback.resultListener).accept(billingResult);
                    return;
                }
                ((Runnable) billingCallback.onContinue).run();
                return;
            case 1:
                ((ValueHolder) this.first).value = this.second;
                return;
            case 2:
                // Tag 2 reflectively invokes a method on first with second as its argument,
                // preferring the three-argument variant with a reason string and using the
                // two-argument fallback when preferredMethod is null.
                Object argument = this.second;
                Object receiver = this.first;
                try {
                    Method method = RecreationHelper.preferredMethod;
                    if (method != null) {
                        method.invoke(receiver, new Object[]{argument, Boolean.valueOf(false), "AppCompat recreation"});
                        return;
                    } else {
                        RecreationHelper.fallbackMethod.invoke(receiver, new Object[]{argument, Boolean.valueOf(false)});
                        return;
                    }
                } catch (RuntimeException e4) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses, other messages and every other throwable are
                    // swallowed, so the call is best effort.
                    if (e4.getClass() == RuntimeException.class && e4.getMessage() != null && e4.getMessage().startsWith("Unable to stop")) {
                        throw e4;
                    }
                    return;
                } catch (Throwable th3) {
                    return;
                }
            case 3:
                // Tag 3 blocks in put() until the queue accepts the builder; if the thread is
                // interrupted the builder is not queued and the interrupt status is restored for
                // the caller.
                try {
                    ((Pipeline) this.second).queue.put((ImageRequestBuilder) this.first);
                    return;
                } catch (InterruptedException e5) {
                    Thread.currentThread().interrupt();
                    return;
                }
            case 4:
                // Tags 4 and 14 both attach an OnApplyListener to the window's decor view and
                // differ only in the listener mode, 5 here and 25 in tag 14.
                View decorView = ((Window) this.first).getDecorView();
                OnApplyListener onApplyListener = new OnApplyListener(this, 5);

                WeakHashMap weakHashMap = ViewCache.registry;
                ViewUtils.setListener(decorView, onApplyListener);
                return;
            case 5:
                // Tag 5 synchronizes on the worker's b, so reading c and completing d happen as
                // one step relative to other code that locks the same object; when c is set the
                // future gets a RetryResult, otherwise it follows the ObservableFuture in first.
                synchronized (((ConstraintTrackingWorker) this.second).b) {
                    boolean isStopped = ((ConstraintTrackingWorker) this.second).c;
                    ResultFuture workerFuture = ((ConstraintTrackingWorker) this.second).d;
                    if (isStopped) {
                        workerFuture.set(new RetryResult());
                    } else {
                        workerFuture.setFuture((ObservableFuture) this.first);
                    }
                }
                return;
            case 6:
                // Tag 6 starts a paired change animation for every ChangeInfo in the batch, both
                // halves running for changeDuration: the old view moves by the to-minus-from
                // offset and fades to 0, and the new view returns to zero translation and fades to
                // 1.
                DiffAnimator diffAnimator = (DiffAnimator) this.second;
                ArrayList arrayList = (ArrayList) this.first;
                int size = arrayList.size();
                for (int index = 0; index < size; index++) {
                    ChangeInfo changeInfo = (ChangeInfo) arrayList.get(index);
                    ArrayList changeAnimations = diffAnimator.changeAnimations;
                    long duration = diffAnimator.changeDuration;
                    androidx.recyclerview.widget.o oldHolder = changeInfo.oldHolder;
                    View oldView;
                    if (oldHolder == null) {
                        oldView = null;
                    } else {
                        oldView = oldHolder.a;
                    }
                    androidx.recyclerview.widget.o newHolder = changeInfo.newHolder;
                    ViewPropertyAnimator oldAnimator;
                    View newView;
                    ViewPropertyAnimator newAnimator;
                    if (newHolder != null) {
                        newView = newHolder.a;
                    } else {
                        newView = null;
                    }
                    // Example: fromX 10 and toX 40 move the old view by 30 px. Either half is
                    // skipped when its holder is null, and each animated holder is added to
                    // changeAnimations before its animation starts.
                    if (oldView != null) {
                        oldAnimator = oldView.animate().setDuration(duration);
                        changeAnimations.add(changeInfo.oldHolder);
                        oldAnimator.translationX((float) (changeInfo.toX - changeInfo.fromX));
                        oldAnimator.translationY((float) (changeInfo.toY - changeInfo.fromY));
                        oldAnimator.alpha(0.0f).setListener(new AnimatorListener(diffAnimator, changeInfo, oldAnimator, oldView, 0)).start();
                    }
                    if (newView != null) {
                        newAnimator = newView.animate();
                        changeAnimations.add(changeInfo.newHolder);
                        newAnimator.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new AnimatorListener(diffAnimator, changeInfo, newAnimator, newView, 1)).start();
                    }
                }
                // Once every change in the batch has started, the batch list is emptied and
                // dropped from changesList.
                arrayList.clear();
                diffAnimator.changesList.remove(arrayList);
                return;
            case 7:
                // Tag 7 removes the item only while it is still in the list, so a repeated or late
                // run does nothing; ListUtils.removeAt then acts on the owner's view with the
                // item's state.
                ArrayList pendingList = (ArrayList) this.first;
                PendingItem pendingItem = (PendingItem) this.second;
                if (pendingList.contains(pendingItem))
                {
                    pendingList.remove(pendingItem);
                    ListUtils.removeAt(pendingItem.owner.view, pendingItem.state);
                }
                return;
            case 8:
                // Tag 8 sizes the view from the container's current width: height is width times
                // heightRatio times 1.5, rounded, so a width of 400 and a ratio of 0.5 give 300
                // px. The item is re-bound only when its position is not -1.
                ItemHolder itemHolder = (ItemHolder) this.second;
                LayoutState layoutState = itemHolder.layoutState;
                layoutState.itemWidth = itemHolder.container.getWidth();
                ((View) this.first).getLayoutParams().height = Math.round(((((float) layoutState.itemWidth) * layoutState.heightRatio) * 1.5f));
                int position = itemHolder.getItemPosition();
                if (position != -1) {
                    layoutState.adapter.notifyItemChanged(position, null);
                    return;
                }
                return;
            case 9:
                ((LockedCallback) this.first).owner.ensureReady();
                LockedCallback lockedCallback = (LockedCallback) this.first;
                synchronized (lockedCallback.lock) {
                    synchronized ((Controller) this.second) {
                        // The callback is dispatched with the controller's value and code 5 only
                        // while a PENDING key for it is still registered. Any throwable is wrapped
                        // in WrapperException, and in that case release() is skipped because it
                        // sits after the dispatch rather than in a finally.
                        if (((Controller) this.second).registry.keys.contains(new Key((LockedCallback) this.first, State.PENDING))) {
                            Controller controller = (Controller) this.second;
                            LockedCallback callbackToRun = (LockedCallback) this.first;
                            try {
                                callbackToRun.dispatch(controller.value, 5);
                            } catch (Throwable th4) {
                                throw new WrapperException(th4);
                            }
                        }
                        ((Controller) this.second).release();
                    }
                }
                return;
            case 10:
                // Tag 10 must run on the main thread, which assertMainThread enforces. It records
                // that the first draw happened, marks the holder's state done, removes the draw
                // listener held in first and clears the pending callbacks.
                FirstDrawState drawState = FirstDrawState.getInstance();
                ThreadChecks.assertMainThread();
                drawState.drawn.set(true);
                ((DrawListenerHolder) this.second).state.done = true;
                ((DrawListenerHolder) this.second).view.getViewTreeObserver().removeOnDrawListener((DrawListenerHolder) this.first);
                ((DrawListenerHolder) this.second).state.callbacks.clear();
                return;
            case 11:
                // Tags 11 and 12 pass the list to a task run through DatabaseUtils.perform on the
                // repository's GalleryDatabase_Impl with the flags false and true; they differ
                // only in the task, DispatchFunction mode 7 here and RoomTask mode 1 in tag 12.
                final WallpaperRepository2 wallpaperRepository2 = (WallpaperRepository2) ((MultiTypeHolder) this.second).target;
                final ArrayList arrayList2 = (ArrayList) this.first;

                DatabaseUtils.perform((GalleryDatabase_Impl) wallpaperRepository2.database, false, true, new DispatchFunction(7, wallpaperRepository2, arrayList2));
                return;
            case 12:
                final WallpaperRepository2 wallpaperRepository3 = (WallpaperRepository2) ((MultiTypeHolder) this.second).target;
                final List list2 = (List) this.first;

                DatabaseUtils.perform((GalleryDatabase_Impl) wallpaperRepository3.database, false, true, new RoomTask(wallpaperRepository3, list2, 1));
                return;
            case 13:
                // Tag 13 optionally makes any detected network access on this thread crash the
                // process, then runs the wrapped task. Any throwable from the task is swallowed,
                // and the thread policy stays in force afterwards.
                if (((StrictModeConfig) this.second).enabled) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.first).run();
                    return;
                } catch (Throwable th5) {
                    return;
                }
            case 14:
                View decorView2 = ((Window) this.first).getDecorView();
                OnApplyListener onApplyListener2 = new OnApplyListener(this, 25);

                WeakHashMap weakHashMap2 = ViewCache.registry;
                ViewUtils.setListener(decorView2, onApplyListener2);
                return;
            case 15:
                // Tag 15 splits the parent's measured width among at most two items: a width of
                // 1080 gives 540 each with two or more items and 1080 with one. Nothing changes
                // when the view has no parent, the parent is not yet measured, or the adapter is
                // empty.
                View itemView = ((ViewHolderItem) this.first).view;

                ViewGroup viewGroup = (ViewGroup) itemView.getParent();
                if (viewGroup != null) {
                    int measuredWidth = viewGroup.getMeasuredWidth();
                    if (measuredWidth > 0) {
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        int min = Math.min(((ItemAdapter) this.second).items.size(), 2);
                        if (min > 0) {
                            layoutParams.width = measuredWidth / min;
                            itemView.setLayoutParams(layoutParams);
                        }
                    }
                }
                return;
            case 16:
                // Runs queued tasks, handing back to the dispatcher after 16 in a row.
                int count = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) this.first).run();
                        } catch (Throwable th6) {
                            // A failing task is reported to the handler and the loop goes on, so
                            // one bad task does not stop the rest of the queue.
                            ExceptionHandlers.handle(EmptyContext.INSTANCE, th6);
                        }
                        Runnable next = ((TaskQueue) this.second).nextTask();
                        if (next == null) {
                            return;
                        }
                        // Storing the next task in first means the instance passed to dispatch
                        // already holds the task to run next.
                        this.first = next;
                        // The counter is never reset, so once it reaches 16 every later task also
                        // checks isDispatchNeeded; when that returns false the loop just keeps
                        // draining on this thread.
                        if (++count >= 16) {
                            TaskQueue queue = (TaskQueue) this.second;
                            if (DispatchUtils.isDispatchNeeded(queue.dispatcher, queue)) {
                                DispatchUtils.dispatch(queue.dispatcher, queue, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable th7) {
                    // If anything escapes, the queue's running count is decremented under its lock
                    // before the throwable is rethrown.
                    TaskQueue failedQueue = (TaskQueue) this.second;
                    synchronized (failedQueue.lock) {
                        TaskQueue.RUNNING_FIELD.decrementAndGet(failedQueue);
                    }
                    throw th7;
                }
            case 17:
                // Tag 17 creates the dialog, sets its behavior to state 3 and shows it, then
                // records in the activity's preferences that it was shown; apply() writes in the
                // background.
                final StyledDialog styledDialog = (StyledDialog) this.first;

                styledDialog.create();
                styledDialog.getBehavior().setState(3);
                styledDialog.show();

                ((MainActivity) this.second).preferences.edit().putBoolean("AUTODOWNLOADDIALOGSHOWED", true).apply();
                return;
            case 18:
                ((Presenter) this.second).show((Request) this.first);
                return;
            case 19:
                // Tag 19 runs the task in second and releases the lock in first afterwards, even
                // when the task throws.
                ReleasableLock releasableLock = (ReleasableLock) this.first;
                try {
                    ((Runnable) this.second).run();
                } finally {
                    releasableLock.release();
                }
                return;
            case 20:
                // Tag 20 removes the item from both the pending and the removed lists; removing an
                // item that is absent from either list has no effect.
                ArrayList arrayList3 = ((PendingQueue) this.second).pending;

                arrayList3.remove((PendingItem) this.first);
                ((PendingQueue) this.second).removed.remove((PendingItem) this.first);
                return;
            case 21:
                // Tag 21 continues an important worker once its foreground-info future in first is
                // read. A null ForegroundDetails fails the worker's result future. Otherwise the
                // worker is flagged to run in the foreground, a ForegroundUpdateTask is queued on
                // the serial executor, and the result future is chained to that update.
                final WorkerContext workerContext = (WorkerContext) this.second;
                final ResultFuture resultFuture = workerContext.future;
                final ListenableWorker listenableWorker = workerContext.worker;
                final WorkSpecInfo workSpec = workerContext.workSpec;

                try {
                    final ForegroundDetails foregroundInfo = (ForegroundDetails) ((ResultFuture) this.first).get();
                    if (foregroundInfo == null) {
                        throw new IllegalStateException("Worker was marked important (" + workSpec.workerClassName + ") but did not provide ForegroundInfo");
                    }
                    WorkLogger logger = WorkLogger.get();
                    int logTag = WorkerContext.TAG;
                    String workerClassName = workSpec.workerClassName;
                    logger.debug();
                    listenableWorker.setRunInForeground(true);
                    ForegroundUpdater updater = workerContext.foregroundUpdater;
                    Context context = workerContext.context;
                    UUID id = listenableWorker.getId();
                    ResultFuture updateFuture = new ResultFuture();
                    WorkTaskExecutor taskExecutor = updater.taskExecutor;
                    ForegroundUpdateTask updateTask = new ForegroundUpdateTask(updater, updateFuture, id, foregroundInfo, context, 0);
                    ((SerialTaskExecutor) taskExecutor).execute(updateTask);
                    resultFuture.setFuture(updateFuture);
                    return;
                } catch (Throwable th8) {
                    resultFuture.setException(th8);
                }
                return;
            case 22:
                // Tag 22 parses the raw bytes as zzpl and tries every registered zzqc entry,
                // calling zza() on the callback at most once per message. Bytes that fail to parse
                // are dropped without notice, and nothing happens when the holder's b is null.
                ListenerHolder listenerHolder = (ListenerHolder) this.first;
                RawBytes rawBytes = (RawBytes) this.second;

                ListenerHolder.ListenerKey listenerKey = listenerHolder.b;
                if (listenerKey != null) {
                    DelegatingListener delegatingListener = (DelegatingListener) listenerKey.a;
                    zzpl parsed;
                    try {
                        byte[] bytes = rawBytes.bytes;
                        zzadf registry = zzadf.a;
                        int version = ProtoRuntime.version;
                        parsed = zzpl.A(bytes, zzadf.b);
                    } catch (zzaeh e6) {
                        return;
                    }
                    boolean notified = false;
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so entries added or
                    // removed concurrently do not disturb the loop; every entry is still tested
                    // after the first match.
                    for (zzqc entry : (CopyOnWriteArrayList<zzqc>) ((zzqe) delegatingListener.source).f) {
                        if (entry.a((zzaef) parsed.z()) && !notified) {
                            ((zzqm) delegatingListener.callback).zza();
                            notified = true;
                        }
                    }
                }
                return;
            case 23:
                // Tag 23 posts itself back to the worker for as long as zzae.a() returns true.
                // Once it returns false, the flag's timestamp is cleared and fire() runs only if
                // it was non-zero, so repeated runs fire at most once per time it was set.
                final Scheduler scheduler = (Scheduler) this.first;
                scheduler.checkThread();
                if (zzae.a()) {
                    scheduler.worker().post(this);
                    return;
                }
                final Flag flag = (Flag) this.second;
                boolean pending = flag.timestamp != 0;
                flag.timestamp = 0;
                if (pending) {
                    flag.fire();
                    return;
                }
                return;
            case 24:
                // Tag 24 calls a0 or b0 on the zzpg depending on whether conditional.c.zza() is
                // non-null; both paths require a non-null app id and do nothing when Q finds no
                // zzr for it.
                zzah conditional = (zzah) this.first;
                zzpg measurementService = ((zzjd) this.second).h;
                measurementService.W();

                Object current = conditional.c.zza();
                if (current == null) {
                    String appId = conditional.a;
                    Preconditions.g(appId);
                    zzr appInfo = measurementService.Q(appId);
                    if (appInfo != null) {
                        measurementService.b0(conditional, appInfo);
                        return;
                    }
                    return;
                }
                String appId2 = conditional.a;
                Preconditions.g(appId2);
                zzr appInfo2 = measurementService.Q(appId2);
                if (appInfo2 != null) {
                    measurementService.a0(conditional, appInfo2);
                    return;
                }
                return;
            case 25:
                onServiceConnected();
                return;
            case 26:
                // Tag 26 rebuilds a conditional property from a Bundle. The name, origin and value
                // are required, and the triggered, timed-out and expired events are each built
                // from their own name and params keys with the same origin.
                zzlj component = (zzlj) this.second;
                component.u();
                component.v();
                Bundle bundle = (Bundle) this.first;

                String string = bundle.getString("name");
                String string2 = bundle.getString("origin");
                Object propertyValue = bundle.get("value");

                Preconditions.d(string);
                Preconditions.d(string2);
                Preconditions.g(propertyValue);

                zzic app = (zzic) component.a;
                // When measurement is disabled, the property is only logged and never stored.
                if (!app.b()) {
                    zzgu logger = app.f;
                    zzic.m(logger);
                    logger.n.a("Conditional property not set since app measurement is disabled");
                    return;
                } else {
                    com.google.android.gms.measurement.internal.zzpl property = new com.google.android.gms.measurement.internal.zzpl(bundle.getLong("triggered_timestamp"), propertyValue, string, string2);
                    zzbh triggered;
                    zzbh timedOut;
                    zzbh expired;
                    try {
                        zzpp utils = app.i;
                        zzic.k(utils);
                        String string3 = bundle.getString("app_id");
                        triggered = utils.c0(bundle.getString("triggered_event_name"), bundle.getBundle("triggered_event_params"), string2, 0, 0, true);
                        zzic.k(utils);
                        String string4 = bundle.getString("app_id");
                        timedOut = utils.c0(bundle.getString("timed_out_event_name"), bundle.getBundle("timed_out_event_params"), string2, 0, 0, true);
                        String string5 = bundle.getString("app_id");
                        expired = utils.c0(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), string2, 0, 0, true);
                    } catch (IllegalArgumentException e7) {
                        return;
                    }
                    // The new zzah carries the bundle's creation timestamp, trigger timeout and
                    // time to live unchanged, with the flag false, and is handed to N() on
                    // app.o().
                    zzah conditional2 = new zzah(bundle.getString("app_id"), string2, property, bundle.getLong("creation_timestamp"), false, bundle.getString("trigger_event_name"), timedOut, bundle.getLong("trigger_timeout"), triggered, bundle.getLong("time_to_live"), expired);
                    app.o().N(conditional2);
                    return;
                }
            case 27:
                // Tag 27 answers the zzcs callback with a session id or with null. The id is used
                // only when ANALYTICS_STORAGE consent is granted, the session has not expired at
                // the current time and the stored value is non-zero.
                zzcs callback = (zzcs) this.first;
                zzlj component2 = (zzlj) this.second;
                zzic app2 = (zzic) component2.a;
                zzic app3 = (zzic) component2.a;
                zzoc sessionSource = app2.h;
                zzic.l(sessionSource);
                zzic owner = (zzic) sessionSource.a;
                PersistedConfig config = owner.e;
                zzic.k(config);
                Long sessionId;
                if (!config.getConsentSettings().i(zzjk.ANALYTICS_STORAGE)) {
                    zzgu logger2 = owner.f;
                    zzic.m(logger2);
                    logger2.k.a("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    zzic.k(config);
                    zzhe storedId = config.sessionIdValue;
                    if (!config.isSessionExpired(System.currentTimeMillis()) && storedId.a() != 0L) {
                        sessionId = storedId.a();
                    } else {
                        sessionId = null;
                    }
                }
                // A known id goes through utils2.j0; otherwise m0(null) is called directly, and a
                // RemoteException from it is only logged.
                if (sessionId != null) {
                    zzpp utils2 = app3.i;
                    zzic.k(utils2);
                    utils2.j0(callback, sessionId);
                } else {
                    try {
                        callback.m0(null);
                    } catch (RemoteException e8) {
                        zzgu logger3 = app3.f;
                        zzic.m(logger3);
                        logger3.f.b(e8, "getSessionId failed with exception");
                    }
                }
                return;
            case 28:
                // Tag 28 saves the proposed DMA consent only when zzjl.l, given the proposed
                // source and the stored source, returns true; otherwise the proposal is logged
                // with its source and dropped.
                zzic app4 = (zzic) ((zzlj) this.second).a;
                PersistedConfig config2 = app4.e;
                zzgu logger4 = app4.f;
                zzic.k(config2);
                config2.u();
                config2.u();

                // A missing preference reaches zzba.b as null.
                zzba stored = zzba.b(config2.getPreferences().getString("dma_consent_settings", null));
                zzba proposed = (zzba) this.first;
                int source = proposed.a;
                if (zzjl.l(source, stored.a)) {
                    SharedPreferences.Editor editor = config2.getPreferences().edit();
                    editor.putString("dma_consent_settings", proposed.b);
                    editor.apply();
                    zzic.m(logger4);
                    logger4.n.b(proposed, "Setting DMA consent(FE)");
                    // After the save, the result of E() decides whether a ServiceTask is posted;
                    // otherwise a ServiceRequestTask built from K(false) is posted only when D()
                    // is true, and if neither holds nothing more is sent.
                    if (app4.o().E()) {
                        zznl service = app4.o();
                        service.u();
                        service.v();
                        service.I(new ServiceTask(service, 1));
                        return;
                    }
                    zznl service2 = app4.o();
                    service2.u();
                    service2.v();
                    if (service2.D()) {
                        zzr request = service2.K(false);
                        service2.I(new ServiceRequestTask(service2, request, 1));
                        return;
                    }
                    return;
                }
                zzic.m(logger4);
                logger4.l.b(source, "Lower precedence consent source ignored, proposed source");
                return;
            default:
                // The default branch handles every tag outside 0 to 28, with first as the zzlj and
                // second as the new string.
                zzic app5 = (zzic) ((zzlj) this.first).a;
                zzgi settings = app5.q();
                String updated = (String) this.second;
                String previous = settings.r;
                // Example: previous "a" and updated "b" trigger z(); an equal value or a previous
                // null does not, so the first assignment never triggers it.
                boolean changed = previous != null && !previous.equals(updated);
                settings.r = updated;
                if (changed) {
                    app5.q().z();
                }
                return;
        }
    }

    @Override
    public String toString() {
        // Only tag 0 has a custom description: a new HolderNode holding the billing callback is
        // appended to the zzbh helper's chain c before the helper renders itself, and other tags
        // use the default description.
        switch (this.tag) {
            case 0:
                com.google.android.gms.internal.play_billing.zzbh helper = new com.google.android.gms.internal.play_billing.zzbh(getClass().getSimpleName());
                BillingCallback billingCallback = (BillingCallback) this.second;
                HolderNode holderNode = new HolderNode(23, false);
                helper.c.next = holderNode;

                helper.c = holderNode;
                holderNode.value = billingCallback;
                return helper.toString();
            default:
                return super.toString();
        }
    }
}
