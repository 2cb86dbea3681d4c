/*
 * An Android screen for filling in a schedule record passed in through the intent: the actual
 * start and end dates, a remark, new photos and the record's existing attachments. The save and
 * submit buttons run one shared chain. The form is checked, then each photo without a URL is
 * uploaded. When the last upload result arrives, the save request is sent, and in submit mode a
 * successful save triggers the submit request. mUploadMap and mIsSave are shared by the click
 * handler and the LiveData observers along this chain. The image grid keeps a trailing empty
 * placeholder item that opens the camera/gallery chooser.
 */
package com.alvatix.mis.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.callback.IDateSet;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DurationManagementDetailResult;
import com.alvatix.mis.dto.UploadImgResult;
import com.alvatix.mis.dto.VerificationInf;
import com.alvatix.mis.rxbus.RxBean;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.adapter.UploadImageAdapter;
import com.alvatix.mis.ui.adapter.VerificationInfAdapter;
import com.alvatix.mis.ui.base.BasePhotoActivity;
import com.alvatix.mis.ui.mode.ViewModelFactory;
import com.alvatix.mis.ui.mode.WorkBenchViewModel;
import com.alvatix.mis.ui.widget.common.CommonToast;
import com.alvatix.mis.ui.widget.common.DateTimePickDialog;
import com.alvatix.mis.util.DateUtil;

import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * Photo picking comes through the TakePhoto callbacks inherited from BasePhotoActivity, and button
 * and date-field clicks come through the single onClick below.
 */
public class DurationManagementInputActivity extends BasePhotoActivity implements View.OnClickListener {

    /**
     * Intent extra keys. RECORD_DATA holds the serializable record read in setData, TYPE defaults
     * to 1 when absent, and TOKEN is passed to every view-model request.
     */
    public static final String RECORD_DATA = "record_data";
    public static final String TYPE = "type";
    public static final String TOKEN = "token";

    /**
     * Caps the number of new photos. It limits the multi-pick count and decides when the
     * placeholder is dropped from the grid.
     */
    private static final int UPLOAD_LIMIT = 9;

    private ConstraintLayout mClStartTime, mClEndTime;
    private EditText mEtStartTime, mEtEndTime;
    private TextView mTvName;

    private RecyclerView mRvUploadPhoto;
    private UploadImageAdapter mUploadImageAdapter;
    private VerificationInfAdapter mVerificationInfAdapter;

    private RecyclerView mRvFiles;

    private Button mBtnSubmit, mBtnSave;

    private WorkBenchViewModel workBenchViewModel;

    private DateTimePickDialog mDateTimePicKDialog;
    private TakePhoto mTakePhoto;

    private DurationManagementDetailResult mDurationManagementDetail;
    private EditText mEdtRemark;
    private int mType;
    private String mToken;

