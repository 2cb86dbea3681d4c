/*
 * Hosts the app's main screen: a tab pager of web pages and a personal page, with a bottom bar
 * that shows badge counts. Setup in setData reads the saved login info, registers the push alias
 * and tags, routes any notification payload in the launch intent, and builds the tabs. It then
 * starts the version check and the afternoon meal-intention chain, and subscribes to RxBus events.
 * LiveData observers and RxBus events do not touch the UI directly; they post codes to
 * MainHandler. Every dialog, badge, bottom-bar toggle, login redirect and to-do refresh runs from
 * that handler. The activity also routes QR-scan results, copies files shared to the app into its
 * own storage, and handles double-back to exit.
 */
package com.alvatix.mis.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.R;
import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.dto.DictItemResult;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.dto.MealIntentionResult;
import com.alvatix.mis.dto.VersionResult;
import com.alvatix.mis.entity.QrCodeAnalysisResult;
import com.alvatix.mis.entity.TabEntity;
import com.alvatix.mis.jpush.TagAliasOperatorHelper;
import com.alvatix.mis.jpush.bean.NotificationExtraBean;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.adapter.CommonFragmentPageAdapter;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.fragment.PersonalFragment;
import com.alvatix.mis.ui.fragment.WebFragment;
import com.alvatix.mis.ui.mode.LoginViewModel;
import com.alvatix.mis.ui.mode.MainViewModel;
import com.alvatix.mis.ui.mode.MessageCenterViewModel;
import com.alvatix.mis.ui.mode.PersonalViewModel;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.widget.common.CommonDialog;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.pager.UnGesturesViewPager;
import com.alvatix.mis.ui.widget.titlebar.MainTitleBar;
import com.alvatix.mis.ui.widget.version.VersionDialog;
import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.DateUtil;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.PermissionUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.alvatix.mis.util.StringUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity {
    /**
     * Intent extra key whose value is the JSON notification payload that handlerJPushAction parses
     * and routes.
     */
    public final static String PUSH_EXTRAS = "push_extras";

    /**
     * Window in milliseconds after a first back press during which a second back press finishes
     * the activity.
     */
    private static final int DELAY_MILLS_2 = 2000;
    /**
     * Codes 1001 to 1009 are the msg.what values handled by MainHandler; no two are equal, so each
     * maps to exactly one case.
     */
    private static final int DOUBLE_CLICK = 1001;
    private static final int SHOW_BOTTOM_BAR = 1002;
    private static final int HIDE_BOTTOM_BAR = 1003;
    private static final int WEEK_PASSWORD_HINT = 1004;
    private static final int SET_JPUSH_COUNT = 1005;
    private static final int SHOW_VERSION_DIALOG = 1006;
    private static final int AUTOMATIC_APPROVAL_HINT = 1007;
    private static final int REFRESH_TODO_NUMBER = 1008;
    private static final int TOKEN_EXPIRATION = 1009;

    private static final int JUMP_TO_LOGIN = 10001;

    /**
     * Request code passed when starting the QR scanner; onActivityResult only parses results
     * carrying this code.
     */
    private static final int REQUEST_CODE = 100;

    /*顶部组件*/
    private MainTitleBar mMtbTitle;

    /*Tab组件*/
    private UnGesturesViewPager mVpMain;
    /**
     * Bottom tab bar; index 1 shows the push-count badge and index 2 shows the to-do badge.
     */
    private CommonTabLayout mCtlFooter;
    /**
     * Bottom container that the SHOW_BOTTOM_BAR and HIDE_BOTTOM_BAR handler cases show and hide.
     */
    private LinearLayout mLyBottom;


    /*Footer相关s*/
    private String[] mTabTitles;
    /**
     * Page titles given to the pager adapter and used on tab selection; the first title set in
     * setData comes from mTabTitles instead.
     */
    private String[] mMainTitles;
    private ArrayList<CustomTabEntity> mTabEntities;

    /**
     * Icon arrays are indexed in parallel with the tab titles: entry i pairs with title i. The
     * full set has four entries, for the standard four-tab layout.
     */
    private int[] mIconUnselectedIds = {
            R.drawable.ic_tab_home_unselected,
            R.drawable.ic_tab_approval_unselected, R.drawable.ic_tab_launch_unselected, R.drawable.ic_tab_personal_unselected
    };

    private int[] mIconSelectedIds = {
            R.drawable.ic_tab_home_selected, R.drawable.ic_tab_approval_selected,
            R.drawable.ic_tab_launch_selected, R.drawable.ic_tab_personal_selected
    };

    /**
     * Three-entry icon set for subcontractors, whose layout drops the work tab and keeps home,
     * process and personal.
     */
    private int[] mIconUnselectedIds_sub = {
            R.drawable.ic_tab_home_unselected, R.drawable.ic_tab_launch_unselected, R.drawable.ic_tab_personal_unselected
    };

    private int[] mIconSelectedIds_sub = {
            R.drawable.ic_tab_home_selected,
            R.drawable.ic_tab_launch_selected, R.drawable.ic_tab_personal_selected
    };

    /*Fragment实体*/
    private List<Fragment> mFragmentList;
    /**
     * Fragment references kept so that onBackPressed can ask the visible web page whether it
     * consumed the back press.
     */
    private WebFragment webFragment1;
    private WebFragment webFragment2;
    private WebFragment webFragment3;
    private WebFragment webFragment4;
    private CommonFragmentPageAdapter mFragmentAdapter;

    private CommonDialog mWeekPasswordDialog;
    private CommonDialog mAutomaticApprovalDialog;

    /**
     * Created in setData; every UI change triggered by an observer or an RxBus event is posted
     * here.
     */
    private Handler mHandler;
    /**
     * True during the DELAY_MILLS_2 window after the first back press; MainHandler resets it to
     * false when DOUBLE_CLICK fires.
     */
    private boolean mDoubleClickExit = false;

    /**
     * Index of the selected tab. Push routing sets it before the pager is built, tab selection
     * updates it, and onBackPressed reads it.
     */
    private int mCurPosition;

    /**
     * Parsed from the "login_info_json" preference in setData; it is null when nothing is stored
     * or parsing fails, so most uses check it first.
     */
    private LoginResult mLoginResult;

    private MainViewModel mainViewModel;

    private PersonalViewModel mPersonalViewModel;

    private MessageCenterViewModel messageCenterViewModel;

    private String mWorkNo;

    /*部门名称*/
    private String mDepartment;

    /**
     * Second entry of the meal-intention list, chosen in isShowMealDialog and sent back by
     * requestEdit with the user's choice.
     */
    private MealIntentionResult.ResultBean tomorrowBean;//默认选择的bean

    /**
     * Set by setFuncVisible from the saved user name; it controls the tab count, the icon set and
     * back-press mapping.
     */
    private boolean isSubcontractor = false;

    /**
     * Absolute path of the most recent file copied by fromShareJump; it is read through getFile.
     */
    private String file;

    private LoginViewModel loginViewModel;




    /*待办数量*/
    private int toDoNumber;


    /**
     * 设置别名（Alias）
     */
    private void setPushAlias() {
        // Registers the user's work number as the push alias. The shared sequence counter is
        // incremented first, so each request carries a new sequence number.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = mWorkNo;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * 设置标签(Tag)
     */
    private void setPushTag() {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        // Same sequence bump as setPushAlias; the alias and tag requests therefore get
        // consecutive, distinct numbers.
        TagAliasOperatorHelper.sequence++;
        Set<String> tagSet = new HashSet<String>();
        // The tag set holds only the user's department, so this action replaces any earlier tags
        // with that single value.
        tagSet.add(mDepartment);
        tagAliasBean.tags = tagSet;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /*周密码显示*/
    private void weekPasswordShow() {
        // The dialog is built on first use and reused afterwards, so repeated WEEK_PASSWORD_HINT
        // messages show the same instance.
        if (mWeekPasswordDialog == null) {
            mWeekPasswordDialog = new CommonDialog(this, getString(R.string.dialog_common_tile), new String[]{getString(R.string.dialog_password_week)}, new String[]{getString(R.string.dialog_button_change)}, new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWeekPasswordDialog.dismiss();
                    Intent changePasswordIntent = new Intent(MainActivity.this, ChangePasswordActivity.class);
                    // User name and token are attached only when login info is available;
                    // otherwise ChangePasswordActivity starts without them.
                    if (mLoginResult != null && mLoginResult.getUserInfo() != null) {
                        changePasswordIntent.putExtra("user_name", mLoginResult.getUserInfo().getUsername());
                        changePasswordIntent.putExtra("token", mLoginResult.getToken());
                    }
                    startActivityWithAnim(changePasswordIntent);
                }
            }});
            mWeekPasswordDialog.setBackPressFail(true);
        }
        mWeekPasswordDialog.show();
    }

    /*设置页面显示*/
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
        Log.i("skyer", "setContentView");
    }

    /*初始化界面*/
    @Override
    protected void setView() {
        mMtbTitle = findViewById(R.id.mtb_main);
        mVpMain = findViewById(R.id.vp_main);
        mCtlFooter = findViewById(R.id.ctl_footer);
        mLyBottom = findViewById(R.id.ly_bottom);
    }


    /**
     * Dispatches on the payload's "type" field: each known type opens a web page or a native
     * detail screen and sets mCurPosition. A missing intent, an empty extra, a payload that fails
     * to parse or an unknown type leaves everything unchanged. Because setData calls this before
     * building the pager, the mCurPosition chosen here becomes the initial tab.
     */
    private void handlerJPushAction(Intent intent) {
        if (intent != null) {
            String extra = intent.getStringExtra(PUSH_EXTRAS);
            if (!TextUtils.isEmpty(extra)) {
                // Parsing may return null, which the next check treats the same as having no
                // payload.
                final NotificationExtraBean notificationExtraBean = JsonUtil.fromJson(extra, NotificationExtraBean.class);
                if (notificationExtraBean != null) {
                    if ("news".equals(notificationExtraBean.getType())) {
                        // The method call binds tighter than the "+", so replace runs on the path
                        // template before BASE_URL_WEB is prepended. String.replace throws
                        // NullPointerException if getId() returns null.
                        WebViewActivity.startWebView(this, Variable.BASE_URL_WEB + "/#/form/columnDetail?id={id}&page=notice"
                                .replace("{id}", notificationExtraBean.getId()));
                        // Tab 0 is home; with the standard layout 1 is work and 2 is process.
                        mCurPosition = 0;
                    } else if ("activiti".equals(notificationExtraBean.getType())) {
                        WebViewActivity.startWebView(this, Variable.BASE_URL_WEB + "/#/main/myNewTaskDetail?taskId={taskId}&instanceId={instanceId}&from=notice"
                                .replace("{taskId}", notificationExtraBean.getTaskId())
                                .replace("{instanceId}", notificationExtraBean.getInstanceId()));
                        // Approval notifications select tab 2, which is the process tab in the
                        // standard four-tab layout.
                        mCurPosition = 2;
                    } else if ("activity_auto".equals(notificationExtraBean.getType())) {
                        // Automatic-approval notifications do not navigate right away; they ask
                        // the user first through a two-button dialog that is built once and then
                        // reused.
                        if (mAutomaticApprovalDialog == null) {
                            mAutomaticApprovalDialog = new CommonDialog(this, "", new String[]{getString(R.string.dialog_content_automatic_approval)},
                                    new String[]{getString(R.string.dialog_button_yes), getString(R.string.dialog_button_no)},
                                    new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mLoginResult != null && mLoginResult.getUserInfo() != null) {
                                        // "Yes" sends the approval request. Its result returns
                                        // through the getAutomaticApprovalResult observer, which
                                        // shows the server message as a toast through the handler.
                                        mainViewModel.requestAutomaticApproval(mLoginResult.getToken(), notificationExtraBean.getTaskId(), mLoginResult.getUserInfo().getWorkNo());
                                    } else {
                                        CommonToast.getInstance().showToast(MisApplication.getApplication(), "未获取到登录信息");
                                    }
                                    mAutomaticApprovalDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // "No" dismisses the dialog and opens the same task-detail
                                    // page that the "activiti" type opens directly.
                                    mAutomaticApprovalDialog.dismiss();
                                    WebViewActivity.startWebView(MainActivity.this, Variable.BASE_URL_WEB + "/#/main/myNewTaskDetail?taskId={taskId}&instanceId={instanceId}&from=notice"
                                            .replace("{taskId}", notificationExtraBean.getTaskId())
                                            .replace("{instanceId}", notificationExtraBean.getInstanceId()));
                                    mCurPosition = 2;
                                }
                            }
                            });
                        }
                        mAutomaticApprovalDialog.show();
                    } else if ("party".equals(notificationExtraBean.getType())) {
                        WebViewActivity.startWebView(this, Variable.BASE_URL_WEB + "/#/main/partyMemberBirthday/workDepartmentDate?busId={busId}&anntId={anntId}&id={id}"
                                .replace("{busId}", notificationExtraBean.getBusId())
                                .replace("{anntId}", notificationExtraBean.getAnntId())
                                .replace("{id}", notificationExtraBean.getId()));
                        mCurPosition = 0;
                    } else if ("thirdPlatform".equals(notificationExtraBean.getType())) {
                        WebViewActivity.startWebView(this, Variable.BASE_URL_WEB + "/#/pc_menu_list/supervise?platform={platform}&url={url}"
                                .replace("{url}", notificationExtraBean.getUrl())
                                .replace("{platform}", notificationExtraBean.getPlatform()));
                        mCurPosition = 0;
                    } else if("week_report_approve".equals(notificationExtraBean.getType())){
                        WebViewActivity.startWebView(this, Variable.BASE_URL_WEB + "/#/weekly/approval/1");
                        mCurPosition = 0;
                    } else if("week_report_myweekly".equals(notificationExtraBean.getType())){
                        // The view model is obtained lazily and stored in the field, so later
                        // branches and later pushes reuse one instance scoped to this activity.
                        if (messageCenterViewModel == null) {
                            messageCenterViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MessageCenterViewModel.class);
                        }
                        // The notice is marked as read only when there is a token to send and the
                        // payload names a notice id.
                        if (mLoginResult != null && !TextUtils.isEmpty(notificationExtraBean.getAnntId())) {
                            messageCenterViewModel.requestMarkAsReadWithUrl(mLoginResult.getToken(), notificationExtraBean.getAnntId());
                        }
                        WebViewActivity.startWebView(this, Variable.BASE_URL_WEB + "/#/weekly/myWeekly");
                        mCurPosition = 0;
                    } else if ("PROJECT_PLANNING_TASK".equals(notificationExtraBean.getType())){
                        // Project notifications with no id stop here before any navigation, so
                        // mCurPosition keeps its previous value.
                        if (TextUtils.isEmpty(notificationExtraBean.getId())) {
                            return;
                        }
                        if (messageCenterViewModel == null) {
                            messageCenterViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MessageCenterViewModel.class);
                        }
                        // The token and work number are added only when login info exists, but the
                        // task id is always attached.
                        Intent roleInTaskIntent = new Intent(this, TaskDetailActivity.class);
                        if (mLoginResult != null) {
                            if (!TextUtils.isEmpty(notificationExtraBean.getAnntId())) {
                                messageCenterViewModel.requestMarkAsReadWithUrl(mLoginResult.getToken(), notificationExtraBean.getAnntId());
                            }
                            roleInTaskIntent.putExtra("token", mLoginResult.getToken());
                            if (mLoginResult.getUserInfo() != null) {
                                roleInTaskIntent.putExtra("work_no", mLoginResult.getUserInfo().getWorkNo());
                            }

                        }
                        roleInTaskIntent.putExtra("id", notificationExtraBean.getId());
                        startActivityWithAnim(roleInTaskIntent);
                        mCurPosition = 1;
                    } else if ("PROJECT_SCHEDULE_TASK".equals(notificationExtraBean.getType())){
                        if (TextUtils.isEmpty(notificationExtraBean.getId())) {
                            return;
                        }
                        if (messageCenterViewModel == null) {
                            messageCenterViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MessageCenterViewModel.class);
                        }
                        Intent roleInTaskIntent = new Intent(this, DurationManagementDetailActivity.class);
                        if (mLoginResult != null) {
                            if (!TextUtils.isEmpty(notificationExtraBean.getAnntId())) {
                                messageCenterViewModel.requestMarkAsReadWithUrl(mLoginResult.getToken(), notificationExtraBean.getAnntId());
                            }
                            roleInTaskIntent.putExtra("token", mLoginResult.getToken());

                        }
                        // DurationManagementDetailActivity is shared by schedule tasks (type 1)
                        // and levy/demolition changes (type 5).
                        roleInTaskIntent.putExtra("type", 1);
                        roleInTaskIntent.putExtra("id", notificationExtraBean.getId());
                        startActivityWithAnim(roleInTaskIntent);
                        mCurPosition = 1;
                    } else if ("LEVY_DEMOLITION_CHANGE".equals(notificationExtraBean.getType())){
                        if (TextUtils.isEmpty(notificationExtraBean.getId())) {
                            return;
                        }
                        if (messageCenterViewModel == null) {
                            messageCenterViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MessageCenterViewModel.class);
                        }
                        Intent roleInTaskIntent = new Intent(this, DurationManagementDetailActivity.class);
                        if (mLoginResult != null) {
                            if (!TextUtils.isEmpty(notificationExtraBean.getAnntId())) {
                                messageCenterViewModel.requestMarkAsReadWithUrl(mLoginResult.getToken(), notificationExtraBean.getAnntId());
                            }
                            roleInTaskIntent.putExtra("token", mLoginResult.getToken());

                        }
                        // Same screen as the schedule branch, but with type 5.
                        roleInTaskIntent.putExtra("type", 5);
                        roleInTaskIntent.putExtra("id", notificationExtraBean.getId());
                        startActivityWithAnim(roleInTaskIntent);
                        mCurPosition = 1;
                    } else if ("SUBCONTRACTOR_ASSESSMENT_TASK".equals(notificationExtraBean.getType())){
                        if (messageCenterViewModel == null) {
                            messageCenterViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MessageCenterViewModel.class);
                        }
                        if (mLoginResult != null && !TextUtils.isEmpty(notificationExtraBean.getAnntId())) {
                            messageCenterViewModel.requestMarkAsReadWithUrl(mLoginResult.getToken(), notificationExtraBean.getAnntId());
                        }
                        WebViewActivity.startWebView(this, Variable.BASE_URL_WEB + "/#/main/subcontractorAssessment");
                        mCurPosition = 1;
                    } else if("concrete_curing_remind".equals(notificationExtraBean.getType())){
                        // Here the concatenation is wrapped in parentheses, so both placeholders
                        // are replaced in the full URL; a null id or state makes replace throw.
                        WebViewActivity.startWebView(this, (Variable.BASE_URL_WEB + "/#/technology/concreteControl/concreteMaintain/addModal?id={id}&state={state}")
                                .replace("{id}", notificationExtraBean.getId())
                                .replace("{state}", notificationExtraBean.getState()));
                        mCurPosition = 0;
                    }
                }
            }
        }
    }

    /**
     * Checks the stored last-login password against the server-supplied rule. There is no rule
     * when login info is missing or the regex is empty, and the password then counts as valid. If
     * a rule exists but no password is stored, the check fails.
     */
    private boolean verifyPassword() {
        String password = SharedPrefUtils.getString(this, "last_login_password");
        String passwordRegex = mLoginResult == null ? null : mLoginResult.getPasswordRegex();
        if (TextUtils.isEmpty(passwordRegex)) {
            return true;
        }
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // String.matches requires the whole password to match. For example, the rule "\d{6}"
        // accepts "123456" but rejects "123456a".
        return password.matches(passwordRegex);
    }

    /**
     * Treats an account as a subcontractor when the saved user name starts with "FBS-", "JL-" or
     * "JS-". For example, "JL-0042" gives true and "ZS-0042" gives false.
     */
    private void setFuncVisible(){
        String lastUserName = SharedPrefUtils.getString(MainActivity.this, "last_login_username");
        if (lastUserName.startsWith("FBS-") || lastUserName.startsWith("JL-") || lastUserName.startsWith("JS-")) {
            isSubcontractor = true;
        } else {
            isSubcontractor = false;
        }
    }

    /*界面逻辑代码处理*/
    @Override
    protected void setData() {
        // Must run first, because the tab titles, fragment list and icon arrays chosen below all
        // depend on isSubcontractor.
        setFuncVisible();

        // mLoginResult stays null when nothing is saved, which disables the push registration,
        // meal check and token-based requests guarded below.
        mLoginResult = JsonUtil.fromJson(SharedPrefUtils.getString(this, "login_info_json"), LoginResult.class);

        // The handler is created on the thread running setData, the UI thread, so every posted
        // message runs there.
        mHandler = new MainHandler(this);
        // Runs before the adapter and tab bar are configured, so a notification can choose the
        // starting tab through mCurPosition.
        handlerJPushAction(getIntent());


        // The title arrays chosen here must have as many entries as the fragment list built below:
        // three for subcontractors and four otherwise.
        if (isSubcontractor) {
            mTabTitles = getResources().getStringArray(R.array.main_tabs_sub);
            mMainTitles = getResources().getStringArray(R.array.main_titles_sub);
        } else {
            mTabTitles = getResources().getStringArray(R.array.main_tabs);
            mMainTitles = getResources().getStringArray(R.array.main_titles);
        }

        // Push registration needs user info; the work number becomes the alias and the department
        // becomes the only tag.
        if (mLoginResult != null && mLoginResult.getUserInfo() != null) {
            mWorkNo = mLoginResult.getUserInfo().getWorkNo();
            setPushAlias();
            mDepartment = mLoginResult.getUserInfo().getDepartment();
            setPushTag();
        }

        /*Fragment初始化*/
        mFragmentList = new ArrayList<>();

        webFragment1 = WebFragment.getInstance(Variable.BASE_URL_WEB + "/#/main/home", true);//下面函数2个参数 1、url 2、是否需要处理后退键
        mFragmentList.add(webFragment1);

        webFragment2 = WebFragment.getInstance(Variable.BASE_URL_WEB + "/#/main/work", false);
        // The work page is created in every case but added only for non-subcontractors, which
        // gives three pages instead of four.
        if (!isSubcontractor) {
            mFragmentList.add(webFragment2);
        }

        webFragment3 = WebFragment.getInstance(Variable.BASE_URL_WEB + "/#/main/process", false);
        mFragmentList.add(webFragment3);

        webFragment4 = WebFragment.getInstance(Variable.BASE_URL_WEB + "/#/main/personalHome", false);
        // The last page is a PersonalFragment built from the saved login info.
        mFragmentList.add(PersonalFragment.getInstance(mLoginResult));

        mFragmentAdapter = new CommonFragmentPageAdapter(getSupportFragmentManager(), mFragmentList, mMainTitles);
        // 设置ViewPager的适配器
        mVpMain.setAdapter(mFragmentAdapter);
        // Selects the tab chosen by handlerJPushAction, or 0 if no notification set one.
        mVpMain.setCurrentItem(mCurPosition);

        setDarkStatus(R.color.welcome_color);
        mMtbTitle.setTitleBg(R.color.welcome_color);
        mMtbTitle.setTitleColor(ContextCompat.getColor(this, R.color.white));
        mMtbTitle.setVisibility(View.GONE);
        // A limit of 3 keeps up to three pages on each side alive, so with four pages none of the
        // web views is destroyed when tabs switch.
        mVpMain.setOffscreenPageLimit(3);
        // The title bar starts hidden; the tab listener shows it only on tab 3.
        mMtbTitle.setTitle(mTabTitles[mCurPosition]);

        /*Footer初始化*/

        //TODO 这部分数据可否在XML定义?
        mTabEntities = new ArrayList<>();
        // Each loop reads icon index i for every title, so an icon array shorter than the title
        // array would throw ArrayIndexOutOfBoundsException.
        if (isSubcontractor) {
            for (int i = 0; i < mTabTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTabTitles[i], mIconSelectedIds_sub[i], mIconUnselectedIds_sub[i]));
            }
        } else {
            for (int i = 0; i < mTabTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTabTitles[i], mIconSelectedIds[i], mIconUnselectedIds[i]));
            }
        }

        mCtlFooter.setTabData(mTabEntities);
        mCtlFooter.setCurrentTab(mCurPosition);

        SharedPrefUtils.getInt(MisApplication.getApplication(), "push_count", 0);

        // Both view models come from this activity's store, so observers registered below receive
        // results of requests made through the same instances.
        mainViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(MainViewModel.class);
        mPersonalViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(PersonalViewModel.class);
        // Starts the meal-intention chain only between 16:00 and 18:00 with login info: dictionary
        // items, then the meal list, then possibly the dialog.
        if (isInTime() && mLoginResult != null) {
            mPersonalViewModel.getDictItemsList(mLoginResult.getToken());
        }
        // 检查版本流程
        mainViewModel.getVersionResult().observe(this, new Observer<CommonResult<VersionResult>>() {
            @Override
            public void onChanged(CommonResult<VersionResult> commonResultInfoBean) {
                if (commonResultInfoBean != null) {
                    VersionResult result = commonResultInfoBean.getResult();
                    if (result != null) {
                        String version = result.getVersion();
                        // Dots are stripped and the digits compared to the installed version code.
                        // For example, "2.1.3" becomes 213, so the dialog appears if the installed
                        // code is 212 or lower.
                        int versionInt = StringUtil.convertStringToInt(version.replace(".",""));
                        Log.i("liuqfg","versionResult:"+version+";" + versionInt);
                        if (versionInt > CommonUtil.getVersionCode(MainActivity.this)) {
                            // Today's date is saved only when a newer version is found; the gate
                            // in setData then skips the version request for the rest of the day.
                            SharedPrefUtils.putString(MainActivity.this, "last_date_version_dialog",
                                    DateUtil.getDateByTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
                            Message message = new Message();
                            message.what = SHOW_VERSION_DIALOG;
                            message.obj = result;
                            // The dialog is shown through the handler rather than from inside the
                            // observer.
                            mHandler.sendMessage(message);
                        }
                    }
                }
            }
        });
        // 自动审批提示框
        mainViewModel.getAutomaticApprovalResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> commonResultInfoBean) {
                if (commonResultInfoBean != null) {
                    Message message = new Message();
                    message.what = AUTOMATIC_APPROVAL_HINT;
                    message.obj = commonResultInfoBean.getMessage();
                    mHandler.sendMessage(message);
                }
            }
        });
        // Opens the meal-intention dialog only for a successful response whose list passes
        // isShowMealDialog.
        mainViewModel.getMealIntentionResult().observe(this, new Observer<MealIntentionResult>() {
            @Override
            public void onChanged(MealIntentionResult mealIntentionResult) {
                if (mealIntentionResult!=null&&mealIntentionResult.isSuccess()) {
                    boolean showMealDialog = isShowMealDialog(mealIntentionResult.getResult());
                    if (showMealDialog){
                        showMealIntentionDialog();
                    }
                }
            }
        });
        // The meal list is requested only if one dictionary item's value equals the user's id. The
        // loop stops at the first match, so duplicate matches still cause a single request.
        mPersonalViewModel.getDictItemsResult().observe(this, new Observer<CommonResult<List<DictItemResult>>>() {
            @Override
            public void onChanged(CommonResult<List<DictItemResult>> commonResultInfoBean) {
                if (commonResultInfoBean != null && commonResultInfoBean.isSuccess()) {
                    List<DictItemResult> dictItemResults = commonResultInfoBean.getResult();
                    for (DictItemResult result : dictItemResults) {
                        // mLoginResult is non-null here because getDictItemsList is only called
                        // when it was non-null.
                        if (result.getValue().equals(mLoginResult.getUserInfo().getId())) {
                            //如果是在字典里就可以进行后续请求
                            mainViewModel.requestMealIntentionResult(mLoginResult.getToken());
                            break;
                        }
                    }
                }
            }
        });
        // A successful edit closes the non-cancelable meal dialog; after a failed edit the dialog
        // stays open so the user can choose again.
        mainViewModel.getEditResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> commonResultObjectBean) {
                if (commonResultObjectBean!=null&&commonResultObjectBean.isSuccess()) {
                    dialog.dismiss();
                }
            }
        });

        // The version request is made only when no dialog date is stored, or the stored date is
        // before today, and the local hour is at least 8.
        String lastVersionDialogDate = SharedPrefUtils.getString(this, "last_date_version_dialog");
        String today = DateUtil.getDateByTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // For example, if the dialog was last shown on the previous day and it is now 07:30, there
        // is no request; at 08:00 the same day there is one.
        if ((TextUtils.isEmpty(lastVersionDialogDate) || DateUtil.isDateFirstBigger(today, lastVersionDialogDate)) && currentHour>=8) {
            mainViewModel.requestVersion();
        }

        // 处理RxBus事件
        registerRxBus(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                if (rxBean == null) {
                    return;
                }
                // Maps RxBus keys to actions. 1007 opens the QR scanner, 10013 means the token
                // expired, 10001 and 10002 show and hide the bottom bar, 10003 updates the push
                // badge and 10012 refreshes the to-do count. Other keys are ignored.
                switch (rxBean.getKey()) {
                    case 1007:
                        // If the camera permission is still needed, it is requested first;
                        // onRequestPermissionsResult opens the scanner once every requested
                        // permission is granted.
                        if (PermissionUtil.needRequestPermissions(MainActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA)) {
                            PermissionUtil.requestPermissions(MainActivity.this, PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA);
                        } else {
                            openQrCode();
                        }
                        break;
                    case 10013:
                        mHandler.sendEmptyMessage(TOKEN_EXPIRATION);
                        break;
                    case 10001:
                        mHandler.sendEmptyMessage(SHOW_BOTTOM_BAR);
                        break;
                    case 10002:
                        mHandler.sendEmptyMessage(HIDE_BOTTOM_BAR);
                        break;
                    case 10003:
                        // 展示消息数量
                        if (mVpMain == null) {
                            return;
                        }
                        // The push badge is not updated while tab 1 is showing, because selecting
                        // that tab clears the badge and resets the stored count.
                        if (mVpMain.getCurrentItem() != 1) {
                            // The event value must be an Integer; any other type throws
                            // ClassCastException in this consumer.
                            int count = (Integer) rxBean.getValue();
                            Message msg = new Message();
                            msg.what = SET_JPUSH_COUNT;
                            msg.obj = count;
                            mHandler.sendMessage(msg);
                        }
                        break;
                    case 10012:
                        mHandler.sendEmptyMessage(REFRESH_TODO_NUMBER);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void requestTodoNumber() {
        Log.i("skyer", "getTodoNumberResult ----请求开始调用");

        // The count is reset before the requests are queued, so each refresh starts from zero
        // rather than adding to the last total.
        toDoNumber = 0;

        Log.i("skyer", "getTodoNumberResult1 ----请求调用");
        OkHttpClient client = new OkHttpClient();
        String url = Variable.BASE_URL+"/jeecg-boot/act/task/list?pageNo=1&pageSize=10";
        Request request = new Request.Builder()
                .url(url)
                .header("X-Access-Token", mLoginResult.getToken())
                .header("Accept", "application/json")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("skyer", "getTodoNumberResult1 ----请求调用结果failure");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The result is expected to be a JSON object whose "total" comes back as a Double.
                // A missing body or result adds nothing; a non-Double value throws
                // ClassCastException in the callback.
                CommonResult<Object> responseBean = JsonUtil.fromJson(response.body().string(),CommonResult.class);
                Log.i("skyer----","response"+responseBean);
                Map<String,Object> result = responseBean == null ? null : (Map<String,Object>)responseBean.getResult();
                Log.i("skyer","call111-response"+result);
                if (result == null) return;
                double total = ((Double) result.get("total"));
                int nu = new Double(total).intValue();
                toDoNumber = toDoNumber + nu;
                Log.i("skyer","111toDoNumber ----" + toDoNumber);
            }
        });


        Log.i("skyer", "getTodoNumberResult2 ----请求调用");
        OkHttpClient client2 = new OkHttpClient();
        String url2 = Variable.BASE_URL+"/jeecg-boot/weekreport/weekReportReviewRecord/list?pageNo=1&pageSize=10&state=1";
        Request request2 = new Request.Builder()
                .url(url2)
                .header("X-Access-Token", mLoginResult.getToken())
                .header("Accept", "application/json")
                .build();
        Call call2 = client2.newCall(request2);
        call2.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("skyer", "getTodoNumberResult2 ----请求调用结果failure");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                CommonResult<Object> responseBean2 = JsonUtil.fromJson(response.body().string(),CommonResult.class);
                Log.i("skyer----","response"+responseBean2);
                Map<String,Object> result = responseBean2 == null ? null : (Map<String,Object>)responseBean2.getResult();
                Log.i("skyer","call222-response"+result);
                if (result == null) return;
                double total = ((Double) result.get("total"));
                int nu = new Double(total).intValue();
                toDoNumber = toDoNumber + nu;
                Log.i("skyer","222toDoNumber ----" + toDoNumber);
            }
        });


        Log.i("skyer", "getTodoNumberResult3 ----请求调用");
        OkHttpClient client3 = new OkHttpClient();
        // This source also passes the third-party token as a query parameter, alongside the usual
        // access-token header.
        String url3 = Variable.BASE_URL+"/jeecg-boot/userInfoSync/thirdPartyUserInfoSync/getZNGCApprovalList?pageNo=1&pageSize=10&token="+mLoginResult.getThirdToken();
        Request request3 = new Request.Builder()
                .url(url3)
                .header("X-Access-Token", mLoginResult.getToken())
                .header("Accept", "application/json")
                .build();
        Call call3 = client3.newCall(request3);
        call3.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("skyer", "getTodoNumberResult2 ----请求调用结果failure");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonResult<Object> responseBean3 = JsonUtil.fromJson(response.body().string(),CommonResult.class);
                Log.i("skyer----","response"+responseBean3);
                Map<String,Object> result = responseBean3 == null ? null : (Map<String,Object>)responseBean3.getResult();
                Log.i("skyer","call333-response"+result);
                if (result != null) {
                    // Here the count sits one level deeper, at result.Data.TotalCount, and is also
                    // required to be a Double.
                    Map<String,Object> Data = (Map<String,Object>) result.get("Data");
                    Log.i("skyer","total3---------"+Data.get("TotalCount")+"class类名"+Data.get("TotalCount").getClass().getName());
                    double total3 = ((Double) Data.get("TotalCount"));
                    int n = new Double(total3).intValue();
                    toDoNumber = toDoNumber + n;
                    Log.i("skyer","333toDoNumber ----" + toDoNumber);
                }
            }
        });

        Log.i("skyer", "getTodoNumberResult4 ----请求调用");
        OkHttpClient client4 = new OkHttpClient();
        // Counts collaboration items with status 3 whose implementer is the current user name.
        String url4 = Variable.BASE_URL+"/jeecg-boot/internalCollaboration/list?status=3&implementer="+mLoginResult.getUserInfo().getUsername();
        Request request4 = new Request.Builder()
                .url(url4)
                .header("X-Access-Token", mLoginResult.getToken())
                .header("Accept", "application/json")
                .build();
        Call call4 = client4.newCall(request4);
        call4.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("skyer", "getTodoNumberResult4 ----请求调用结果failure");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonResult<Object> responseBean4 = JsonUtil.fromJson(response.body().string(),CommonResult.class);
                Log.i("skyer----","response"+responseBean4);
                Map<String,Object> result = responseBean4 == null ? null : (Map<String,Object>)responseBean4.getResult();
                Log.i("skyer","call444-response"+result);
                if (result == null) return;
                double total4 = ((Double) result.get("total"));
                int nu = new Double(total4).intValue();
                toDoNumber = toDoNumber + nu;
                Log.i("skyer","444toDoNumber ----" + toDoNumber);
            }
        });

        Log.i("skyer", "getTodoNumberResult5 ----请求调用");
        OkHttpClient client5 = new OkHttpClient();
        String url5 = Variable.BASE_URL+"/jeecg-boot/internalCollaboration/list?tip=2";
        Request request5 = new Request.Builder()
                .url(url5)
                .header("X-Access-Token", mLoginResult.getToken())
                .header("Accept", "application/json")
                .build();
        Call call5 = client5.newCall(request5);
        call5.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("skyer", "getTodoNumberResult5 ----请求调用结果failure");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonResult<Object> responseBean5 = JsonUtil.fromJson(response.body().string(),CommonResult.class);
                Log.i("skyer----","response"+responseBean5);
                Map<String,Object> result = responseBean5 == null ? null : (Map<String,Object>)responseBean5.getResult();
                Log.i("skyer","call555-response"+result);
                if (result == null) return;
                double total5 = (Double) result.get("total");
                int nu = new Double(total5).intValue();
                toDoNumber = toDoNumber + nu;
                Log.i("skyer","555toDoNumber ----" + toDoNumber);
            }
        });

        Log.i("skyer", "getTodoNumberResult6 ----请求调用");
        OkHttpClient client6 = new OkHttpClient();
        String url6 = Variable.BASE_URL+"/jeecg-boot/user/demoAppraisalDetails/list?pageNo=1&pageSize=10";
        Request request6 = new Request.Builder()
                .url(url6)
                .header("X-Access-Token", mLoginResult.getToken())
                .header("Accept", "application/json")
                .build();
        Call call6 = client6.newCall(request6);
        call6.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("skyer", "getTodoNumberResult6 ----请求调用结果failure");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonResult<Object> responseBean6 = JsonUtil.fromJson(response.body().string(),CommonResult.class);
                Log.i("skyer----","response"+responseBean6);
                Map<String,Object> result = responseBean6 == null ? null : (Map<String,Object>)responseBean6.getResult();
                Log.i("skyer","call666-response"+result);
                if (result == null) return;
                // Only records on the first page of up to ten are inspected. A record counts when
                // finishStatus is "1" and evaluationStatus is "2"; for example, 3 matches out of
                // 10 add 3.
                List<Map<String,Object>> records = (List<Map<String, Object>>) result.get("records");
                int count = 0;
                for (int i = 0; i < records.size() ; i++ ) {
                    // equals is called on the record values, so each record must contain both
                    // keys.
                    if (records.get(i).get("finishStatus").equals("1") && records.get(i).get("evaluationStatus").equals("2")) {
                        count++;
                    }
                }
                toDoNumber = toDoNumber + count;
                Log.i("skyer","666toDoNumber ----" + toDoNumber);
            }
        });
        // The handler is created on the UI thread, so setMsgCount runs there 3500 ms after the
        // requests were queued. For example, if only sources totalling 4 and 2 have answered by
        // then, the badge shows 6.
        new Handler().postDelayed(() -> {
            Log.i("skyer", "XXXXXXXXXX-----"+toDoNumber);
            setMsgCount(toDoNumber);//延时操作
        }, 3500);
    }

    /**
     * The login screen is started before finish(), and the transition override is applied last so
     * that it replaces the default animation for this switch.
     */
    private void jumpToLogin() {
        startActivityWithAnim(new Intent(MainActivity.this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
    }

    private void showLoginFailed(String errorString) {
        CommonToast.getInstance().showToast(getApplicationContext(), errorString);
    }

    /**
     * Decides whether to ask about tomorrow's meal. The answer is yes only if some entry's dining
     * date equals tomorrow's date and the second entry was not updated today. A null list or one
     * with fewer than two entries gives false before tomorrowBean is set.
     */
    private boolean isShowMealDialog(List<MealIntentionResult.ResultBean> result) {
        boolean showDialog = false;

        // Tomorrow is now plus 86,400,000 ms, one day. For example, at 17:00 on 2000-01-05 this
        // formats to "2000-01-06".
        String currentTime = System.currentTimeMillis() +86400000L+"";
        Date date = new Date(Long.parseLong(currentTime));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(new Date(System.currentTimeMillis()));
        currentTime=sdf.format(date);
        if (result==null||result.size()<2){
            return showDialog;
        }
        boolean isToday=false;
        // The update is taken as already made today when the second entry's updateTime contains
        // today's "yyyy-MM-dd" string.
        if (result.get(1).getUpdateTime()!=null) {
            if (result.get(1).getUpdateTime().contains(nowTime)) {
                isToday = true;
            }
        }
        // The second entry is the one the dialog shows and the edit request sends, whichever entry
        // matched tomorrow's date.
        tomorrowBean=result.get(1);

        boolean isWorkDay=false;
        // Every entry must have a non-null dining date, since equals is called on it.
        for (MealIntentionResult.ResultBean content: result) {
            if (content.getDiningDate().equals(currentTime)) {
                isWorkDay=true;
                break;
            }
        }
        Log.i("Meng","currentTime ="+currentTime+";isWorkDay = "+isWorkDay);
        if (isWorkDay && !isToday){
             showDialog=true;
        }
        return showDialog;
    }

    /**
     * Sends the user's choice for tomorrowBean: "1" from OK and "0" from cancel. The getEditResult
     * observer dismisses the dialog on success.
     */
    private void requestEdit(String choice){
        mainViewModel.requestEditResult(mLoginResult.getToken(),tomorrowBean,choice);
    }



    private AlertDialog dialog;
    /**
     * Builds and shows the meal dialog and stores it in the field so that the edit observer can
     * dismiss it. tomorrowBean must already be set, which isShowMealDialog does before returning
     * true.
     */
    private void showMealIntentionDialog(){
        Context context = MainActivity.this;
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.layout_meal_intention_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewLayout);
        // The dialog cannot be dismissed by back or an outside tap; only a successful edit closes
        // it.
        builder.setCancelable(false);

        dialog = builder.create();

        dialog.show();

        TextView tipsContent = viewLayout.findViewById(R.id.tips_countent);
        TextView ok = viewLayout.findViewById(R.id.tv_ok);
        TextView cancel = viewLayout.findViewById(R.id.tv_cancel);
        // The day-of-week text from tomorrowBean fills the string resource's format argument.
        tipsContent.setText(getString(R.string.meal_intention_tips,tomorrowBean.getWeek()));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEdit("1");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEdit("0");
            }
        });

    }

    /**
     * True from 16:00 up to but not including 18:00 local time. For example, 17:59 gives true and
     * 18:00 gives false.
     */
    private boolean isInTime() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        if (16 <= currentHour && currentHour < 18)
            return true;
        else
            return false;
    }




    /**
     * Launches the scanner for a result; onActivityResult matches it by REQUEST_CODE.
     */
    private void openQrCode() {
        //App 中调用(打开二维码扫一扫界面)
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResultWithAnim(intent, REQUEST_CODE);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent would otherwise still return the launch intent, and fromShareJump reads the
        // shared stream from getIntent.
        setIntent(intent);
        fromShareJump();
    }

    public String getFile() {
        Log.i("liuqf111","getFile:"+file);
        return file;
    }

    /**
     * For an ACTION_SEND intent with a MIME type and an EXTRA_STREAM uri, copies the stream into
     * the app's external files directory and stores the copy's path in file. Other intents, or a
     * send without a stream, leave file unchanged. Called from onNewIntent and from every
     * onResume.
     */
    private void fromShareJump(){
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                return;
            }
            Log.i("liuqf111","分享成功---,filePath:" + uri.getPath());
            Log.i("liuqf111","authority:" + uri.getAuthority());
            // The file name is the uri path after its last "/", so a path such as "/docs/a b.pdf"
            // gives "a b.pdf".
            int index = uri.getPath().lastIndexOf("/");
            String fileName = uri.getPath().substring(index+1);
            try {
                // URL-encoding keeps the name a single path segment; for example "a b.pdf" becomes
                // "a+b.pdf". If encoding fails, the raw name is kept.
                fileName = URLEncoder.encode(fileName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (uri != null) {
                try {
                    // getExternalFilesDir(null) needs no storage permission. The parent directory
                    // is created if it is missing before the file is written.
                    File temp = new File(this.getExternalFilesDir(null).getPath() + File.separator + fileName);
                    if (!temp.getParentFile().exists()) {
                        temp.getParentFile().mkdirs();
                    }
                    if (uri != null) {
                        try {
                            // Any earlier copy with the same name is deleted and recreated, so the
                            // new content replaces it instead of being appended.
                            if (temp.exists())
                                temp.delete();
                            temp.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    Log.i("liuqf111","outFile:"+temp.getAbsolutePath());
                    Log.i("liuqf111","uri:"+uri.toString());
                    Log.i("liuqf111","outFile11:"+temp.exists());
                    Log.i("liuqf111","outFile21:"+temp.isFile());

                    // The stream is copied in 1024-byte chunks until read returns -1, then flushed
                    // and closed.
                    InputStream is = this.getContentResolver().openInputStream(uri);
                    FileOutputStream fosfrom = new FileOutputStream(temp);
                    byte[] b = new byte[1024];
                    int len = -1;
                    while ((len = is.read(b)) != -1) {
                        fosfrom.write(b, 0, len);
                    }
                    fosfrom.flush();

                    is.close();
                    fosfrom.close();

                    // file is updated only after the whole copy succeeded; an IOException skips
                    // this line, so the previous path is kept.
                    this.file = temp.getAbsolutePath();

                    Log.i("liuqf111","outFile1:"+temp.exists());
                    Log.i("liuqf111","outFile2:"+temp.isFile());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }



    /**
     * Opens the scanner only if the request code is the camera code and no entry in grantResults
     * was denied. The result is then passed to every attached fragment, whether permission was
     * granted or not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("liuqf","onRequestPermissionsResult MainActivity");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // skips the scanner and goes straight to forwarding.
        if (grantResults != null && grantResults.length > 0) {
            boolean isDenied = false;
            for (int grantResult: grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isDenied = true;
                    break;
                }
            }
            if (!isDenied) {
                Log.i("liuqf","onRequestPermissionsResult openQrCode");
                switch (requestCode) {
                    case PermissionUtil.REQUEST_APP_PERMISSIONS_CAMERA:
                        openQrCode();
                        break;
                    default:
                        break;
                }
            }
        }
        // Fragments that requested permissions through this activity receive the result from this
        // loop.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment: fragmentList) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 二维码回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE) {

            if (null != data) {

                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in "result_string"; result_type 2 means
                // decoding failed. Any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Log.i("liuqf","解析结果:"+result);
                    try {
                        String encodeResult = URLEncoder.encode(result, "utf-8");
                        Log.i("liuqf","解析结果2:"+encodeResult);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The checks run from most to least specific. Because the web base URL also
                    // starts with "http", its in-app WebView branch must come before the generic
                    // browser branch.
                    if (!TextUtils.isEmpty(result) && result.startsWith("alvatix:")) {
                        // The text after the prefix must be JSON for a QrCodeAnalysisResult; only
                        // its id is copied into a record opened read-only.
                        QrCodeAnalysisResult qrCodeAnalysisResult = JsonUtil.fromJson(result.substring("alvatix:".length()), QrCodeAnalysisResult.class);
                        ConcreteDetailResult.ConcreteTestVoListBean record = new ConcreteDetailResult.ConcreteTestVoListBean();
                        record.setId(qrCodeAnalysisResult.getId());
                        Intent intent = new Intent(this, ConcreteEditActivity.class);
                        intent.putExtra("concrete_record", record);
                        intent.putExtra("is_only_read", true);
                        startActivityWithAnim(intent);
                    } else if (!TextUtils.isEmpty(result) && result.startsWith(Variable.BASE_URL_WEB + "/")) {
                        WebViewActivity.startWebView(this, result);
                    } else if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
                        //其他网站的链接用浏览器打开，不带本应用的js接口
                        startActivityWithAnim(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                    } else {
                        CommonToast.getInstance().showToast(this, "解析结果:" + result);
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    CommonToast.getInstance().showToast(this, "解析二维码失败");
                }
            }
        }
    }


    /**
     * Badge index 2 holds the to-do count; a count of zero or less hides the badge instead of
     * showing 0.
     */
    private void setMsgCount(int count) {
        if (count > 0) {
            mCtlFooter.showMsg(2, count);
            // Shifts the badge 18 pixels left of its default spot; the same offset is used for the
            // push badge on index 1.
            mCtlFooter.setMsgMargin(2, -18, 0);
        } else {
            mCtlFooter.hideMsg(2);
        }
    }

    @Override
    protected void setListener() {
        // Footer点击事件
        mCtlFooter.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without a scroll animation.
                mVpMain.setCurrentItem(position, false);
                mMtbTitle.setTitle(mMainTitles[position]);
                mCurPosition = position;

                // The native title bar shows only on the last, personal tab; the web tabs keep it
                // hidden.
                if (position == 3) {
                    mMtbTitle.setVisibility(View.VISIBLE);
                } else {
                    mMtbTitle.setVisibility(View.GONE);
                }

                // Opening tab 1 counts as reading the pushed messages, so the stored count is
                // reset to 0 and the badge is hidden.
                if (position == 1) {
                    SharedPrefUtils.putInt(MisApplication.getApplication(),"push_count",0);
                    mCtlFooter.hideMsg(1);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /*生命周期管理*/
    @Override
    protected void onResume() {
        super.onResume();

        // Posts key 1006 to any RxBus subscribers on every resume; this activity's own RxBus
        // switch has no case for it.
        RxBus.getDefault().post(RxBean.instance(SHOW_VERSION_DIALOG));
        // The password rule is checked again on every resume, so the weak-password dialog returns
        // until the stored password matches.
        if (!verifyPassword()) {
            mHandler.sendEmptyMessage(WEEK_PASSWORD_HINT);
        }
        // Also checks the current intent for shared content each time the activity comes to the
        // front.
        fromShareJump();
    }

    /*界面后退时处理逻辑*/
    @Override
    public void onBackPressed() {
        // Gives the visible web page the first chance to go back in its own history. Only when it
        // does not go back does backAction run and start the double-press exit.
        boolean isCallSuperBack = true;
        switch (mCurPosition) {
            case 0:
                isCallSuperBack = !webFragment1.isGoBack();
                break;
            case 1:
                // For subcontractors, index 1 is the process page because the work page is not in
                // the list.
                isCallSuperBack = !(isSubcontractor ? webFragment3 : webFragment2).isGoBack();
                break;
            case 2:
                // For subcontractors, index 2 is the personal page, so back goes straight to
                // backAction.
                isCallSuperBack = isSubcontractor || !webFragment3.isGoBack();
                break;
            case 3:
                isCallSuperBack = !webFragment4.isGoBack();
                break;
        }
        if (isCallSuperBack) {
            backAction();
        }
    }

    /**
     * A first press shows a hint and arms the exit for 2000 ms; a second press within that window
     * finishes. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
     * only show the hint twice.
     */
    private void backAction() {
        if (mDoubleClickExit) {
            finish();
        } else {
            mDoubleClickExit = true;
            CommonToast.getInstance().showToast(this, getString(R.string.main_quit));
            mHandler.sendEmptyMessageDelayed(DOUBLE_CLICK, DELAY_MILLS_2);
        }
    }

    /*定义Handler子类避免内存泄漏*/
    private static class MainHandler extends Handler {
        /**
         * The weak reference lets a finished activity be garbage-collected even while messages
         * such as the delayed DOUBLE_CLICK are still queued.
         */
        private final WeakReference<MainActivity> mMainActivity;

        public MainHandler(MainActivity activity) {
            mMainActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped without any
            // action.
            MainActivity activity = mMainActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case DOUBLE_CLICK:
                        activity.mDoubleClickExit = false;
                        break;
                    case SHOW_BOTTOM_BAR:
                        activity.mLyBottom.setVisibility(View.VISIBLE);
                        activity.setDarkStatus(R.color.welcome_color);
                        break;
                    case HIDE_BOTTOM_BAR:
                        activity.mLyBottom.setVisibility(View.GONE);
                        activity.setLightStatus();
                        break;
                    case WEEK_PASSWORD_HINT:
                        activity.weekPasswordShow();
                        break;
                    case SHOW_VERSION_DIALOG:
                        // msg.obj must be the VersionResult posted by the version observer.
                        VersionResult versionResult = (VersionResult)msg.obj;
                        new VersionDialog(activity, versionResult).show();
                        break;
                    case AUTOMATIC_APPROVAL_HINT:
                        String message = (String)msg.obj;
                        CommonToast.getInstance().showToast(MisApplication.getApplication(), message);
                        break;
                    case REFRESH_TODO_NUMBER:
                        // 刷新待办数量
                        activity.requestTodoNumber();
                        break;
                    case TOKEN_EXPIRATION:
                        activity.jumpToLogin();
                        break;
                    case SET_JPUSH_COUNT:
                        // 展示消息数量
                        activity.mCtlFooter.showMsg(1, (Integer) msg.obj);
                        activity.mCtlFooter.setMsgMargin(1, -18, 0);
                        break;
                }
            }
        }
    }
}
