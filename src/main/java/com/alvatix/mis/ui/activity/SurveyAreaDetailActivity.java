/*
 * Shows the detail of one survey area from a Serializable SurveyAreaInfo2 Intent extra. The screen
 * holds a title with the area number, a strength value capped for display at ">60", the rebound
 * average, and 16 measurement values in a four-column grid drawn by MeasurePointAdapter. Without
 * the extra, the activity closes before any view is filled.
 */
package com.alvatix.mis.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.SurveyAreaInfo2;
import com.alvatix.mis.ui.adapter.MeasurePointAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.widget.common.ReboundTextView;

import java.util.ArrayList;
import java.util.List;

public class SurveyAreaDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the SurveyAreaInfo2 record this screen shows.
     */
    public static final String SURVEY_AREA_INFO = "survey_area_info";
    private RecyclerView mRvMeasurePoint;

    private TextView mTvMeasurePointTitle;
    private ReboundTextView mRtvReboundAverage;
    private ReboundTextView mRtvStrength;

    private SurveyAreaInfo2 mSurveyAreaInfo;
    private List<Integer> mMeasurePointList;
    private MeasurePointAdapter mMeasurePointAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_survey_area_detail);
    }

    @Override
    protected void setView() {
        mRvMeasurePoint = findViewById(R.id.rv_measuring_point);
        // Four columns, so the 16 values fill exactly four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvMeasurePoint.setLayoutManager(gridLayoutManager);

        mTvMeasurePointTitle = findViewById(R.id.tv_measuring_point_title);
        mRtvReboundAverage = findViewById(R.id.rtv_rebound_average);
        mRtvStrength = findViewById(R.id.rtv_strength);
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mSurveyAreaInfo = (SurveyAreaInfo2) getIntent().getSerializableExtra(SURVEY_AREA_INFO);
        }

        if (mSurveyAreaInfo == null) {
            // Closes with the exit animation, and the return stops the views from being filled
            // with a null record.
            finishWithAnim();
            return;
        }

        mTvMeasurePointTitle.setText("测区" + mSurveyAreaInfo.getANo());
        // A value of exactly 60 shows as "60", while anything above 60 is replaced by ">60".
        String strValue = "" + mSurveyAreaInfo.getFcu();
        if (mSurveyAreaInfo.getFcu() > 60) {
            strValue = ">60";
        }
        mRtvStrength.setValueText(strValue);
        // The average is shown as its plain string form, with no rounding or cap.
        mRtvReboundAverage.setValueText(mSurveyAreaInfo.getARm() + "");

        // The order D01 to D16 is the grid order, left to right then top to bottom. Value i sits
        // at row (i-1)/4, column (i-1)%4, so D06 is at row 1, column 1.
        mMeasurePointList = new ArrayList<>();
        mMeasurePointList.add(mSurveyAreaInfo.getD01());
        mMeasurePointList.add(mSurveyAreaInfo.getD02());
        mMeasurePointList.add(mSurveyAreaInfo.getD03());
        mMeasurePointList.add(mSurveyAreaInfo.getD04());
        mMeasurePointList.add(mSurveyAreaInfo.getD05());
        mMeasurePointList.add(mSurveyAreaInfo.getD06());
        mMeasurePointList.add(mSurveyAreaInfo.getD07());
        mMeasurePointList.add(mSurveyAreaInfo.getD08());
        mMeasurePointList.add(mSurveyAreaInfo.getD09());
        mMeasurePointList.add(mSurveyAreaInfo.getD10());
        mMeasurePointList.add(mSurveyAreaInfo.getD11());
        mMeasurePointList.add(mSurveyAreaInfo.getD12());
        mMeasurePointList.add(mSurveyAreaInfo.getD13());
        mMeasurePointList.add(mSurveyAreaInfo.getD14());
        mMeasurePointList.add(mSurveyAreaInfo.getD15());
        mMeasurePointList.add(mSurveyAreaInfo.getD16());

        // The adapter receives the values in grid order, one cell per entry.
        mMeasurePointAdapter = new MeasurePointAdapter(this, mMeasurePointList);
        mRvMeasurePoint.setAdapter(mMeasurePointAdapter);
    }

    @Override
    protected void setListener() {

    }
}
