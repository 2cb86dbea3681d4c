// Stand-in for the FastBle library: only the members this app calls. Bluetooth comes from
// Android's BluetoothAdapter; connecting succeeds for a device the adapter reports as bonded, and
// every connected device is answered by a ReboundHammer (the rebound hammer stand-in). All
// callbacks run on the main looper.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleManager {

    private static final BleManager sInstance = new BleManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Application mContext;
    // Keyed by MAC address.
    private final Map<String, BleDevice> mConnected = new LinkedHashMap<>();
    private final Map<String, BluetoothGatt> mGatts = new HashMap<>();
    private final Map<String, ReboundHammer> mHammers = new HashMap<>();
    private final Map<String, BleNotifyCallback> mNotifyCallbacks = new HashMap<>();

    public static BleManager getInstance() {
        return sInstance;
    }

    public void init(Application app) {
        mContext = app;
    }

    // Logging, reconnecting, write splitting (the app's commands are shorter than a packet) and
    // timeouts have no counterpart here: the settings are accepted and change nothing.
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int count) {
        return this;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        getBluetoothAdapter().enable();
    }

    public List<BleDevice> getAllConnectedDevice() {
        return new ArrayList<>(mConnected.values());
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        return mGatts.get(bleDevice.getMac());
    }

    /**
     * Calls onStartConnect at once, then onConnectSuccess when the adapter has a bonded device
     * with this address, onConnectFail otherwise.
     */
    public void connect(final String mac, final BleGattCallback bleGattCallback) {
        BluetoothDevice device = null;
        for (BluetoothDevice bonded : getBluetoothAdapter().getBondedDevices()) {
            if (bonded.getAddress().equals(mac)) {
                device = bonded;
            }
        }
        final BluetoothDevice bondedDevice = device;
        final BleDevice bleDevice = new BleDevice(device != null ? device : getBluetoothAdapter().getRemoteDevice(mac));
        bleGattCallback.onStartConnect();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bondedDevice == null) {
                    bleGattCallback.onConnectFail(bleDevice, new BleException("device " + mac + " is not bonded"));
                    return;
                }
                BluetoothGatt gatt = bondedDevice.connectGatt(mContext, false, new BluetoothGattCallback() {
                });
                mConnected.put(mac, bleDevice);
                mGatts.put(mac, gatt);
                mHammers.put(mac, new ReboundHammer());
                bleGattCallback.onConnectSuccess(bleDevice, gatt, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    /**
     * Registers the callback that receives the device's notifications (one per device).
     */
    public void notify(final BleDevice bleDevice, String uuid_service, String uuid_notify, final BleNotifyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected.containsKey(bleDevice.getMac())) {
                    callback.onNotifyFailure(new BleException("device " + bleDevice.getMac() + " is not connected"));
                    return;
                }
                mNotifyCallbacks.put(bleDevice.getMac(), callback);
                callback.onNotifySuccess();
            }
        });
    }

    /**
     * Sends the bytes to the connected device's hammer; its reply packets then go, one by one, to
     * the notify callback registered at the time each packet arrives.
     */
    public void write(final BleDevice bleDevice, String uuid_service, String uuid_write, final byte[] data, final BleWriteCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final String mac = bleDevice.getMac();
                ReboundHammer hammer = mHammers.get(mac);
                if (hammer == null) {
                    callback.onWriteFailure(new BleException("device " + mac + " is not connected"));
                    return;
                }
                callback.onWriteSuccess(1, 1, data);
                for (final byte[] packet : hammer.answer(data)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BleNotifyCallback notifyCallback = mNotifyCallbacks.get(mac);
                            if (notifyCallback != null) {
                                notifyCallback.onCharacteristicChanged(packet);
                            }
                        }
                    });
                }
            }
        });
    }
}
