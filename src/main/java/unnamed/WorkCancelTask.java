/*
 * Cancels one work item by its id inside a database transaction, then asks the schedulers to run
 * again.
 */
package unnamed;

import java.util.UUID;

public final class WorkCancelTask extends WorkTask {
    public final WorkManagerImpl manager;
    public final UUID workId;

    public WorkCancelTask(WorkManagerImpl workManagerImpl, UUID uuid) {
        this.manager = workManagerImpl;
        this.workId = uuid;
    }

    /**
     * Scheduling comes only after the transaction ends, so it sees the committed cancel; if cancel
     * throws, the transaction ends without success and scheduling is skipped.
     */
    @Override
    public final void cancelWorkById() {
        WorkManagerImpl workManagerImpl = this.manager;
        WorkDatabase workDatabase = workManagerImpl.database;
        workDatabase.beginTransaction();
        try {
            WorkTask.cancel(workManagerImpl, this.workId.toString());
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        WorkScheduling.schedule(workManagerImpl.configuration, workManagerImpl.database, workManagerImpl.schedulers);
    }
}
