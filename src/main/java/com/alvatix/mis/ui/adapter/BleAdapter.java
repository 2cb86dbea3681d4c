/*
 * Shows Bluetooth devices in a RecyclerView, one row per BluetoothEntity with the device name,
 * hardware address and a connection-status label. The adapter keeps its own ArrayList of the
 * entries. The constructor and updateBluetoothList replace those entries wholesale, while
 * changeBluetoothItem replaces them but redraws only one row. Row clicks pass the row's current
 * adapter position to an ItemClickListener, so one must be registered through
 * setOnItemClickListener before rows are clicked.
 */
package com.alvatix.mis.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.entity.BluetoothEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BleAdapter extends RecyclerView.Adapter<BleAdapter.BluetoothHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Holds the adapter's own copy of the entries, so changes to the caller's list appear only
     * after an update call.
     */
    private List<BluetoothEntity> mList;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public BleAdapter(Context context, List<BluetoothEntity> list) {
        this.mContext = context;
        // Copies the given entries into a fresh list. The argument must not be null, because
        // addAll throws on null.
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
    }

    @NonNull
    @Override
    public BluetoothHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bluetooth, parent, false);
        return new BluetoothHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BluetoothHolder holder, int position) {
        // A new click listener is attached on every bind and replaces the one from this holder's
        // previous binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows moves made since binding. It can be
                    // RecyclerView.NO_POSITION for a row that is being removed.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        BluetoothEntity entity = mList.get(position);
        if (entity != null) {
            // Without a device, the name and address views are left untouched and keep whatever
            // text they last showed.
            if (entity.getBluetoothDevice() != null) {
                holder.mTvName.setText(entity.getBluetoothDevice().getName());
                holder.mTvMac.setText(entity.getBluetoothDevice().getAddress());
            }
            // Status 1 shows the connected label and status 2 the connecting label. Any other
            // value, for example 0, sets an empty string and clears the view.
            String status = "";
            if (entity.getStatus() == 1) {
                status = "已连接";
            } else if (entity.getStatus() == 2) {
                status = "连接中";
            }
            holder.mTvStatus.setText(status);
        }
    }

    /**
     * Looks up getAlias on the device by reflection and returns its result. If the lookup or the
     * call fails, it prints the stack trace and returns an empty string.
     */
    private String getAliaName(BluetoothDevice bluetoothDevice) {
        Method method = null;
        try {
            method = bluetoothDevice.getClass().getMethod("getAlias");
            return (String) method.invoke(bluetoothDevice);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class BluetoothHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvMac;
        private TextView mTvStatus;

        public BluetoothHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvMac = itemView.findViewById(R.id.tv_mac);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces every entry and redraws all rows.
     */
    public void updateBluetoothList(List<BluetoothEntity> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces every entry but notifies only the given position. Other rows keep their old content
     * until they are rebound, so position must be the only row whose data changed.
     */
    public void changeBluetoothItem(List<BluetoothEntity> list, int position) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder created for one position is only
        // recycled for that same position.
        return position;
    }
}
