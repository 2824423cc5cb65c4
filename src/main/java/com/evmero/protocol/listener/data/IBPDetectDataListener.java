/*
 * Receives each blood pressure answer that the band sends back.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BpData;

public interface IBPDetectDataListener {
    void onDataChange(BpData data);
}
