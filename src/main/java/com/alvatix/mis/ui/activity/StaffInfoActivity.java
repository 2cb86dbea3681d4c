/*
 * Shows one staff record passed in through the launching Intent and offers call, text and resume
 * actions for it. setView must run before setData and setListener, because both use the view
 * fields it fills. Call and text clicks first check runtime permissions through PermissionUtil.
 * When a request is still needed, only the request is sent, and onRequestPermissionsResult
 * finishes the same action once every permission is granted. Whether the resume row is visible
 * depends on the Intent flag and on the login info stored as JSON in shared preferences.
 */
package com.alvatix.mis.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.dto.StaffResult;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.PermissionUtil;
import com.alvatix.mis.util.SharedPrefUtils;

public class StaffInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the Serializable StaffResult.RecordsBean shown here; StaffListActivity
     * puts the tapped record under it.
     */
    public static final String STAFF_INFO = "staff_info";
    /**
     * Intent extra key for an int flag; only the value 1 lets the organization rule in setData
     * reveal the resume row, and this screen reads 0 when the extra is absent.
     */
    public static final String IS_ALLOW_VIEW_RESUME = "isAllowViewResume";

    private TextView mTvPhoto;
    private TextView mTvRealName;
    private TextView mTvWorkNo;
    private TextView mTvDepart;
    private TextView mTvPost;
    private TextView mTvPhone;
    private TextView mTvEmail;
    private ConstraintLayout mClPhone;
    private ConstraintLayout mClMessage;
    private ConstraintLayout mClCurriculumVitae;

    private StaffResult.RecordsBean mStaffInfo;
    private int mIsAllowViewResume;
    private LoginResult mLoginResult;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_staff_info);
    }

    @Override
    protected void setView() {
        mTvPhoto = findViewById(R.id.tv_photo);
        mTvRealName = findViewById(R.id.tv_real_name);
        mTvWorkNo = findViewById(R.id.tv_work_no_content);
        mTvDepart = findViewById(R.id.tv_depart_content);
        mTvPost = findViewById(R.id.tv_post_content);
        mTvPhone = findViewById(R.id.tv_phone_content);
        mTvEmail = findViewById(R.id.tv_email_content);
        mClMessage = findViewById(R.id.cl_message);
        mClPhone = findViewById(R.id.cl_phone);
        mClCurriculumVitae = findViewById(R.id.cl_curriculum_vitae);
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            // When the extra is missing the cast yields null and setData returns below, so every
            // view keeps its layout text.
            mStaffInfo = (StaffResult.RecordsBean) getIntent().getSerializableExtra(STAFF_INFO);
            mIsAllowViewResume = getIntent().getIntExtra(IS_ALLOW_VIEW_RESUME, 0);
        }

        if (mStaffInfo == null) {
            return;
        }

        String realName = mStaffInfo.getRealname();

        String photo = realName;
        // The avatar text is the last two characters of the name, so a three-character name "ABC"
        // shows "BC"; names of one or two characters, and empty or null names, are passed through
        // unchanged.
        if (!TextUtils.isEmpty(photo) && photo.length() > 2) {
            photo = photo.substring(photo.length() - 2);
        }
        mTvPhoto.setText(photo);
        mTvRealName.setText(mStaffInfo.getRealname());
        mTvWorkNo.setText(mStaffInfo.getWorkNo());
        mTvDepart.setText(mStaffInfo.getDepartName());

        mTvPost.setText(mStaffInfo.getPost());
        mTvPhone.setText(mStaffInfo.getPhone());
        mTvEmail.setText(mStaffInfo.getEmail());
        Log.i("mislog","mIsAllowViewResume:"+mIsAllowViewResume);
        //履历查看
        mLoginResult = JsonUtil.fromJson(SharedPrefUtils.getString(this, "login_info_json"), LoginResult.class);
        // Right after login info is parsed from the JSON stored under "login_info_json", the
        // resume row is shown when the username equals the fixed literal, or when the flag is 1
        // and either the organization equals the fixed code or the staff departId starts with the
        // organization. For example, with organization "12", departId "1203" and flag 1, the row
        // is visible.
        if ((mIsAllowViewResume == 1&&
                (mLoginResult.getUserInfo().getOrganization().equals("50201")||mStaffInfo.getDepartId().startsWith(this.mLoginResult.getUserInfo().getOrganization())))
                ||mLoginResult.getUserInfo().getUsername().equals("900X0001")
        ) {
            mClCurriculumVitae.setVisibility(View.VISIBLE);
        } else {
            mClCurriculumVitae.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // All three rows share this activity as listener; onClick tells them apart by view id.
        mClMessage.setOnClickListener(this);
        mClPhone.setOnClickListener(this);
        mClCurriculumVitae.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_phone:
                // If a request is needed, the call is not placed here; it resumes in
                // onRequestPermissionsResult under the same request code.
                if (PermissionUtil.needRequestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_CALL)) {
                    PermissionUtil.requestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_CALL);
                } else {
                    makeCall(mStaffInfo.getPhone());
                }
                break;
            case R.id.cl_message:
                if (PermissionUtil.needRequestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_SMS)) {
                    PermissionUtil.requestPermissions(this, PermissionUtil.REQUEST_APP_PERMISSIONS_SMS);
                } else {
                    sendMessage(mStaffInfo.getPhone());
                }
                break;
            case R.id.cl_curriculum_vitae:
                Log.i("mislog","userId:"+mStaffInfo.getUserId()+";"+mStaffInfo.getWorkNo());
                // The resume page is a route under BASE_URL_WEB with the record's userId as a
                // query parameter, loaded in WebViewActivity.
                WebViewActivity.startWebView(this, Variable.BASE_URL_WEB + "/#/resume/personResume?userId=" + mStaffInfo.getUserId());
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null number does nothing. Otherwise ACTION_SENDTO with an smsto: URI opens a
     * message composer addressed to the number, and the user does the sending.
     */
    private void sendMessage(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return;
        }
        Uri uri = Uri.parse("smsto:" + phoneNo);
        startActivity(new Intent(Intent.ACTION_SENDTO, uri));
    }

    private void makeCall(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNo);
        // ACTION_CALL dials at once without a confirming dialer screen, which is why onClick
        // checks the call permission before reaching here.
        startActivity(new Intent(Intent.ACTION_CALL, uri));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("mislog","onRequestPermissionsResult:"+requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results do nothing, and a single denied permission cancels the action; nothing
        // asks again.
        if (grantResults != null && grantResults.length > 0) {
            boolean isGrantAllPermissions = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGrantAllPermissions = false;
                    break;
                }
            }
            // The request code picks which action resumes, each using the phone number of the
            // record this screen holds.
            if (isGrantAllPermissions) {
                // 5: SMS permission request, 6: call permission request
                if (requestCode == PermissionUtil.REQUEST_APP_PERMISSIONS_SMS) {
                    sendMessage(mStaffInfo.getPhone());
                } else if (requestCode == PermissionUtil.REQUEST_APP_PERMISSIONS_CALL) {
                    makeCall(mStaffInfo.getPhone());
                }
            }
        }
    }
}
