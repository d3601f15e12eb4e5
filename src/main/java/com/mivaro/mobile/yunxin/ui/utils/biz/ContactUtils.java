/*
 * Static helpers that turn contact fields into display text and codes: a display name picked by
 * priority from the remark name, nickname and phone name, a numeric sex code from a Chinese gender
 * word, and a source label from the contact's fromType. No state is shared, and null or unmatched
 * input gives "" or -1.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;

/**
 * 联系人相关的转换工具
 */
public class ContactUtils {

    /*** Tag*/
    private final static String TAG = "ContactUtils";

    /**
     * A non-empty remark name wins. Otherwise, when isAutoNick is "1", a contact who added me with
     * verification text shows the nickname, and a contact with fromType 4 or isInPhone 1 shows the
     * phone name.
     */
    public static String getDisplayName(ContactEntity entity) {
        SuningLog.i(TAG, "entity=" + entity);
        if (entity == null) {
            return "";
        }
        if (!TextUtils.isEmpty(entity.getRemarksName())) {
            return entity.getRemarksName();
        } else if ("1".equals(entity.getIsAutoNick())) {
            if (entity.getIsAddedMe() == 1 && !TextUtils.isEmpty(entity.getVerificationInfo())) {
                // The nickname is returned without an emptiness check, so the result can be empty.
                return entity.getNickName();
            } else if (entity.getFromType() == 4 || entity.getIsInPhone() == 1) {
                // 来源为手机联系人
                return entity.getPhoneName();
            } else if (!TextUtils.isEmpty(entity.getNickName())) {
                return entity.getNickName();
            }
        } else if (!TextUtils.isEmpty(entity.getNickName())) {
            return entity.getNickName();
        }
        // Also reached when isAutoNick is "1" and none of its inner branches matched.
        return "";
    }

    /**
     * 性别文字转换为性别编码：-1 未知，0 保密，1 男，2 女
     */
    public static int getSexFromGender(String gender) {
        // Null and "" both map to -1, the same as "未知".
        if (TextUtils.isEmpty(gender)) {
            return -1;
        }
        if (gender.equals("未知")) {
            return -1;
        } else if (gender.equals("保密")) {
            return 0;
        } else if (gender.equals("男")) {
            return 1;
        } else if (gender.equals("女")) {
            return 2;
        }
        return -1;
    }

    /**
     * 根据来源，给出显示的信息
     */
    public static String getContactAddFrom(ContactEntity entity) {

        if (entity == null) {
            return "";
        }

        // Types 0 and 3 give the same label, and an unlisted type such as 8 gives "".
        if (1 == entity.getFromType()) {
            return "群聊";
        } else if (0 == entity.getFromType()) {
            return "账号搜索";
        } else if (2 == entity.getFromType()) {
            return "扫一扫";
        } else if (3 == entity.getFromType()) {
            return "账号搜索";

        } else if (6 == entity.getFromType()) {
            return "朋友验证消息";
        } else if (4 == entity.getFromType()) {
            return "手机联系人";
        } else if (5 == entity.getFromType()) {
            return "好友推荐";
        } else if (7 == entity.getFromType()) {
            return "易购好友";
        }
        return "";
    }

}
