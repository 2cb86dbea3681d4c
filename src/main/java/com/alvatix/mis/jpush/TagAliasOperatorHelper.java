/*
 * Sends push alias and tag operations to JPush and logs what comes back. handleAction uses the
 * bean's isAliasAction flag and action code to choose setAlias, deleteAlias, setTags or cleanTags.
 * It passes on the caller's sequence so that a later result can be matched to its request. The
 * on...Result methods only log the sequence, the error code and the alias or tags; they return
 * nothing and start no retry. One instance is created eagerly and shared through getInstance.
 */
package com.alvatix.mis.jpush;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 推送别名与标签的设置入口；结果由 JPushReceiver 转交回来
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    /** 设置（覆盖）别名或标签 */
    public static final int ACTION_SET = 2;
    /** 删除别名 */
    public static final int ACTION_DELETE = 3;
    /** 清除所有标签 */
    public static final int ACTION_CLEAN = 4;

    /**
     * handleAction's parameter of the same name shadows this field, so the value passed in, not
     * this one, is the one sent to JPush.
     */
    public static int sequence = 1;

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final TagAliasOperatorHelper mInstance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return mInstance;
    }

    /**
     * isAliasAction decides which field handleAction reads: alias for alias actions and tags
     * otherwise, with the other field ignored.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }

    /**
     * A null bean returns silently. A pairing not covered by the branches sends nothing:
     * ACTION_CLEAN with isAliasAction true, or ACTION_DELETE with it false.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null) {
            return;
        }
        if (tagAliasBean.isAliasAction) {
            if (tagAliasBean.action == ACTION_SET) {
                // The alias is passed on as given, with no check here.
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
            } else if (tagAliasBean.action == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, sequence);
            }
        } else {
            if (tagAliasBean.action == ACTION_SET) {
                JPushInterface.setTags(context, sequence, tagAliasBean.tags);
            } else if (tagAliasBean.action == ACTION_CLEAN) {
                JPushInterface.cleanTags(context, sequence);
            }
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Only logs; a nonzero error code leads to no further action here.
        Log.i(TAG, "onTagOperatorResult sequence:" + jPushMessage.getSequence()
                + ", tags:" + jPushMessage.getTags() + ", errorCode:" + jPushMessage.getErrorCode());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "onCheckTagOperatorResult sequence:" + jPushMessage.getSequence()
                + ", errorCode:" + jPushMessage.getErrorCode());
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "onAliasOperatorResult sequence:" + jPushMessage.getSequence()
                + ", alias:" + jPushMessage.getAlias() + ", errorCode:" + jPushMessage.getErrorCode());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "onMobileNumberOperatorResult sequence:" + jPushMessage.getSequence()
                + ", errorCode:" + jPushMessage.getErrorCode());
    }
}
