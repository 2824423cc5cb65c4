package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESpState;

/** A blood oxygen reading of the band, in percent. */
public class Spo2hData {
    private final ESpState spState;
    private final int value;

    /**
     * State first, then value, the same order as the answer frame.
     */
    public Spo2hData(ESpState spState, int value) {
        this.spState = spState;
        this.value = value;
    }

    public ESpState getSpState() {
        return spState;
    }

    public int getValue() {
        return value;
    }
}
