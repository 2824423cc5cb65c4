package com.evmero.protocol.model.enums;

/** The state of an SpO2 detection, Spo2hData#getSpState(). */
public enum ESpState {
    /**
     * The ordinal is the band's state value: OPEN 0 through UNKONW 3.
     */
    OPEN, CLOSE, NOT_SUPPORT, UNKONW
}
