/*
 * Receives each heart rate answer, with its status, from the band.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HeartData;

public interface IHeartDataListener {
    void onDataChange(HeartData data);
}
