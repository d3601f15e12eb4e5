/*
 * Orders group members for a pinyin-sorted list. Members whose first pinyin is "#" go after every
 * other member, and all remaining pairs compare by hump pinyin, ignoring case.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;

import java.util.Comparator;

/**
 * 按拼音排序：首字母为"#"的成员排在最后，其余按驼峰拼音忽略大小写排序
 */
public class PinYinComparator implements Comparator<GroupMemberEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int compare(GroupMemberEntity one, GroupMemberEntity two) {
        // When the patch proxy reports isSupported, its result replaces the comparison below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{one, two}, this, changeQuickRedirect, false, 29449, new Class[]{GroupMemberEntity.class, GroupMemberEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Only a mixed pair is decided here; two "#" members fall through to the text comparison.
        if (one.getFirstPinYin().equals("#") && !two.getFirstPinYin().equals("#")) {
            return 1;
        } else if (!one.getFirstPinYin().equals("#") && two.getFirstPinYin().equals("#")) {
            return -1;
        } else {
            return one.getHumpPinyin().compareToIgnoreCase(two.getHumpPinyin());
        }
    }
}
