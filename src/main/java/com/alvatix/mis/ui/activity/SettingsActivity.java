/*
 * Settings screen that shows the installed version name and offers update, privacy-policy and
 * user-agreement entries. Each time it resumes, it asks `MainViewModel` for the latest published
 * version. The observer forwards that version string as a Message to a `Handler` that holds the
 * activity weakly. `updateRedDot` compares the string with the installed version code and records
 * the outcome in `mHasNewVersion`. The check-update click then either opens a download page in a
 * browser or shows an up-to-date toast.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.VersionResult;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.mode.MainViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.StringUtil;

import java.lang.ref.WeakReference;

public class SettingsActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Message code meaning the published version string in `msg.obj` should be compared against
     * the installed one.
     */
    private static final int MSG_UPDATE_RED_DOT = 1001;

    private MainViewModel mainViewModel;

    private ConstraintLayout mClCheckUpdate, mClPrivacy, mClUser;
    private TextView mTvVersion;
    private ImageView mIvVersionRedDot;

    /**
     * Stays false until a version response has been handled, so an early click on check-update
     * shows the up-to-date toast.
     */
    private boolean mHasNewVersion;
    private Handler mHandler;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void setView() {
        mClCheckUpdate = findViewById(R.id.cl_check_update);
        mClPrivacy = findViewById(R.id.cl_privacy);
        mClUser = findViewById(R.id.cl_user);
        mTvVersion = findViewById(R.id.tv_version);
        mIvVersionRedDot = findViewById(R.id.iv_version_red_idot);
    }

    @Override
    protected void setData() {
        // The handler must exist before the observer is registered, because the observer posts
        // every version result through it.
        mHandler = new SettingsHandler(this);

        mTvVersion.setText("V" + CommonUtil.getVersionName(this));

        mainViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MainViewModel.class);
        mainViewModel.getVersionResult().observe(this, new Observer<CommonResult<VersionResult>>() {
            @Override
            public void onChanged(@Nullable CommonResult<VersionResult> data) {
                // A null response or a null result is ignored, leaving the red dot and
                // `mHasNewVersion` as they were.
                if (data != null) {
                    VersionResult result = data.getResult();
                    if (result != null) {
                        String version = result.getVersion();
                        Message msg = new Message();
                        msg.what = MSG_UPDATE_RED_DOT;
                        msg.obj = version;
                        mHandler.sendMessage(msg);
                    }
                }
            }

        });
    }

    private void updateRedDot(String versionResult) {
        // Dots are removed and the digits are read as one integer, e.g. "1.2.3" becomes 123, which
        // is then compared with the integer version code.
        int online = StringUtil.convertStringToInt(versionResult.replace(".", ""));
        Log.i("dev_a", "versionResult:" + versionResult + ";" + online);
        int current = CommonUtil.getVersionCode(SettingsActivity.this);
        Log.i("dev_b", "current:" + current + "online:" + online);
        // Only a strictly larger online number counts as new; an equal value hides the dot and
        // clears the flag.
        if (online > current) {
            mIvVersionRedDot.setVisibility(View.VISIBLE);
            mHasNewVersion = true;
        } else {
            mIvVersionRedDot.setVisibility(View.GONE);
            mHasNewVersion = false;
        }
    }

    @Override
    protected void setListener() {
        mClCheckUpdate.setOnClickListener(this);
        mClPrivacy.setOnClickListener(this);
        mClUser.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-requesting on every resume refreshes the red dot after returning from another screen;
        // this relies on `setData` having already created `mainViewModel`.
        mainViewModel.requestVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_check_update:
                if (mHasNewVersion) {
                    // `startActivity` throws `ActivityNotFoundException` when no app handles the
                    // VIEW intent; it is caught here so the click cannot crash the screen.
                    try {
                        Uri uri = Uri.parse("https://www.pgyer.com/hNja");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonToast.getInstance().showToast(MisApplication.getApplication(), getString(R.string.version_up_to_date));
                }
                break;

            case R.id.cl_privacy:
                WebViewActivity.startWebView(this, "https://pic.construction-portal.example/information/privacyPolicy_1606981638267.html");
                break;

            case R.id.cl_user:
                WebViewActivity.startWebView(this, "https://pic.construction-portal.example/information/userAgreement_1606981697122.html");
                break;
        }
    }

    private static class SettingsHandler extends Handler {

        /**
         * The weak reference lets the activity be garbage collected; once it is cleared, queued
         * messages are dropped.
         */
        private final WeakReference<SettingsActivity> mSettingsActivity;

        public SettingsHandler(SettingsActivity settingsActivity) {
            this.mSettingsActivity = new WeakReference<>(settingsActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SettingsActivity settingsActivity = mSettingsActivity.get();
            if (settingsActivity != null) {
                switch (msg.what) {
                    case MSG_UPDATE_RED_DOT:
                        settingsActivity.updateRedDot((String) msg.obj);
                        break;
                }
            }
        }
    }

}
