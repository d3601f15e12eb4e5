/*
 * Adds to BaseGroupEntity a list of rewards granted for joining a group, and each Reward carries
 * its amount as a string. No setter exists, so the list stays null unless something fills it
 * outside these methods.
 */
package com.mivaro.mobile.yunxin.groupchat.bean;

import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;

import java.util.List;

/**
 * 入群有礼：入群后发放的奖励
 */
public class EnterGroupWithGiftEntity extends BaseGroupEntity {

    private List<Reward> rewardList;

    public List<Reward> getRewardList() {
        return rewardList;
    }

    public static class Reward {
        private String rewardAmount;  //奖励云钻数

        public String getRewardAmount() {
            return rewardAmount;
        }
    }
}
