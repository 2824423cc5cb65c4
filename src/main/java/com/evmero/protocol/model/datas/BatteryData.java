package com.evmero.protocol.model.datas;

/** The band's battery level, in percent. */
public class BatteryData {
    /**
     * Taken from one unsigned 16-bit frame value, so 0 to 65535.
     */
    private final int level;

    public BatteryData(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
