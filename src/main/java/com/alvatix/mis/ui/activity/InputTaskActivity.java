/*
 * Lets the user record actual start and end times for a task record passed in the intent, attach
 * photos and submit the result. setData reads the record and token, fills the form and wires the
 * adapters and two LiveData observers. Photos picked through TakePhoto reach showImg, which adds
 * them to mTImageList for display and to mUploadMap as pending entries. On submit, each pending
 * file is uploaded. Each upload result fills one map entry through setUploadMap, and once none is
 * empty the commit request goes out with the old attachment URLs and the new photo URLs. The
 * commit observer shows the server message and, on success, closes the screen and posts an RxBus
 * event.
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
import com.alvatix.mis.dto.PPRecord;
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

import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class InputTaskActivity extends BasePhotoActivity implements View.OnClickListener {

    /**
     * Maximum number of picked photos. Once the count reaches it, the trailing placeholder slot is
     * dropped from the grid.
     */
    private static final int UPLOAD_LIMIT = 9;
    /**
     * Intent extra keys read in setData: the serialized PPRecord and the token sent with every
     * upload and commit request.
     */
    public static final String RECORD_DATA = "record_data";
    public static final String TOKEN = "token";
    private RecyclerView mRvUploadPhoto;
    private ConstraintLayout mClStartTime;
    private ConstraintLayout mClEndTime;
    private TextView mTvName;
    private EditText mEtStartTime;
    private EditText mEtEndTime;
    private Button mBtnSubmit;

    private WorkBenchViewModel workBenchViewModel;
    private PPRecord mRecord;
    private UploadImageAdapter mUploadImageAdapter;
    private VerificationInfAdapter mVerificationInfAdapter;
    /**
     * Picked images in display order. While fewer than UPLOAD_LIMIT are picked, the list ends with
     * one placeholder whose compress path is empty.
     */
    private List<TImage> mTImageList;
    /**
     * Maps each picked image's compress path to its uploaded URL. The value stays empty while the
     * image is still pending. Because it is a HashMap, iteration order, and so the order of URLs
     * in the commit, is not the order the photos were picked.
     */
    private Map<String, String> mUploadMap;
    private String mToken;
    /**
     * Number of real picked images, not counting the placeholder. It sets how many more the picker
     * may return.
     */
    private int mPicCount;
    private TakePhoto mTakePhoto;
    private DateTimePickDialog mDateTimePicKDialog;
    //显示附件
    private RecyclerView mRvFiles;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_input_task);
    }

    @Override
    protected void setView() {
        mRvUploadPhoto = findViewById(R.id.rv_upload_pic);
        mRvUploadPhoto.setHasFixedSize(true);
        mRvUploadPhoto.setNestedScrollingEnabled(false);
        // Three-column grid for photo thumbnails and the placeholder.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRvUploadPhoto.setLayoutManager(manager);

        mClStartTime = findViewById(R.id.cl_start_time);
        mClEndTime = findViewById(R.id.cl_end_time);
        mEtStartTime = findViewById(R.id.et_start_time);
        mEtEndTime = findViewById(R.id.et_end_time);

        mTvName = findViewById(R.id.tv_task_name);
        mBtnSubmit = findViewById(R.id.btn_submit);

        mRvFiles = findViewById(R.id.rv_files);
        mRvFiles.setLayoutManager(new LinearLayoutManager(this));
        mRvFiles.setHasFixedSize(true);
        mRvFiles.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            mRecord = (PPRecord) getIntent().getSerializableExtra(RECORD_DATA);
            mToken = getIntent().getStringExtra(TOKEN);
        }

        workBenchViewModel = new ViewModelProvider(this, new ViewModelFactory()).get(WorkBenchViewModel.class);


        //显示任务名
        if (mRecord != null) {
            String namePlan = mRecord.getPlanningProject_dictText();

            if (!TextUtils.isEmpty(namePlan)) {
                // Keeps only the text before the first literal asterisk, so "Plan A*extra" shows
                // as "Plan A". A name made only of asterisks splits into an empty array, so the
                // length check leaves it unchanged.
                String[] temp = namePlan.split("\\*");
                if (temp != null && temp.length >= 1) {
                    namePlan = temp[0];
                }
            }
            mTvName.setText(getString(R.string.task_name, namePlan));
        }

        //显示任务数据
        //开始时间
        if (!TextUtils.isEmpty(mRecord.getActualStartDate())) mEtStartTime.setText(mRecord.getActualStartDate());
        //结束时间
        if (!TextUtils.isEmpty(mRecord.getActualEndDate())) mEtEndTime.setText(mRecord.getActualEndDate());


        //初始化图片相关
        mTakePhoto = getTakePhoto();
        mTImageList = new ArrayList<>();
        mUploadMap = new HashMap<>();
        //第一张为空占位图
        mTImageList.add(TImage.of("", null));
        //初始化上传图片显示adapter
        mUploadImageAdapter = new UploadImageAdapter(this, mTImageList);
        mUploadImageAdapter.setOnItemClickListener(new UploadImageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Items with a compress path open the local file in the picture viewer. The
                // placeholder, whose path is empty, opens the source chooser.
                TImage tImage = mTImageList.get(position);
                if (tImage != null) {
                    if (!TextUtils.isEmpty(tImage.getCompressPath())) {
                        Intent intent = new Intent(InputTaskActivity.this, ViewPictureActivity.class);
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
                // At the limit the placeholder was removed, so it is appended again first. For
                // example, with 9 photos the list has 9 items; after append and removal it has 8
                // photos plus the placeholder. Appending at the end does not shift the index being
                // removed.
                if (mPicCount >= UPLOAD_LIMIT)
                    mTImageList.add(TImage.of("", null));
                // The map entry is dropped before the list entry, because the key is looked up
                // through the same position.
                mUploadMap.remove(mTImageList.get(position).getCompressPath());
                mTImageList.remove(position);
                mPicCount--;
                mUploadImageAdapter.updateImageList(mTImageList);
            }
        });
        mRvUploadPhoto.setAdapter(mUploadImageAdapter);


        //显示选择过的图片和文件
        if (mRecord.getVerificationInfList() != null) {
            mVerificationInfAdapter = new VerificationInfAdapter(this, mRecord.getVerificationInfList(), true);
            mRvFiles.setAdapter(mVerificationInfAdapter);
            mVerificationInfAdapter.setOnItemClickListener(new VerificationInfAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The bounds check guards against a position that is stale after an earlier
                    // removal from the same list.
                    if (position < mRecord.getVerificationInfList().size()) {
                        if (mRecord.getVerificationInfList().get(position) != null) {
                            VerificationInf verificationInf = mRecord.getVerificationInfList().get(position);
                            Log.i("liuqf", "verificationInf:" + verificationInf.toString());
                            String fileUrl = verificationInf.getUrl();
                            // Type "c" opens the remote URL in the picture viewer. Any other type
                            // goes to the file preview along with its type string.
                            if ("c".equals(verificationInf.getType())) {
                                Intent intent = new Intent(InputTaskActivity.this, ViewPictureActivity.class);
                                intent.putExtra("pic_url", fileUrl);
                                startActivity(intent);
                                overridePendingTransition(R.anim.silde_alpha_in, R.anim.silde_alpha_out);
                            } else
                                FilePreViewActivity.startFilePreView(InputTaskActivity.this, fileUrl, verificationInf.getType());
                        }
                    }
                }
            });
            mVerificationInfAdapter.setOnItemCancelClickListener(new VerificationInfAdapter.ItemCancelClickListener() {
                @Override
                public void onItemCancelClick(int position) {
                    if (position < mRecord.getVerificationInfList().size()) {
                        // Removes the item from the record's own list, so getVerificationStr
                        // leaves it out of the URLs sent at submit.
                        mRecord.getVerificationInfList().remove(position);
                        mVerificationInfAdapter.updateVerificationInfList(mRecord.getVerificationInfList());
                    }
                }
            });
        }

        //提交任务结果
        workBenchViewModel.getTaskCommitResult().observe(this, new Observer<CommonResult<Object>>() {
            @Override
            public void onChanged(CommonResult<Object> commonResult) {
                if (commonResult != null) {
                    Log.i("liuqf", "getTaskCommitResult:" + commonResult.toString());
                    // Code -1001 is replaced by the network-error string and -1000 by the generic
                    // error string before the toast is shown.
                    if (commonResult.getCode() == -1001) {
                        commonResult.setMessage(getString(R.string.login_network_error));
                    } else if (commonResult.getCode() == -1000) {
                        commonResult.setMessage(getString(R.string.login_other_error));
                    }

                    if (!TextUtils.isEmpty(commonResult.getMessage())) {
                        CommonToast.getInstance().showToast(InputTaskActivity.this, commonResult.getMessage());
                    }
                    if (commonResult.isSuccess()) {
                        // Only a successful commit closes the screen and posts RxBean 1004 to
                        // RxBus subscribers.
                        finishWithAnim();
                        RxBus.getDefault().post(RxBean.instance(1004));
                    }
                }
                // Runs for every emission, including null, so the submit progress dialog never
                // stays open after a commit reply.
                dismissProgressDialog();
            }
        });

        //上传图片结果监听
        workBenchViewModel.getUploadImgResult().observe(this, new Observer<CommonResult<UploadImgResult>>() {
            @Override
            public void onChanged(CommonResult<UploadImgResult> commonResult) {
                Log.i("liuqf", "getUploadImgResult:" + commonResult);
                // A usable upload result needs success, a non-empty message, which is taken as the
                // file URL, and a result name to match against the pending files.
                if (commonResult != null && commonResult.isSuccess()
                        && !TextUtils.isEmpty(commonResult.getMessage()) && commonResult.getResult() != null
                        && !TextUtils.isEmpty(commonResult.getResult().getName())) {
                    String imageName = commonResult.getResult().getName();
                    String imageUrl = commonResult.getMessage();

                    // The commit is sent only by the upload result that fills the last empty
                    // entry. Earlier results just store their URL.
                    boolean isAllUpload = setUploadMap(imageName, imageUrl);
                    if (isAllUpload) {
                        StringBuilder urlLisBuilder = new StringBuilder();
                        Iterator<String> iter = mUploadMap.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            urlLisBuilder.append(mUploadMap.get(key));
                            urlLisBuilder.append(",");
                        }

                        String url = urlLisBuilder.toString();
                        // Drops the trailing comma added after the last URL. For example, "u1,u2,"
                        // becomes "u1,u2".
                        url = url.substring(0, url.length() - 1);
                        // Existing attachment URLs go first and new photo URLs after them. If
                        // there are no attachments, the photo URLs are sent alone.
                        String extraUrl = getVerificationStr();

                        if (!TextUtils.isEmpty(extraUrl)) {
                            extraUrl = extraUrl + "," + url;
                        } else {
                            extraUrl = url;
                        }
                        workBenchViewModel.requestTaskCommitWithUrl(mToken, mRecord.getId(), mEtStartTime.getText().toString(),
                                mEtEndTime.getText().toString(), extraUrl);
                    }
                } else {
                    // A failed upload leaves its map entry empty, so results from the same submit
                    // can no longer complete the set. Pressing submit again re-uploads only the
                    // entries that are still empty.
                    CommonToast.getInstance().showToast(InputTaskActivity.this, getString(R.string.toast_pic_upload_failed));
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Stores url in every empty entry whose key's file name equals imageName, then reports whether
     * any entry is still empty. Replacing the value of an existing key does not change the map's
     * structure, so writing during the keySet iteration is allowed. Entries already holding a URL
     * are never overwritten.
     */
    private boolean setUploadMap(String imageName, String url) {
        boolean isAllUpload = true;
        Iterator<String> iter = mUploadMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = mUploadMap.get(key);
            if (imageName.equals(FileUtil.extractFileNameFromURL(key)) && TextUtils.isEmpty(value)) {
                mUploadMap.put(key, url);
            }
            value = mUploadMap.get(key);
            if (TextUtils.isEmpty(value)) {
                isAllUpload = false;
            }
        }
        return isAllUpload;
    }

    /**
     * Bottom-aligned, full-width dialog offering camera, gallery or cancel. Each button dismisses
     * it first.
     */
    private void showBottomDialog() {
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.dialog_custom_layout, null);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Passes the remaining free slots. For example, with 4 photos picked the picker
                // may return up to 5.
                uploadImage(UPLOAD_LIMIT - mPicCount, true);
            }
        });
        contentView.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                uploadImage(UPLOAD_LIMIT - mPicCount, false);
            }
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * The capture target is a timestamped jpg under the external storage "temp" folder, and the
     * folder is created when missing. imageLimit matters only for gallery picks; a capture yields
     * one image.
     */
    private void uploadImage(int imageLimit, boolean isFromCamera) {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Compression and picker options are reapplied before every pick, so each launch uses the
        // same settings.
        configCompress(mTakePhoto);
        configTakePhotoOption(mTakePhoto);
        if (isFromCamera) mTakePhoto.onPickFromCapture(imageUri);
        else mTakePhoto.onPickMultiple(imageLimit);
    }

    @Override
    protected void setListener() {
        mClStartTime.setOnClickListener(this);
        mClEndTime.setOnClickListener(this);
        mEtStartTime.setOnClickListener(this);
        mEtEndTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    private void configCompress(TakePhoto takePhoto) {
        // Luban limits are passed as 1024 * 1000 = 1,024,000 for size and 1000 for both width and
        // height. enableReserveRaw keeps the original file next to the compressed one.
        int maxSize = 1024 * 1000;
        int width = 1000;
        int height = 1000;
        CompressConfig config;
        config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxHeight(height).setMaxWidth(width).setMaxSize(maxSize).create());
        config.enableReserveRaw(true);
        takePhoto.onEnableCompress(config, true);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses the library's own gallery and asks it to correct image orientation.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Picked or captured images go into the grid and the pending-upload map.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        if (images != null) {

            // Inserts the new images before the placeholder. For example, with 7 photos (list size
            // 8), adding 2 gives size 10. Since 10 - 1 >= 9, the last item, the placeholder, is
            // removed.
            mPicCount += images.size();
            int lastIndex = mTImageList.size() - 1;
            mTImageList.addAll(lastIndex, images);
            if (mTImageList.size() - 1 >= UPLOAD_LIMIT) {
                mTImageList.remove(mTImageList.size() - 1);
            }
            for (TImage tImage : images) {
                Log.i("liuqf", "TImage:" + tImage.getCompressPath());
                // Each new image starts as pending, with an empty URL, keyed by its compress path.
                mUploadMap.put(tImage.getCompressPath(), "");
                if (tImage.getFromType() == TImage.FromType.CAMERA) {
                    File file = new File(tImage.getOriginalPath());
                    Uri uri = Uri.fromFile(file);
                    // Camera originals are announced to the media scanner so they appear in the
                    // device gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
            mUploadImageAdapter.updateImageList(mTImageList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_start_time:
            case R.id.et_start_time:
                // The start picker gets the current start text first and the end text as the
                // fourth argument. The end-time branch below swaps these, passing end first and
                // start third.
                String start = "";
                String end = "";
                if (mEtStartTime.getText() != null)
                    start = mEtStartTime.getText().toString();
                if (mEtEndTime.getText() != null)
                    end = mEtEndTime.getText().toString();
                mDateTimePicKDialog = new DateTimePickDialog(this, start, "", end, true);
                mDateTimePicKDialog.setOnDateCallBack(new IDateSet() {
                    @Override
                    public void onDateCallBack(String date) {
                        mEtStartTime.setText(date);
                    }
                });
                mDateTimePicKDialog.dateTimePicKDialog();
                break;
            case R.id.cl_end_time:
            case R.id.et_end_time:
                // start and end are declared in the case above and share the switch's scope, so
                // they are reset here rather than redeclared.
                start = "";
                end = "";
                if (mEtEndTime.getText() != null)
                    start = mEtEndTime.getText().toString();
                if (mEtStartTime.getText() != null)
                    end = mEtStartTime.getText().toString();
                mDateTimePicKDialog = new DateTimePickDialog(this, start, end, "", true);
                mDateTimePicKDialog.setOnDateCallBack(new IDateSet() {
                    @Override
                    public void onDateCallBack(String date) {
                        mEtEndTime.setText(date);
                    }
                });
                mDateTimePicKDialog.dateTimePicKDialog();
                break;
            case R.id.btn_submit:
                if (mEtStartTime.getText() == null || TextUtils.isEmpty(mEtStartTime.getText().toString())) {
                    CommonToast.getInstance().showToast(this, getString(R.string.toast_input_start_time));
                    return;
                }

                if (mEtEndTime.getText() == null || TextUtils.isEmpty(mEtEndTime.getText().toString())) {
                    CommonToast.getInstance().showToast(this, getString(R.string.toast_input_start_time));
                    return;
                }

                // The record is needed for its id in every request sent below.
                if (mRecord == null) return;

                // Only entries that have no URL yet are uploaded. Already uploaded photos are not
                // sent again.
                List<File> updateFileList = new ArrayList<>();
                Iterator<String> iter = mUploadMap.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = mUploadMap.get(key);
                    if (TextUtils.isEmpty(value)) {
                        Log.i("liuqf", "image name:" + key);
                        updateFileList.add(new File(key));
                    }
                }

                // With nothing pending, the commit goes straight out with the existing attachment
                // URLs and those of photos already uploaded.
                if (updateFileList.size() == 0) {
                    // If there are no photos at all, extraUrl is just the attachment string, which
                    // can be empty.
                    String extraUrl = getVerificationStr();
                    for (String key : mUploadMap.keySet()) {
                        extraUrl = TextUtils.isEmpty(extraUrl) ? mUploadMap.get(key) : extraUrl + "," + mUploadMap.get(key);
                    }
                    workBenchViewModel.requestTaskCommitWithUrl(mToken, mRecord.getId(), mEtStartTime.getText().toString(),
                            mEtEndTime.getText().toString(), extraUrl);
                } else {
                    for (File file : updateFileList) {
                        // One upload request per pending file. Each result arrives separately at
                        // the upload observer, which sends the commit once all are filled.
                        workBenchViewModel.uploadImgWithUrl(mToken, file);
                    }
                }

                // Shown for both paths. The commit observer or a failed upload dismisses it.
                showProgressDialog(getString(R.string.commit_ing));

                break;
        }
    }

    /**
     * Joins the URLs of non-null attachments that have a non-empty URL, using commas and no
     * trailing comma. For example, [a, null, b] gives "a,b". Returns an empty string when the list
     * is null, empty or has no usable URL.
     */
    private String getVerificationStr() {
        StringBuilder extraUrlBuilder = new StringBuilder();
        if (mRecord.getVerificationInfList() != null && mRecord.getVerificationInfList().size() > 0) {
            for (int i = 0; i < mRecord.getVerificationInfList().size(); i++) {
                if (mRecord.getVerificationInfList().get(i) != null && !TextUtils.isEmpty(mRecord.getVerificationInfList().get(i).getUrl())) {
                    if (extraUrlBuilder.length() > 0)
                        extraUrlBuilder.append(",");
                    extraUrlBuilder.append(mRecord.getVerificationInfList().get(i).getUrl());
                }
            }
        }
        return extraUrlBuilder.toString();
    }
}
