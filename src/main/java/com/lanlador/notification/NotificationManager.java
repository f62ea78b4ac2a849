/*
 * Holds the process-wide map from message id to handle that links push registration and the
 * receiver. A handle is stored once per id, and find returns null for an id that was never
 * registered.
 */
package com.lanlador.notification;

import androidx.collection.ArrayMap;

import com.lanlador.bus.service.NotificationService;

import java.util.Map;

public class NotificationManager {
    private Map<Long, NotificationService.Handle> handles = new ArrayMap<>();

    private NotificationManager() {
    }

    public static NotificationManager getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * The first handle for an id wins; later registrations for the same id are ignored.
     */
    public void registerHandle(long msgId, NotificationService.Handle handle) {
        if (!handles.containsKey(msgId)) {
            handles.put(msgId, handle);
        }
    }

    public NotificationService.Handle find(long msgId) {
        return handles.get(msgId);
    }

    /**
     * The instance is built when Inner is first loaded, on the first getInstance call, and class
     * initialization in the JVM makes sure that happens only once.
     */
    private static class Inner {
        private static NotificationManager INSTANCE = new NotificationManager();
    }
}
