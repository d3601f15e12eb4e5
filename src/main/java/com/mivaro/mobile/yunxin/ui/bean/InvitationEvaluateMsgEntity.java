package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 邀请评价 (content of the agent's invitation to rate the chat) as the server sends it; its callers
 * only decode it.
 */
public class InvitationEvaluateMsgEntity {

}