    /**
     * Keyed by each new photo's compressed local path. The value is "" until its upload returns a
     * URL, and an empty value is what marks a photo as still pending. Being a HashMap, the joined
     * URL order follows hash iteration, not pick order.
     */
    private Map<String, String> mUploadMap;
    /**
     * The picked photos plus, while fewer than UPLOAD_LIMIT are held, one placeholder TImage with
     * an empty compress path kept at the end.
     */
    private List<TImage> mTImageList;
    /**
     * Counts only real photos, never the placeholder, so UPLOAD_LIMIT - mPicCount is the number of
     * slots still free.
     */
    private int mPicCount;
    /**
     * Set by the button before validation. The save observer reads it to choose between finishing
     * (save) and sending the submit request (submit).
     */
    private boolean mIsSave;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_duration_management_input);
    }

    @Override
    protected void setView() {

        mRvUploadPhoto = findViewById(R.id.rv_upload_pic);
        mRvUploadPhoto.setHasFixedSize(true);
        mRvUploadPhoto.setNestedScrollingEnabled(false);
        // Three-column grid for the photo thumbnails and placeholder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvUploadPhoto.setLayoutManager(gridLayoutManager);

        mClStartTime = findViewById(R.id.cl_start_time);
        mClEndTime = findViewById(R.id.cl_end_time);
        mEtStartTime = findViewById(R.id.et_start_time);
        mEtEndTime = findViewById(R.id.et_end_time);
        mTvName = findViewById(R.id.tv_task_name);

        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSave = findViewById(R.id.btn_save);

        mRvFiles = findViewById(R.id.rv_files);
        mRvFiles.setLayoutManager(new LinearLayoutManager(this));
        mRvFiles.setHasFixedSize(true);
        mRvFiles.setNestedScrollingEnabled(false);
        mEdtRemark = findViewById(R.id.edt_remark);
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mDurationManagementDetail = (DurationManagementDetailResult) getIntent().getSerializableExtra(RECORD_DATA);
            mToken = getIntent().getStringExtra(TOKEN);
            // Without a TYPE extra the type sent to the server is 1.
            mType = getIntent().getIntExtra(TYPE, 1);
        }

        // The LiveData observed below is bound to this activity's lifecycle, so results arriving
        // after it is destroyed are not delivered to these observers.
        workBenchViewModel = new ViewModelProvider(this, new ViewModelFactory())
                .get(WorkBenchViewModel.class);

        if (mDurationManagementDetail != null) {
            mTvName.setText(getString(R.string.task_name, mDurationManagementDetail.getName()));
            // The date fields are only overwritten when the record has a non-empty date, so a
            // blank record leaves the fields as laid out.
            if (!TextUtils.isEmpty(mDurationManagementDetail.getActualStartDate())) {
                mEtStartTime.setText(mDurationManagementDetail.getActualStartDate());
            }

            if (!TextUtils.isEmpty(mDurationManagementDetail.getActualEndDate())) {
                mEtEndTime.setText(mDurationManagementDetail.getActualEndDate());
            }

            mEdtRemark.setText(mDurationManagementDetail.getRemark());
        }

        mTakePhoto = getTakePhoto();
        mTImageList = new ArrayList<>();
        mUploadMap = new HashMap<>();
        // The placeholder has an empty compress path, which is how the click handler tells it
        // apart from a real photo.
        mTImageList.add(TImage.of("", null));

        mUploadImageAdapter = new UploadImageAdapter(this, mTImageList);
        mUploadImageAdapter.setOnItemClickListener(new UploadImageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A real photo opens a full-screen preview of its compressed file. The placeholder
                // opens the bottom chooser instead.
                TImage tImage = mTImageList.get(position);
                if (tImage != null) {
                    if (!TextUtils.isEmpty(tImage.getCompressPath())) {
                        Intent intent = new Intent(DurationManagementInputActivity.this, ViewPictureActivity.class);
                        intent.putExtra("file_path", tImage.getCompressPath());
                        startActivity(intent);
                        overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
                    } else {
                        showBottomDialog();
                    }
                }
            }
        });
        mUploadImageAdapter.setOnItemCancelListener(new UploadImageAdapter.ItemCancelListener() {
            @Override
            public void onItemCancel(int position) {
                // At the limit the placeholder was removed, so one is appended before deleting.
                // Example: 9 photos and no placeholder; append makes 10 items, removing one leaves
                // 8 photos plus the placeholder. Appending at the end keeps the position index
                // valid.
                if (mPicCount >= UPLOAD_LIMIT) {
                    mTImageList.add(TImage.of("", null));
                }

                // The map entry must go first, while the item can still be read by position.
                // Otherwise the deleted photo would still be uploaded and its URL sent.
                mUploadMap.remove(mTImageList.get(position).getCompressPath());
                mTImageList.remove(position);
                mPicCount--;
                mUploadImageAdapter.updateImageList(mTImageList);
            }
        });
        mRvUploadPhoto.setAdapter(mUploadImageAdapter);

        // Existing attachments are listed separately. The adapter is built on the record's own
        // list, so edits here change what getVerificationStr and the empty check read.
        if (mDurationManagementDetail.getVerificationInfoList() != null) {
            mVerificationInfAdapter = new VerificationInfAdapter(this, mDurationManagementDetail.getVerificationInfoList(), true);
            mRvFiles.setAdapter(mVerificationInfAdapter);
            mVerificationInfAdapter.setOnItemClickListener(new VerificationInfAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Bounds and null checks guard against a stale position after items were
                    // removed.
                    if (position < mDurationManagementDetail.getVerificationInfoList().size() && mDurationManagementDetail.getVerificationInfoList().get(position) != null) {
                        VerificationInf verificationInf = mDurationManagementDetail.getVerificationInfoList().get(position);
                        Log.i("misdev", "verificationInf:" + verificationInf.toString());
                        String url = verificationInf.getUrl();
                        // Type "c" opens the picture viewer with the remote URL. Every other type
                        // goes to FilePreViewActivity together with its type.
                        if ("c".equals(verificationInf.getType())) {
                            Intent intent = new Intent(DurationManagementInputActivity.this, ViewPictureActivity.class);
                            intent.putExtra("pic_url", url);
                            startActivity(intent);
                            overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
                        } else
                            FilePreViewActivity.startFilePreView(DurationManagementInputActivity.this, url, verificationInf.getType());
                    }
                }
            });

            mVerificationInfAdapter.setOnItemCancelClickListener(new VerificationInfAdapter.ItemCancelClickListener() {
                @Override
                public void onItemCancelClick(int position) {
                    if (position < mDurationManagementDetail.getVerificationInfoList().size()) {
                        // Removing from the record's list drops that attachment's URL from the
                        // next save request.
                        mDurationManagementDetail.getVerificationInfoList().remove(position);
                        mVerificationInfAdapter.updateVerificationInfList(mDurationManagementDetail.getVerificationInfoList());
                    }
                }
            });
        }

        workBenchViewModel.getTaskCommitResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> result) {
                if (result != null) {
                    Log.i("misdev", "getTaskCommitResult:" + result.toString());
                    // Codes -1001 and -1000 have their server message replaced by a localized one
                    // before it is shown.
                    if (result.getCode() == -1001) {
                        result.setMessage(getString(R.string.login_network_error));
                    } else if (result.getCode() == -1000) {
                        result.setMessage(getString(R.string.login_other_error));
                    }

                    if (!TextUtils.isEmpty(result.getMessage()))
                        CommonToast.getInstance().showToast(DurationManagementInputActivity.this, result.getMessage());

                    // On success the screen closes and an RxBus event with code 1004 is posted for
                    // other subscribers.
                    if (result.isSuccess()) {
                        finishWithAnim();
                        RxBus.getDefault().post(RxBean.instance(1004));
                    }
                }

                // The progress dialog is dismissed for every delivery, null results included.
                dismissProgressDialog();
            }
        });

        /**
         * 工期管理--填报--保存
         */
        workBenchViewModel.getDurationManagementSaveResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> result) {
                if (result != null) {
                    Log.i("misdev", "getTaskCommitResult:" + result.toString());
                    if (result.getCode() == -1001) {
                        result.setMessage(getString(R.string.login_network_error));
                    } else if (result.getCode() == -1000) {
                        result.setMessage(getString(R.string.login_other_error));
                    }

                    // In save mode a success toasts, closes the screen and posts event 1010. In
                    // submit mode it shows no toast and sends the submit request for the same
                    // record id, leaving the progress dialog up for the submit observer to
                    // dismiss.
                    if (result.isSuccess()) {
                        if (mIsSave) {
                            if (!TextUtils.isEmpty(result.getMessage()))
                                CommonToast.getInstance().showToast(DurationManagementInputActivity.this, result.getMessage());
                            finishWithAnim();
                            RxBus.getDefault().post(RxBean.instance(1010));
                        } else {
                            workBenchViewModel.requestDurationManagementInputSubmit(mToken, mType,
                                    mDurationManagementDetail.getId());
                        }
                    } else {
                        // Failure always toasts. Only submit mode dismisses here, because save
                        // mode is dismissed once below for every branch.
                        if (!TextUtils.isEmpty(result.getMessage()))
                            CommonToast.getInstance().showToast(DurationManagementInputActivity.this, result.getMessage());

                        if (!mIsSave) {
                            dismissProgressDialog();
                        }
                    }
                } else {
                    if (!mIsSave) {
                        dismissProgressDialog();
                    }
                }
                // A single dismiss covers success, failure and null results in save mode.
                if (mIsSave) {
                    dismissProgressDialog();
                }
            }
        });

        /**
         * 工期管理--填报--提交
         */
        workBenchViewModel.getDurationManagementSubmitResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> result) {
                if (result != null) {
                    Log.i("misdev", "getTaskCommitResult:" + result.toString());
                    if (result.getCode() == -1001) {
                        result.setMessage(getString(R.string.login_network_error));
                    } else if (result.getCode() == -1000) {
                        result.setMessage(getString(R.string.login_other_error));
                    }

                    // Unlike the save observer, the submit result's message is shown whether it
                    // succeeded or not.
                    if (!TextUtils.isEmpty(result.getMessage()))
                        CommonToast.getInstance().showToast(DurationManagementInputActivity.this, result.getMessage());

                    if (result.isSuccess()) {
                        finishWithAnim();
                        // After a successful submit, event 1011 is posted.
                        RxBus.getDefault().post(RxBean.instance(1011));
                    }
                }

                dismissProgressDialog();
            }
        });

        workBenchViewModel.getUploadImgResult().observe(this, new Observer<CommonResult<UploadImgResult>>() {
            @Override
            public void onChanged(CommonResult<UploadImgResult> result) {
                Log.i("misdev", "getUploadImgResult:" + result);
                // The upload result's message carries the file URL, and result.getName() is
                // matched against local file names. If any part is missing, the whole action is
                // reported as failed and the progress dialog is closed.
                if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.getMessage()) && result.getResult() != null
                        && !TextUtils.isEmpty(result.getResult().getName())) {
                    String name = result.getResult().getName();
                    // setUploadMap only returns true once every pending photo has a URL, so the
                    // save is sent once per batch. Example: with three files, the first two
                    // results return false and the third sends the save.
                    if (setUploadMap(name, result.getMessage())) {
                        StringBuilder url = new StringBuilder();
                        // Every map value is joined with a trailing comma, which the substring
                        // then strips. Example: values u1 and u2 give "u1,u2," and then "u1,u2".
                        for (String key : mUploadMap.keySet()) {
                            url.append(mUploadMap.get(key));
                            url.append(",");
                        }

                        String fileUrl = url.toString().substring(0, url.toString().length() - 1);
                        // The existing attachment URLs go in front, so the save carries both old
                        // and new files.
                        String verificationStr = getVerificationStr();
                        if (!TextUtils.isEmpty(verificationStr))
                            fileUrl = verificationStr + "," + fileUrl;

                        workBenchViewModel.requestDurationManagementInputSave(mToken, mType,
                                mDurationManagementDetail.getId(), mEtStartTime.getText().toString(),
                                mEtEndTime.getText().toString(), fileUrl, mEdtRemark.getEditableText().toString());
                    }
                } else {
                    CommonToast.getInstance().showToast(DurationManagementInputActivity.this, getString(R.string.toast_pic_upload_failed));
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Matches the uploaded file's name against the file name of each local path and fills only
     * entries that are still empty, so a URL already set is never overwritten. Two local files
     * with the same name would both get this URL. It returns true when, after the update, no entry
     * is empty.
     */
    private boolean setUploadMap(String name, String url) {
        boolean isAllUpload = true;
        for (String key : mUploadMap.keySet()) {
            String tempName = FileUtil.extractFileNameFromURL(key);
            if (name.equals(tempName) && TextUtils.isEmpty(mUploadMap.get(key))) {
                mUploadMap.put(key, url);
            }

            if (TextUtils.isEmpty(mUploadMap.get(key))) {
                isAllUpload = false;
            }
        }

        return isAllUpload;
    }

    /**
     * 弹框
     */
    private void showBottomDialog() {
        // Styled dialog pinned to the bottom edge at full width, with a custom animation.
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.dialog_custom_layout, null);

        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();

        bottomDialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // Only the remaining slots are passed on. Example: with 4 photos held, at most 5
                // more can be picked.
                uploadImage(UPLOAD_LIMIT - mPicCount, true);
            }
        });
        bottomDialog.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                uploadImage(UPLOAD_LIMIT - mPicCount, false);
            }
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
    }

    //抓取指定范围上传文件
    private void uploadImage(int canAddSize, boolean isFromCapture) {
        // The capture target is a file named by the current millis under a temp folder on external
        // storage. Its parent folder is created if missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Compression and pick options are applied before every pick, so each call uses the same
        // settings.
        configCompress(mTakePhoto);
        configTakePhotoOption(mTakePhoto);
        if (isFromCapture) {
            mTakePhoto.onPickFromCapture(imageUri);
        } else {
            // Only the gallery pick is given the slot limit. A capture always yields a single
            // image.
            mTakePhoto.onPickMultiple(canAddSize);
        }
    }

    @Override
    protected void setListener() {
        mClStartTime.setOnClickListener(this);
        mClEndTime.setOnClickListener(this);
        mEtStartTime.setOnClickListener(this);
        mEtEndTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    private void configCompress(TakePhoto takePhoto) {
        int maxHeight = 1000;
        int maxWidth = 1000;
        int maxSize = 1024000;
        CompressConfig config;
        // Luban compression caps images at 1000x1000 and a size value of 1024000.
        config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxHeight(maxHeight).setMaxWidth(maxWidth).setMaxSize(maxSize).create());
        // Keeping the raw file is what lets showImg scan a camera photo's original path into the
        // media store.
        config.enableReserveRaw(true);
        takePhoto.onEnableCompress(config, true);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses TakePhoto's own multi-select gallery, with the correct-image option on.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    @Override
    public void takeCancel() {
        // Cancel and failure only delegate to the base class, so the grid and map stay unchanged.
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Successful picks and captures both end up in showImg.
        showImg(result.getImages());
    }

    /**
     * New images go in just before the trailing placeholder. Example: [placeholder] plus 3 picks
     * gives index 0 and [a,b,c,placeholder]. At 9 photos the size is 10, 10 - 1 >= 9 holds, and
     * the placeholder is dropped.
     */
    private void showImg(ArrayList<TImage> list) {
        if (list != null) {
            mPicCount += list.size();
            int index = mTImageList.size() - 1;
            mTImageList.addAll(index, list);
            if (mTImageList.size() - 1 >= UPLOAD_LIMIT) {
                mTImageList.remove(mTImageList.size() - 1);
            }

            for (TImage tImage : list) {
                Log.i("misdev", "TImage:" + tImage.getCompressPath());
                // Each new photo is registered with an empty URL, which marks it for upload on the
                // next save or submit.
                mUploadMap.put(tImage.getCompressPath(), "");

                // Camera shots have their original file broadcast to the media scanner so they
                // show up in the gallery.
                if (tImage.getFromType() == TImage.FromType.CAMERA) {
                    Uri uri = Uri.fromFile(new File(tImage.getOriginalPath()));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
            mUploadImageAdapter.updateImageList(mTImageList);
        }
    }

    private String getMinStartDate() {
        // Two days is 2*24*3600*1000 = 172800000 ms. The long suffix keeps the product from
        // overflowing int, and the result is formatted as yyyy-MM-dd.
        long curMillis = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        return DateUtil.getDateByTimeMillis(curMillis, "yyyy-MM-dd");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_start_time:
            case R.id.et_start_time:
                // The start picker receives the current start and end texts, with an empty string
                // in the slot where the end picker passes getMinStartDate's value.
                String start_time = mEtStartTime.getText() != null ? mEtStartTime.getText().toString() : "";
                String end_time = mEtEndTime.getText() != null ? mEtEndTime.getText().toString() : "";
                mDateTimePicKDialog = new DateTimePickDialog(
                        this, start_time, "", end_time, true);

                mDateTimePicKDialog
                        .setOnDateCallBack(new IDateSet() {
                            @Override
                            public void onDateCallBack(String date) {
                                mEtStartTime.setText(date);
                            }
                        });

                mDateTimePicKDialog.dateTimePicKDialog();
                break;
            case R.id.cl_end_time:
            case R.id.et_end_time:
                // The end picker receives the current end text and the two-days-ago date, with an
                // empty string where the start picker passes the end time.
                String end_temp = mEtEndTime.getText() != null ? mEtEndTime.getText().toString() : "";
                String min_time = getMinStartDate();
                mDateTimePicKDialog = new DateTimePickDialog(
                        this, end_temp, min_time, "", true);

                mDateTimePicKDialog
                        .setOnDateCallBack(new IDateSet() {
                            @Override
                            public void onDateCallBack(String date) {
                                mEtEndTime.setText(date);
                            }
                        });

                mDateTimePicKDialog.dateTimePicKDialog();
                break;

            case R.id.btn_submit:
                // mIsSave must be set before saveOrSubmitAction, since that can send the save
                // request whose observer reads the flag.
                mIsSave = false;
                if (saveOrSubmitAction()) {
                    // The progress dialog is only shown when a request chain was actually started.
                    // The observers are what dismiss it.
                    showProgressDialog(getString(R.string.commit_ing));
                }
                break;

            case R.id.btn_save:
                mIsSave = true;
                if (saveOrSubmitAction())
                    showProgressDialog("保存中...");
                break;

            default:
                break;
        }
    }

    private boolean saveOrSubmitAction() {
        // Each validation failure shows a toast and returns false, so the caller shows no progress
        // dialog.
        if (mEtStartTime.getText() == null || TextUtils.isEmpty(mEtStartTime.getText().toString())) {
            CommonToast.getInstance().showToast(this, getString(R.string.toast_input_start_time));
            return false;
        }

        if (mEtEndTime.getText() == null || TextUtils.isEmpty(mEtEndTime.getText().toString())) {
            CommonToast.getInstance().showToast(this, getString(R.string.toast_input_start_time));
            return false;
        }

        // A missing record stops the action without a message.
        if (mDurationManagementDetail == null)
            return false;

        List<File> file_list = new ArrayList<>();
        // Collects every photo whose value is still empty as a file to upload. Ones uploaded by an
        // earlier attempt keep their URL and are not sent again.
        for (String key : mUploadMap.keySet()) {
            if (TextUtils.isEmpty(mUploadMap.get(key))) {
                Log.i("misdev", "image name:" + key);
                file_list.add(new File(key));
            }
        }

        // The record needs at least one image, either a new one (waiting to upload or uploaded) or
        // an attachment it already has.
        if (mUploadMap.size() == 0 && (mDurationManagementDetail.getVerificationInfoList() == null
                || mDurationManagementDetail.getVerificationInfoList().size() == 0)) {
            CommonToast.getInstance().showToast(this, "请至少上传一张图片~");
            return false;
        }

        // With nothing new to upload, the save is sent right away with the existing attachment
        // URLs and those of images already uploaded. Otherwise one upload is started per file, and
        // the upload observer sends the save once all of them have URLs.
        if (file_list.size() == 0) {
            // Starts from the attachment URLs and appends each stored photo URL. Example:
            // attachments "a1" and photos u1 and u2 give "a1,u1,u2". With no attachments the first
            // URL stands alone.
            String fileUrl = getVerificationStr();
            for (String key : mUploadMap.keySet()) {
                fileUrl = TextUtils.isEmpty(fileUrl) ? mUploadMap.get(key) : fileUrl + "," + mUploadMap.get(key);
            }
            workBenchViewModel.requestDurationManagementInputSave(mToken, mType,
                    mDurationManagementDetail.getId(), mEtStartTime.getText().toString(),
                    mEtEndTime.getText().toString(), fileUrl, mEdtRemark.getEditableText().toString());
        } else {
            for (File file : file_list) {
                // Each upload is reported separately to the upload observer, which sends the save
                // once the last one is filled in.
                workBenchViewModel.uploadImgWithUrl(mToken, file);
            }
        }

        return true;
    }

    /**
     * Joins the non-empty URLs of the record's current attachments with commas, skipping null
     * items. It returns an empty string when there are none, which callers check before adding a
     * separator.
     */
    private String getVerificationStr() {
        StringBuilder url = new StringBuilder();
        if (mDurationManagementDetail.getVerificationInfoList() != null && mDurationManagementDetail.getVerificationInfoList().size() > 0) {
            for (int i = 0; i < mDurationManagementDetail.getVerificationInfoList().size(); i++) {
                if (mDurationManagementDetail.getVerificationInfoList().get(i) != null && !TextUtils.isEmpty(mDurationManagementDetail.getVerificationInfoList().get(i).getUrl())) {
                    if (url.length() > 0) {
                        url.append(",");
                    }
                    url.append(mDurationManagementDetail.getVerificationInfoList().get(i).getUrl());
                }
            }
        }

        return url.toString();
    }
}
