package com.alvatix.mis.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device in the connect list with its status: 0 not connected, 1 connected, 2
 * connecting.
 */
public class BluetoothEntity {

    private BluetoothDevice bluetoothDevice;

    private int status;

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
