/*
 * Dialog that scans for BLE devices with FastBle's BleManager, lists the named ones, and asks the
 * given BluetoothLeService to connect to a tapped entry. onCreate sizes the layout, wires
 * pull-to-refresh and close, then builds the list and adapter and starts the first scan. Each
 * refresh disconnects the service and rescans. The scan callback, item clicks and
 * updateBluetoothList all share mBleList. Status values used are 0 for found, 2 after an accepted
 * connect request, and 1 for the service's connected device.
 */
package com.alvatix.mis.ui.widget.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.entity.BluetoothEntity;
import com.alvatix.mis.service.BluetoothLeService;
import com.alvatix.mis.ui.adapter.BleAdapter;
import com.alvatix.mis.util.CommonUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义蓝牙列表弹窗
 */
public class BluetoothLeDialog extends AlertDialog {
    private Context mContext;
    private RecyclerView mRvList;
    private RefreshLayout mRefreshLayout;
    private TextView mTvClose;
    /**
     * The same list object is handed to BleAdapter and is cleared in place on rescans, so the
     * dialog and the adapter keep working on one list.
     */
    private List<BluetoothEntity> mBleList;
    private BleAdapter mBleAdapter;
    /**
     * Item clicks and updateBluetoothList call this without a null check, so those paths need a
     * non-null service.
     */
    private BluetoothLeService mBluetoothLeService;
    private ConstraintLayout mClCommon;

    public BluetoothLeDialog(Context context, BluetoothLeService bluetoothLeService) {
        super(context, R.style.CommonDialog);
        mContext = context;
        mBluetoothLeService = bluetoothLeService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setView must run first because setListener and setData use the views it looks up.
        // setData creates mBleList before its scan adds entries.
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_bluetooth_le);
        setView();
        setListener();
        setData();
    }

    private void setView() {
        mClCommon = findViewById(R.id.cl_bluetooth_le);
        int screenWidth = CommonUtil.getScreenWidth(mContext);
        int screeHeight = CommonUtil.getScreenHeight(mContext);
        ViewGroup.LayoutParams mClCommonLayoutParams = mClCommon.getLayoutParams();
        // The dialog is sized to 80% of screen width and 60% of screen height. For example, a
        // 1080x1920 screen gives 864x1152 px.
        mClCommonLayoutParams.width = (int) (screenWidth * 0.8);
        mClCommonLayoutParams.height = (int)  (screeHeight * 0.6);
        mClCommon.setLayoutParams(mClCommonLayoutParams);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mTvClose = findViewById(R.id.tv_close);
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mBluetoothLeService != null) {
                    // The current connection is dropped before a rescan, which resets every row to
                    // status 0.
                    mBluetoothLeService.disconnect();
                }
                startScanBle();
                // The refresh indicator stops after 1500 ms while the scan itself can run for up
                // to 10 s.
                refreshLayout.finishRefresh(1500);
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setData() {
        mBleList = new ArrayList<>();
        mBleAdapter = new BleAdapter(mContext, mBleList);
        mRvList.setAdapter(mBleAdapter);
        mBleAdapter.setOnItemClickListener(new BleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a stale position after the list was cleared by a rescan.
                if (position >= 0 && position < mBleList.size()) {
                    BluetoothEntity bluetoothEntity = mBleList.get(position);
                    String address = bluetoothEntity.getBluetoothDevice().getAddress();
                    // A false result means the connect request was not accepted. On success, the
                    // row shows 2 until updateBluetoothList sets its final status.
                    boolean isReceived = mBluetoothLeService.connect(address);
                    if (!isReceived) {
                        CommonToast.getInstance().showToast(mContext, "连接失败，建议退出页面重新进入");
                    } else {
                        //连接中
                        mBleList.get(position).setStatus(2);
                        mBleAdapter.changeBluetoothItem(mBleList, position);
                    }
                }

            }
        });
        startScanBle();
    }

    private void startScanBle() {
        // The manager is initialised and configured on every scan. It uses one reconnect after
        // 5000 ms, split-write size 20, a 10 s connect timeout and a 5 s operation timeout.
        BleManager.getInstance().init(MisApplication.getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        //如果蓝牙没有开启，打开蓝牙开关
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        // Clearing in place keeps the adapter's reference valid. The else branch only applies if a
        // scan starts before setData.
        if (mBleList != null) {
            mBleList.clear();
        } else {
            mBleList = new ArrayList<>();
        }

        // After 10 s without a stop, the scan ends and onScanFinished runs.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        // 开始扫描
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                CommonToast.getInstance().showToast(mContext, "开始寻找蓝牙");
            }

            @Override
            public void onScanning(BleDevice result) {
                // Devices with a null or empty name are skipped. Nothing here checks whether an
                // entry for the same device is already listed.
                if (result != null && !TextUtils.isEmpty(result.getName())) {
                    BluetoothEntity bluetoothEntity = new BluetoothEntity();
                    bluetoothEntity.setBluetoothDevice(result.getDevice());
                    bluetoothEntity.setStatus(0);
                    mBleList.add(bluetoothEntity);
                    //刷新蓝牙列表
                    mBleAdapter.updateBluetoothList(mBleList);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // The scan can outlive the dialog, so the end toast is shown only while the dialog
                // is visible.
                if (isShowing()) {
                    CommonToast.getInstance().showToast(mContext, "扫描结束");
                }
            }
        });
    }


    /**
     * 根据服务当前连接的地址刷新列表中各设备的连接状态
     */
    public void updateBluetoothList(boolean isServiceConnect) {
        // Before onCreate there is no list yet.
        if (mBleList == null) return;
        //刷新蓝牙列表
        List<BleDevice>  cList = BleManager.getInstance().getAllConnectedDevice();
        // The library's connected-device list is only logged. Row status is decided from the
        // service's connect address.
        Log.i("jdoe", "cList:" + cList.size());

        for (BluetoothEntity bluetoothEntity : mBleList) {
            int status = 0;
            Log.i("jdoe", "getAddress()" + bluetoothEntity.getBluetoothDevice().getAddress() +
                    ";" + mBluetoothLeService.getConnectAddress());
            // A row gets 1 only when the service reports a connection, its address is non-empty,
            // and it equals the row's address. Every other row, including one showing 2, goes to
            // 0, so passing false resets all rows.
            if (isServiceConnect && !TextUtils.isEmpty(mBluetoothLeService.getConnectAddress())
                    && bluetoothEntity.getBluetoothDevice().getAddress().equals(mBluetoothLeService.getConnectAddress())) {
                status = 1;
            }
            bluetoothEntity.setStatus(status);
        }
        // The adapter exists only once setData has run.
        if (mBleAdapter != null) {
            mBleAdapter.updateBluetoothList(mBleList);
        }
    }
}
