package com.evmero.protocol.model.datas;

/** One record of RR intervals from the band, in ms, in the order they were measured. */
public class HRVOriginData {
    private final int[] rrIntervals;

    public HRVOriginData(int... rrIntervals) {
        // Keeps the array it is given, so later changes to that array show through.
        this.rrIntervals = rrIntervals;
    }

    public int[] getRrIntervals() {
        return rrIntervals;
    }
}
