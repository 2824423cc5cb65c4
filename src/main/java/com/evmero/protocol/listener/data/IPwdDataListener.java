/*
 * Receives the band's answer to a password, success or not.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.PwdData;

public interface IPwdDataListener {
    void onPwdDataChange(PwdData data);
}
