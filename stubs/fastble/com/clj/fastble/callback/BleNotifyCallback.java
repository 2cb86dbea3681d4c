// Stand-in for the FastBle library: only the members this app calls. Notification callback;
// BleManager calls it on the main looper, onCharacteristicChanged once per packet the device
// sends.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
