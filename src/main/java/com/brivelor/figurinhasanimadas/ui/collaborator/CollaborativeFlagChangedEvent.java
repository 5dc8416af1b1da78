/*
 * Event object carrying one collaborative flag; the constructor's Boolean, which may be null,
 * replaces the false default.
 */
package com.brivelor.figurinhasanimadas.ui.collaborator;

public class CollaborativeFlagChangedEvent {
    public Boolean isCollaborative = false;

    public CollaborativeFlagChangedEvent(Boolean isCollaborative) {
        this.isCollaborative = isCollaborative;
    }
}
