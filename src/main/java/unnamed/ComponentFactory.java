/*
 * Builds a component for a lookup context: the type code fixed at construction selects the branch.
 * Type 0 makes a new AppComponent from the lookup's Context, the app handle's key, all
 * ComponentConsumer entries, a ComponentSource provider and the Executor stored under the kept
 * key. Every other code delegates to the messaging registrar's helper with that same key.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.util.concurrent.Executor;

public final class ComponentFactory implements ComponentProvider {
    public final int type;
    public final ServiceKey executorKey;

    public ComponentFactory(ServiceKey executorKey, int type) {
        this.type = type;
        this.executorKey = executorKey;
    }

    @Override
    public final Object create(MediaQuery mediaQuery) {
        int type = this.type;
        ServiceKey executorKey = this.executorKey;
        switch (type) {
            case 0:
                return new AppComponent((Context) mediaQuery.get(Context.class), ((AppHandle) mediaQuery.get(AppHandle.class)).getKey(), mediaQuery.getAll(ServiceKey.of(ComponentConsumer.class)),
                        mediaQuery.getProvider(ComponentSource.class), (Executor) mediaQuery.getByKey(executorKey));
            default:
                return FirebaseMessagingRegistrar.a(executorKey, mediaQuery);
        }
    }
}
