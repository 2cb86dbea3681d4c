/*
 * Shows a fixed list of two component types in a two-column grid. Tapping any item opens
 * ReboundRecordActivity. The Intent carries no extras, so the chosen position and type are not
 * passed on.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.entity.ComponentType;
import com.alvatix.mis.ui.adapter.ComponentTypeAdapter;
import com.alvatix.mis.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ComponentSelectActivity extends BaseActivity {

    private RecyclerView mRvList;
    private ComponentTypeAdapter mComponentTypeAdapter;
    private List<ComponentType> mComponentTypeList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_component_select);
    }

    @Override
    protected void setView() {
        mRvList = findViewById(R.id.rv_list);
        // Two spans per row, so the two types sit side by side in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRvList.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void setData() {
        // The list is built in code rather than loaded, with ids 10001 and 10002; the adapter is
        // given this same list instance.
        mComponentTypeList = new ArrayList<>();
        ComponentType componentType1 = new ComponentType();
        componentType1.setId(10001);
        componentType1.setName("墙柱");
        mComponentTypeList.add(componentType1);
        ComponentType componentType2 = new ComponentType();
        componentType2.setId(10002);
        componentType2.setName("梁板");
        mComponentTypeList.add(componentType2);

        mComponentTypeAdapter = new ComponentTypeAdapter(this, mComponentTypeList);
        mRvList.setAdapter(mComponentTypeAdapter);

        mComponentTypeAdapter.setOnItemClickListener(new ComponentTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position argument is not used, so every item leads to the same screen with
                // the same empty Intent.
                Intent intent = new Intent(ComponentSelectActivity.this, ReboundRecordActivity.class);
                startActivityWithAnim(intent);
            }
        });
    }

    /**
     * Left empty because item clicks are handled through the adapter's callback set in setData.
     */
    @Override
    protected void setListener() {

    }
}
