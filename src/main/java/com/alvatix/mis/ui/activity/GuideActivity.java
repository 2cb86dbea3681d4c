/*
 * Runs a three-page onboarding pager with a dot indicator. On the last page a button takes the
 * place of the indicator, and tapping it marks the guide as seen and opens login. setContentView
 * draws the content edge to edge, setData builds one GuideDto per drawable and binds the adapter
 * and indicator, and setListener swaps the button and indicator as pages change.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.GuideDto;
import com.alvatix.mis.ui.adapter.GuidePagerAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.widget.navigator.GuideNavigator;
import com.alvatix.mis.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private static final Integer[] mImageArray = {R.drawable.ic_guide_image_1, R.drawable.ic_guide_image_2, R.drawable.ic_guide_image_3};
	// --------------------引导页控件--------
	private ViewPager mViewPager;
	private Button mBtnGuide;
	private GuideNavigator mGnIndicator;
	private GuidePagerAdapter mGuideAdapter;
	private List<GuideDto> mGuides;

	@Override
	protected void setContentView() {
		// From Lollipop, the status and navigation bars are drawn transparent over full-screen
		// content; on KitKat only the navigation bar is made translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void setView() {
		mViewPager = findViewById(R.id.vp_guide);
		mGnIndicator = findViewById(R.id.gn_indicator);
		mBtnGuide = findViewById(R.id.btn_guide);
		Log.i("devlog", "mGnIndicator:" + (mGnIndicator == null));
	}

	@Override
	protected void setData() {
		mGuides = new ArrayList<>();
		for (int i = 0; i < mImageArray.length; i++) {
			GuideDto guideDto = new GuideDto();
			guideDto.setPicId(mImageArray[i]);
			mGuides.add(guideDto);
		}
		mGuideAdapter = new GuidePagerAdapter(this, mGuides);
		mViewPager.setAdapter(mGuideAdapter);
		mGnIndicator.setupWithViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
		// Starts on page 0 with the button hidden, matching what onPageSelected sets for any page
		// but the last.
		mBtnGuide.setVisibility(View.INVISIBLE);
		mGnIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		mBtnGuide.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int position) {
				// The last page is at size - 1, e.g. index 2 for the three images, and only there
				// is the button shown.
				if (position == mGuides.size() - 1) {
					mBtnGuide.setVisibility(View.VISIBLE);
					mGnIndicator.setVisibility(View.INVISIBLE);
				} else {
					mBtnGuide.setVisibility(View.INVISIBLE);
					mGnIndicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_guide:
				// The guide_show flag is saved before login opens. finish removes this screen from
				// the back stack, and the fade animation is set for the switch.
				SharedPrefUtils.putBoolean(this, "guide_show", true);
				startActivityWithAnim(new Intent(this, LoginActivity.class));
				finish();
				GuideActivity.this.overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
				break;
			default:
				break;
		}
	}

}
