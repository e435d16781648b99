/*
 * Event object that carries one AdEnvelope factory, fixed at construction.
 */
package com.vungle.publisher;

public final class AdWrapper extends BaseEvent {

    public final AdEnvelope.Factory adEnvelope;

    public AdWrapper(AdEnvelope.Factory adEnvelope) {
        this.adEnvelope = adEnvelope;
    }
 
}
