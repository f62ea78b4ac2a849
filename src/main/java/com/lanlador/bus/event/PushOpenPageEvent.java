package com.lanlador.bus.event;

/**
 * A tapped push notification: the kind of page it names and that page's id. Posted sticky, so a
 * main page that registers later still receives it.
 */
public class PushOpenPageEvent {
    private String entityType;
    private String entityId;

    public PushOpenPageEvent(String entityType, String entityId) {
        this.entityType = entityType;
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }
}
