/*
 * Holds one blood pressure answer built from the four values after its command byte: status
 * ordinal, progress, high pressure, then low pressure. For example, 0, 100, 121, 79 gives
 * STATE_BP_NORMAL, complete, at 121 over 79. It has getters only, and no field changes after
 * construction.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPStatus;

/** A blood pressure reading of the band, in mmHg, with the detection's progress in percent. */
public class BpData {
    private final EBPStatus status;
    private final int progress;
    private final int highPressure;
    private final int lowPressure;

    public BpData(EBPStatus status, int progress, int highPressure, int lowPressure) {
        this.status = status;
        this.progress = progress;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public EBPStatus getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }
}
