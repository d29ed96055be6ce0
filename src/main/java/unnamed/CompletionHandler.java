/*
 * Runs one of three completion callbacks, chosen by kind, against an owner and a value given at
 * construction. Kind 0 forwards an outcome to a request's future, kind 1 signals a continuation
 * when a name matches a file's name, and any other kind notifies a callback, closes a data store
 * scope and fails every pending item.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.CancellationException;

public final class CompletionHandler extends LambdaBase implements Function {
    public final int kind;
    public final Object owner;
    public final Object value;

    public CompletionHandler(int kind, Object owner, Object value) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object invoke(Object object) {
        int kind = this.kind;
        Object value = this.value;
        Object owner = this.owner;
        UnitResult unit = UnitResult.INSTANCE;
        // In every branch, the argument's type depends on kind: a Throwable for kinds 0 and 2 and
        // above, and a String for kind 1. A mismatch raises ClassCastException.
        switch(kind) {
            case 0:
                Throwable th = (Throwable) object;
                CallbackState callbackState = (CallbackState) owner;
                // A null throwable means success, and the result is read from the DeferredResult
                // value. attempted is set in all three paths. The request state is cleared only
                // when the future accepts the outcome, so a future that is already complete leaves
                // tag, request and cancellation in place.
                if (th != null) {
                    if (th instanceof CancellationException) {
                        callbackState.attempted = true;
                        CallbackRequest callbackRequest = callbackState.request;
                        if (callbackRequest != null && callbackRequest.future.cancel(true)) {
                            callbackState.tag = null;
                            callbackState.request = null;
                            callbackState.cancellation = null;
                        }
                    } else {
                        callbackState.attempted = true;
                        CallbackRequest callbackRequest2 = callbackState.request;
                        if (callbackRequest2 != null && callbackRequest2.future.setException(th)) {
                            callbackState.tag = null;
                            callbackState.request = null;
                            callbackState.cancellation = null;
                        }
                    }
                } else {
                    Object result = ((DeferredResult) value).getResult();
                    callbackState.attempted = true;
                    CallbackRequest callbackRequest3 = callbackState.request;
                    if (callbackRequest3 != null && callbackRequest3.future.set(result)) {
                        callbackState.tag = null;
                        callbackState.request = null;
                        callbackState.cancellation = null;
                    }
                }
                return unit;
            case 1:
                String name = (String) object;
                File file2 = (File) owner;
                if (ImageUtils.areEqual(name, file2.getName())) {
                    ToastUtil.send((ContinuationHolder) value, unit);
                }
                return unit;
            default:
                Throwable th2 = (Throwable) object;
                ((Callback2) owner).invoke(th2);
                DataStoreHolder dataStoreHolder = (DataStoreHolder) value;
                DataStoreScope dataStoreScope = (DataStoreScope) dataStoreHolder.scope;
                // The scope is closed before the queue is drained, so the loop below empties it.
                // The loop stops at the first empty or ClosedResult poll.
                dataStoreScope.close(th2, false);
                UnitResult done;
                do {
                    Object pending = dataStoreScope.poll();
                    if (pending instanceof ClosedResult) {
                        pending = null;
                    }
                    if (pending != null) {
                        ((MeasurementDelegate) pending).completion.completeExceptionally(th2 == null ? new CancellationException("DataStore scope was cancelled before updateData could complete") : th2);
                        done = unit;
                    } else {
                        done = null;
                    }
                } while (done != null);
                return unit;
        }
    }
}
