package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EHeartStatus;

/** A heart rate reading of the band, in beats a minute. */
public class HeartData {
    private final int data;
    private final EHeartStatus heartStatus;

    /**
     * The rate comes first here, but second in the band's answer frame.
     */
    public HeartData(int data, EHeartStatus heartStatus) {
        this.data = data;
        this.heartStatus = heartStatus;
    }

    public int getData() {
        return data;
    }

    public EHeartStatus getHeartStatus() {
        return heartStatus;
    }
}
