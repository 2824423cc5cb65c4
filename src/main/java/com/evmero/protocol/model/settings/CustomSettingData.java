package com.evmero.protocol.model.settings;

/** The band's own settings: whether it shows the time in 24-hour form. */
public class CustomSettingData {
    private final boolean is24Hour;

    /**
     * True only when the band's answer value is exactly 1.
     */
    public CustomSettingData(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    @Override
    public String toString() {
        return "CustomSettingData{is24Hour=" + is24Hour + "}";
    }
}
