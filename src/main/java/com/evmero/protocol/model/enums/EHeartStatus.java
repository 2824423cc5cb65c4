package com.evmero.protocol.model.enums;

/** The state of a heart rate detection, HeartData#getHeartStatus(). */
public enum EHeartStatus {
    /**
     * The order is the wire code: STATE_INIT is 0 and STATE_HEART_WEAR_ERROR is 4.
     */
    STATE_INIT, STATE_HEART_NORMAL, STATE_HEART_DETECT, STATE_HEART_BUSY, STATE_HEART_WEAR_ERROR
}
