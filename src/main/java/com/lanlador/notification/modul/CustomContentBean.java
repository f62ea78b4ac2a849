package com.lanlador.notification.modul;

/**
 * The custom content of a push message (JSON): what kind of entity it is about and its id.
 */
public class CustomContentBean {
    private String entityType;
    private String entityId;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
