/*
 * Receives the band's call and SMS alert support after an accepted password.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.FunctionSocailMsgData;

public interface ISocialMsgDataListener {
    void onSocialMsgSupportDataChange(FunctionSocailMsgData data);
}
