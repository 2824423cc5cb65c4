/*
 * Holds only the status of a password answer; OPRATE_SUCCESS alone triggers the function, message
 * and setting callbacks.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EOprateStauts;

/** Whether the band took the password. */
public class PwdData {
    private final EOprateStauts status;

    public PwdData(EOprateStauts status) {
        this.status = status;
    }

    public EOprateStauts getStatus() {
        return status;
    }
}
