package com.evmero.protocol.model.enums;

/** The state of a blood pressure detection, BpData#getStatus(). */
public enum EBPStatus {
    /**
     * The order is the wire code: 0 normal, 1 busy.
     */
    STATE_BP_NORMAL, STATE_BP_BUSY
}
