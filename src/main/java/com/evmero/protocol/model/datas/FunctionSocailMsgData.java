package com.evmero.protocol.model.datas;

/** Which social message alerts the band shows: calls and SMS. */
public class FunctionSocailMsgData {
    private final boolean phone;
    private final boolean sms;

    /**
     * The flags are read only through toString. The class has no getters.
     */
    public FunctionSocailMsgData(boolean phone, boolean sms) {
        this.phone = phone;
        this.sms = sms;
    }

    @Override
    public String toString() {
        return "FunctionSocailMsgData{phone=" + phone + ", sms=" + sms + "}";
    }
}
