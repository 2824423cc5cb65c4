/*
 * Receives each blood oxygen answer, with its state, from the band.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.Spo2hData;

public interface ISpo2hDataListener {
    void onSpO2HADataChange(Spo2hData data);
}
