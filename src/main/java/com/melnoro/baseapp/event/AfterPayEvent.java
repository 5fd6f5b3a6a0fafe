/*
 * Event that carries only whether a payment succeeded; the flag is set once, in the constructor.
 */
package com.melnoro.baseapp.event;

public class AfterPayEvent {
    private boolean success;

    public AfterPayEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
