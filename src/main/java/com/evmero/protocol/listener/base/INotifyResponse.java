/*
 * Receives the result code of subscribing to the band's notifications.
 */
package com.evmero.protocol.listener.base;

public interface INotifyResponse {
    void notifyState(int state);
}
