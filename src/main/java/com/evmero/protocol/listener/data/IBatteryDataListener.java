/*
 * Receives the battery level the band answers to a read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BatteryData;

public interface IBatteryDataListener {
    void onDataChange(BatteryData data);
}
