/*
 * Fetches the department list and paged staff lists for direct display, and runs a keyword search
 * that merges three requests into one list. searchByWord fires a department search and two staff
 * searches, one with the keyword as real name and one as work number. Each callback adds its rows
 * to mSearchList and sets its flag, and the merged list is published only once all three flags are
 * set. A counter tags each search so that callbacks from an older search are ignored. The
 * non-search requests publish their result, or a built failure result, straight to their own
 * LiveData.
 */
package com.alvatix.mis.ui.mode;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.DepartResult;
import com.alvatix.mis.dto.StaffResult;
import com.alvatix.mis.entity.ContactSearchEntity;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.common.HttpErrorCode;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.net.mgr.ContactHttpMgr;
import com.alvatix.mis.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactViewModel extends ViewModel {
    private MutableLiveData<CommonResult<List<DepartResult>>> departResult = new MutableLiveData<>();
    private MutableLiveData<CommonResult<StaffResult>> staffResult = new MutableLiveData<>();
    /**
     * Receives the merged search rows. The value posted is always mSearchList itself, so it is the
     * same object on every emission and is cleared by the next searchByWord.
     */
    private MutableLiveData<List<ContactSearchEntity>> contactSearchList = new MutableLiveData<>();
    /**
     * Row kinds in this list: type 0 is a department, type 1 is a staff member and type 2 is a
     * section header.
     */
    private List<ContactSearchEntity> mSearchList;
    /**
     * One flag per search request; each is set when that request answers for the current search,
     * whether it succeeds or fails.
     */
    private boolean mHasGetDepart;
    private boolean mHasGetReaName;
    private boolean mHasGetWorkNo;
    /**
     * Increases with every searchByWord. Each request carries the value that was current when it
     * was sent, and its callbacks act only while that value still matches.
     */
    private int mSearchCount = 0;

    ContactViewModel() {

    }

    /**
     * 获取部门列表结果
     */
    public LiveData<CommonResult<List<DepartResult>>> getDepartResult() {
        return departResult;
    }

    /**
     * 获取人员列表结果
     */
    public LiveData<CommonResult<StaffResult>> getStaffResult() {
        return staffResult;
    }

    /**
     * 获取查询人员结果
     */
    public LiveData<List<ContactSearchEntity>> getContactSearch() {
        return contactSearchList;
    }

    /**
     * 根据关键字查询
     * @param token
     * @param word
     */
    public void searchByWord(String token, String word) {
        // Clearing the shared list means rows left by the previous search never mix with the new
        // one.
        if (mSearchList == null) {
            mSearchList = new ArrayList<>();
        } else {
            mSearchList.clear();
        }
        // Example: starting a second search while the first is pending raises the counter from 1
        // to 2, so late answers tagged 1 return early and cannot set the new flags or add rows.
        mSearchCount++;
        mHasGetDepart = false;
        mHasGetReaName = false;
        mHasGetWorkNo = false;
        searchDepart(token, word, mSearchCount);
        // Both staff searches ask for page 1 with a page size of 9999. The keyword goes in the
        // realName slot here and in the workNo slot on the next line.
        searchStaffByRealName(token, 1, 9999, "", word, "", mSearchCount);
        searchStaffByWorkNo(token, 1, 9999, "", "", word, mSearchCount);
    }


    /**
     * searchByWord calls this with its current counter as index.
     */
    public void searchDepart(String token, String keyword, int index) {
        Log.i("devlog11", "searchDepart:" + keyword);
        ContactHttpMgr.searchDepartWithUrl(token, keyword, new IHttpResponse<CommonResult<List<DepartResult>>>() {
            @Override
            public void onError(Throwable throwable) {
                CommonResult<List<DepartResult>> data = new CommonResult<>();
                data.setSuccess(false);
                if (throwable instanceof NetException) {
                    data.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    data.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                // Only a failure for the current search counts. It marks the department part done
                // without adding rows, so the other two parts can still publish.
                if (mSearchCount != index) return;
                mHasGetDepart = true;
                if (mHasGetDepart && mHasGetReaName && mHasGetWorkNo) {
                    // setValue is only allowed on the main thread, so these callbacks must be
                    // delivered there.
                    contactSearchList.setValue(mSearchList);
                }
            }

            @Override
            public void onNext(CommonResult<List<DepartResult>> result) {
                Log.i("devlog11", "onNext:" + JsonUtil.toJson(result));
                if (mSearchCount != index) return;
                mHasGetDepart = true;
                if (result != null) {
                    List<DepartResult> resultList = result.getResult();
                    if (resultList != null) {
                        List<ContactSearchEntity> searchEntities = new ArrayList<>();
                        for (DepartResult depart : resultList) {
                            ContactSearchEntity entity = new ContactSearchEntity();
                            entity.setDepart(depart);
                            entity.setType(0);
                            searchEntities.add(entity);
                        }
                        // A header row is added only when there is at least one department, so an
                        // empty result adds nothing.
                        if (searchEntities.size() > 0) {
                            ContactSearchEntity entity = new ContactSearchEntity();
                            entity.setHead("组织");
                            entity.setType(2);
                            searchEntities.add(0, entity);
                        }
                        // Department rows are inserted at the front, so the 组织 section comes first
                        // whether this answer arrives before or after the staff answers.
                        mSearchList.addAll(0, searchEntities);
                    }
                }
                // Whichever callback sets the last of the three flags publishes; for example, if
                // the name and work-number answers came first, this department answer publishes
                // the full list.
                if (mHasGetDepart && mHasGetReaName && mHasGetWorkNo) {
                    contactSearchList.setValue(mSearchList);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 请求部门列表
     * @param token
     */
    public void requestDepartList(String token) {
        // Feeds departResult directly and does not use the search counter or flags.
        ContactHttpMgr.requestDepartWithUrl(token, new IHttpResponse<CommonResult<List<DepartResult>>>() {
            @Override
            public void onError(Throwable throwable) {
                Log.i("devlog11", "onError:" + throwable.toString());
                CommonResult<List<DepartResult>> data = new CommonResult<>();
                data.setSuccess(false);
                if (throwable instanceof NetException) {
                    data.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    data.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                departResult.setValue(data);
            }

            @Override
            public void onNext(CommonResult<List<DepartResult>> result) {
                Log.i("devlog11", "onNext:" + JsonUtil.toJson(result));
                departResult.setValue(result);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 根据工号搜索
     * @param token
     * @param pageNum
     * @param pageSize
     * @param orgCode
     * @param realName
     * @param workNo
     * @param index
     */
    public void searchStaffByWorkNo(String token, int pageNum, int pageSize, String orgCode, String realName, String workNo, int index) {
        ContactHttpMgr.requestStaffListWithUrl(token, pageNum, pageSize, orgCode, realName, workNo, new IHttpResponse<CommonResult<StaffResult>>() {
            @Override
            public void onError(Throwable throwable) {
                // A stale answer returns before touching the flag, so it cannot complete the
                // current search.
                if (mSearchCount != index) return;
                mHasGetWorkNo = true;
                Log.i("devlog11", "onError:" + throwable.toString());
                CommonResult<StaffResult> data = new CommonResult<>();
                data.setSuccess(false);
                if (throwable instanceof NetException) {
                    data.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    data.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                if (mHasGetDepart && mHasGetReaName && mHasGetWorkNo) {
                    contactSearchList.setValue(mSearchList);
                }
            }

            @Override
            public void onNext(CommonResult<StaffResult> result) {
                Log.i("devlog11", "searchStaffByWorkNo onNext:" + JsonUtil.toJson(result));
                if (mSearchCount != index) return;
                mHasGetWorkNo = true;
                if (result != null && result.getResult() != null) {
                    List<StaffResult.RecordsBean> staffList = result.getResult().getRecords();
                    if (staffList != null) {
                        List<ContactSearchEntity> searchEntities = new ArrayList<>();
                        for (StaffResult.RecordsBean staff : staffList) {
                            ContactSearchEntity entity = new ContactSearchEntity();
                            entity.setStaff(staff);
                            entity.setType(1);
                            searchEntities.add(entity);
                        }
                        if (searchEntities.size() > 0) {
                            ContactSearchEntity entity = new ContactSearchEntity();
                            entity.setHead("工号");
                            entity.setType(2);
                            // Staff sections are appended in arrival order. If the work-number
                            // answer comes before the name answer, the rows read 工号 section then
                            // 姓名 section, otherwise the reverse, with the department section still
                            // first. No duplicates are removed between the two sections.
                            mSearchList.add(entity);
                        }
                        mSearchList.addAll(searchEntities);
                    }
                }
                if (mHasGetDepart && mHasGetReaName && mHasGetWorkNo) {
                    contactSearchList.setValue(mSearchList);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 根据姓名搜索
     * @param token
     * @param pageNum
     * @param pageSize
     * @param orgCode
     * @param realName
     * @param workNo
     * @param index
     */
    public void searchStaffByRealName(String token, int pageNum, int pageSize, String orgCode, String realName, String workNo, int index) {
        // Works like searchStaffByWorkNo except for the header text and flag; the keyword reaches
        // the server through the realName argument.
        ContactHttpMgr.requestStaffListWithUrl(token, pageNum, pageSize, orgCode, realName, workNo, new IHttpResponse<CommonResult<StaffResult>>() {
            @Override
            public void onError(Throwable throwable) {
                if (mSearchCount != index) return;
                mHasGetReaName = true;
                Log.i("devlog11", "onError:" + throwable.toString());
                CommonResult<StaffResult> data = new CommonResult<>();
                data.setSuccess(false);
                if (throwable instanceof NetException) {
                    data.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    data.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                if (mHasGetDepart && mHasGetReaName && mHasGetWorkNo) {
                    contactSearchList.setValue(mSearchList);
                }
            }

            @Override
            public void onNext(CommonResult<StaffResult> result) {
                Log.i("devlog11", "onNext:" + JsonUtil.toJson(result));
                if (mSearchCount != index) return;
                mHasGetReaName = true;
                if (result != null && result.getResult() != null) {
                    List<StaffResult.RecordsBean> staffList = result.getResult().getRecords();
                    if (staffList != null) {
                        List<ContactSearchEntity> searchEntities = new ArrayList<>();
                        for (StaffResult.RecordsBean staff : staffList) {
                            ContactSearchEntity entity = new ContactSearchEntity();
                            entity.setStaff(staff);
                            entity.setType(1);
                            searchEntities.add(entity);
                        }
                        if (searchEntities.size() > 0) {
                            ContactSearchEntity entity = new ContactSearchEntity();
                            entity.setHead("姓名");
                            entity.setType(2);
                            mSearchList.add(entity);
                        }
                        mSearchList.addAll(searchEntities);
                    }
                }
                if (mHasGetDepart && mHasGetReaName && mHasGetWorkNo) {
                    contactSearchList.setValue(mSearchList);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 请求人员列表
     * @param token
     * @param pageNum
     * @param pageSize
     * @param orgCode
     * @param realName
     * @param workNo
     */
    public void requestStaffList(String token, int pageNum, int pageSize, String orgCode, String realName, String workNo) {
        // Publishes each page to staffResult unchanged; this path does not use the search counter
        // or flags.
        ContactHttpMgr.requestStaffListWithUrl(token, pageNum, pageSize, orgCode, realName, workNo, new IHttpResponse<CommonResult<StaffResult>>() {
            @Override
            public void onError(Throwable throwable) {
                Log.i("devlog11", "onError:" + throwable.toString());
                CommonResult<StaffResult> data = new CommonResult<>();
                data.setSuccess(false);
                if (throwable instanceof NetException) {
                    data.setCode(HttpErrorCode.NETWORK_ERROR);
                } else {
                    data.setCode(HttpErrorCode.UNKNOWN_ERROR);
                }
                staffResult.setValue(data);
            }

            @Override
            public void onNext(CommonResult<StaffResult> result) {
                Log.i("devlog11", "onNext:" + JsonUtil.toJson(result));
                staffResult.setValue(result);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
