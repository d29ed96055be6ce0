/*
 * On execute, takes the client's lock, records a completion source as pending, and attaches a
 * DelegatingListener for when it completes. It then bumps the connection count and dispatches the
 * request to the client.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ConnectTask extends TaskOperation {
    public final ServiceClient client;
    public final ConnectionRequest request;
    public final TaskCompletionSource taskSource;

    public ConnectTask(ServiceClient serviceClient, TaskCompletionSource taskCompletionSource, TaskCompletionSource taskCompletionSource2, ConnectionRequest connectionRequest) {
        // The superclass gets the first completion source. The second is the one added to
        // pendingTasks and watched in execute.
        super(taskCompletionSource);
        this.taskSource = taskCompletionSource2;
        this.request = connectionRequest;
        this.client = serviceClient;
    }

    @Override // unnamed.TaskOperation
    public final void execute() {
        // Every step runs under client.lock, so other code holding that lock sees the pending task
        // and the raised count together.
        synchronized (this.client.lock) {
            ServiceClient serviceClient = this.client;
            TaskCompletionSource taskCompletionSource = this.taskSource;
            serviceClient.pendingTasks.add(taskCompletionSource);
            taskCompletionSource.getTask().addOnCompleteListener(new DelegatingListener(26, serviceClient, taskCompletionSource));
            // getAndIncrement returns the count from before the increment. The first execute sees
            // 0 and logs nothing, and later ones log, yet every call still dispatches.
            if (this.client.connectionCount.getAndIncrement() > 0) {
                this.client.logger.debug("Already connected to the service.");
            }
            ServiceClient.dispatchRequest(this.client, this.request);
        }
    }
}
