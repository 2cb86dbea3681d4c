/*
 * Lists the phone's bonded Bluetooth devices, marks the ones FastBle reports as connected, and
 * connects when a row is tapped. startScanBle configures BleManager, turns Bluetooth on if needed
 * and rebuilds mBleList from the bonded set. updateBluetoothList only recomputes each entry's
 * status. Both match MAC addresses against getAllConnectedDevice, setting status 1 on a match and
 * 0 otherwise, and the connect callback sets 2 while a connection starts. Pulling to refresh calls
 * startScanBle again.
 */
package com.alvatix.mis.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.entity.BluetoothEntity;
import com.alvatix.mis.ui.adapter.BleAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.util.SharedPrefUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothConnectActivity extends BaseActivity {

    private RecyclerView mRvList;
    private RefreshLayout mRefreshLayout;

    /**
     * These hold the UUIDs of the last service and characteristic visited while logging the
     * connected device's GATT table. Each loop pass overwrites them.
     */
    private UUID uuid_service;
    private UUID uuid_chara;
    private BluetoothGatt bluetoothGatt;

    private BleAdapter mBleAdapter;
    private List<BluetoothEntity> mBleList;
    private Handler mHandler;
    private static final int UPDATE_LIST = 10001;
    /**
     * The handler holds the activity through a WeakReference so that a queued message does not
     * keep a finished activity alive.
     */
    private static class BluetoothConnectHandler extends Handler {
        private final WeakReference<BluetoothConnectActivity> mActivity;

        public BluetoothConnectHandler(BluetoothConnectActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothConnectActivity activity = mActivity.get();
            switch (msg.what) {
                case UPDATE_LIST: {
                    if (activity != null) {

                    }
                }
                break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bluetooth_connect);
    }

    @Override
    protected void setView() {
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
    }

    @Override
    protected void setData() {
        mHandler = new BluetoothConnectHandler(this);

        mBleList = new ArrayList<>();
        mBleAdapter = new BleAdapter(this, mBleList);
        mRvList.setAdapter(mBleAdapter);
        mBleAdapter.setOnItemClickListener(new BleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The tapped row's MAC is used to connect. The callbacks below update the entry at
                // this same position in mBleList.
                String mac = mBleList.get(position).getBluetoothDevice().getAddress();
                BleManager.getInstance().connect(mac, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        Log.i("devtagble", "onStartConnect");
                        // Status 2 marks the row as connecting, and only that row is redrawn
                        // through changeBluetoothItem.
                        mBleList.get(position).setStatus(2);
                        mBleAdapter.changeBluetoothItem(mBleList, position);
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        Log.i("devtagble", "onConnectFail");
                        CommonToast.getInstance().showToast(MisApplication.getApplication(), bleDevice.getName() + "蓝牙连接失败~");
                        // Failure recomputes every status from the connected-device list, which
                        // moves the tapped row off 2.
                        updateBluetoothList();
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        Log.i("devtagble", "onConnectSuccess");
                        if (bleDevice != null) {
                            CommonToast.getInstance().showToast(MisApplication.getApplication(), bleDevice.getName() + "蓝牙已连接~");
                            // The MAC of the connected device is stored under the key
                            // last_connect_bluetooth_address in shared preferences.
                            SharedPrefUtils.putString(MisApplication.getApplication(), "last_connect_bluetooth_address", bleDevice.getMac());
                        }

                        // Every service and characteristic is walked only to log its UUID and
                        // property bits.
                        bluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
                        List<BluetoothGattService> services = bluetoothGatt.getServices();
                        for (BluetoothGattService service : services) {
                            uuid_service = service.getUuid();
                            Log.i("devtagble", "uuid_service：" + uuid_service.toString());

                            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                            for (BluetoothGattCharacteristic characteristic : characteristics) {
                                uuid_chara = characteristic.getUuid();
                                Log.i("devtagble", "uuid_chara:" + uuid_chara.toString() + ";" + characteristic.getProperties());
                            }
                        }
                        updateBluetoothList();
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        if (bleDevice != null) {
                            CommonToast.getInstance().showToast(MisApplication.getApplication(), bleDevice.getName() + "蓝牙已断开~");
                        }
                        Log.i("devtagble", "onDisConnected:" + isActiveDisConnected);
                        updateBluetoothList();
                    }
                });
            }
        });

        startScanBle();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startScanBle();
                // startScanBle runs synchronously, so the list is already rebuilt; the refresh
                // indicator is just closed after a 1500 ms delay.
                refreshLayout.finishRefresh(1500);
            }
        });
    }

    private void startScanBle() {
        // BleManager is initialized and configured again on every call, including each pull to
        // refresh. The settings allow one reconnect after 5000 ms, split writes into 20-byte
        // packets, and use a 10 s connect timeout and a 5 s operation timeout.
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        // If the adapter is off, it is asked to turn on before the bonded devices are read.
        if (!BleManager.getInstance().isBlueEnable())
            BleManager.getInstance().enableBluetooth();

        // The list is cleared in place. The else branch only covers a call made before setData
        // created it.
        if (mBleList != null) {
            mBleList.clear();
        } else {
            mBleList = new ArrayList<>();
        }
        Set<BluetoothDevice> bondedDevices = BleManager.getInstance().getBluetoothAdapter().getBondedDevices();
        List<BleDevice> allConnectedDevice = BleManager.getInstance().getAllConnectedDevice();
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            BluetoothEntity bleDevice = new BluetoothEntity();
            bleDevice.setBluetoothDevice(bluetoothDevice);
            int status = 0;
            // A bonded device whose address equals a connected device's MAC gets status 1; e.g.
            // two bonded devices with one connected gives statuses 1 and 0.
            for (BleDevice device : allConnectedDevice) {
                if (device.getMac().equals(bluetoothDevice.getAddress())) {
                    status = 1;
                }
            }
            bleDevice.setStatus(status);
            mBleList.add(bleDevice);
        }

        mBleAdapter.updateBluetoothList(mBleList);
    }

    /**
     * Refreshes only the status of entries already in the list without re-reading the bonded set,
     * so newly bonded devices show up only after startScanBle.
     */
    private void updateBluetoothList() {
        List<BleDevice> allConnectedDevice = BleManager.getInstance().getAllConnectedDevice();

        for (BluetoothEntity bleDevice : mBleList) {
            int status = 0;
            for (BleDevice device : allConnectedDevice) {
                if (bleDevice.getBluetoothDevice().getAddress().equals(device.getMac())) {
                    status = 1;
                }
            }
            bleDevice.setStatus(status);
        }

        // The adapter is given the same list again so that rows redraw with their new statuses.
        if (mBleAdapter != null) {
            mBleAdapter.updateBluetoothList(mBleList);
        }
    }
}
