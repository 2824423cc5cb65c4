/*
 * Immutable flags taken from values 1 to 3 of an accepted password answer, in order heart, SpO2,
 * blood pressure; each is true only when its value is exactly 1.
 */
package com.evmero.protocol.model.datas;

/** Which measurements the band has. */
public class FunctionDeviceSupportData {
    private final boolean heart;
    private final boolean spo2h;
    private final boolean bp;

    public FunctionDeviceSupportData(boolean heart, boolean spo2h, boolean bp) {
        this.heart = heart;
        this.spo2h = spo2h;
        this.bp = bp;
    }

    public boolean isHeart() {
        return heart;
    }

    public boolean isSpo2h() {
        return spo2h;
    }

    public boolean isBp() {
        return bp;
    }
}
