package com.evmero.protocol.model.datas;

/** The steps the band counted today. */
public class SportData {
    private final int step;

    /**
     * One unsigned 16-bit frame value, so counts above 65535 cannot be carried.
     */
    public SportData(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
