/*
 * Receives the step count the band answers to a read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportData;

public interface ISportDataListener {
    void onSportDataChange(SportData data);
}
