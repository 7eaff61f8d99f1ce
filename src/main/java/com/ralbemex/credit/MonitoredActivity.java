/*
 * Lets objects observe an activity's create, start, stop and destroy events: listeners are kept in
 * a list, and each lifecycle override calls super first, then notifies every listener in
 * registration order. LifecycleAdapter supplies empty bodies so an observer overrides only the
 * events it needs.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {

    public interface ActivityLifecycleCallback {
        public void onActivityCreated(MonitoredActivity activity);

        public void onActivityDestroyed(MonitoredActivity activity);

        public void onActivityStarted(MonitoredActivity activity);

        public void onActivityStopped(MonitoredActivity activity);
    }

    /**
     * Holds each registered listener once; addListener checks with contains, so equals decides
     * what counts as a duplicate.
     */
    private final ArrayList<ActivityLifecycleCallback> listeners = new ArrayList<>();

    public void addListener(ActivityLifecycleCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    public void removeListener(ActivityLifecycleCallback listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callbacks must not add or remove listeners during dispatch, because the list is iterated
        // directly. A listener added after this loop misses onActivityCreated.
        for (ActivityLifecycleCallback callback : listeners) {
            callback.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners hear of destruction only after the superclass call returns, as with the other
        // three events.
        super.onDestroy();

        for (ActivityLifecycleCallback callback : listeners) {
            callback.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (ActivityLifecycleCallback callback : listeners) {
            callback.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (ActivityLifecycleCallback callback : listeners) {
            callback.onActivityStopped(this);
        }
    }

    public static class LifecycleAdapter implements ActivityLifecycleCallback {
        @Override
        public void onActivityCreated(MonitoredActivity activity) {
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
        }
    }

}
