/*
 * Mutable holder of one rating. Its opinion is a String meant to be compared against the five
 * constants below.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * The user's rating of a service session: the opinion (5 stars "very satisfied" down to 1 star
 * "very dissatisfied"), what was unsatisfying and a free description.
 */
public class EvaluationEntity {

    /**
     * Ratings are Strings, not ints, so checks must compare text. For example, "5".equals(opinion)
     * matches "5", but an opinion of " 5" would not.
     */
    public static final String OPTION_VALUE_VERY_MANYI = "5";
    public static final String OPTION_VALUE_MANYI = "4";
    public static final String OPTION_VALUE_YIBAN = "3";
    public static final String OPTION_VALUE_FMANYI = "2";
    public static final String OPTION_VALUE_VERY_FMANYI = "1";

    private String chatId;
    private String companyId;
    private String desp;
    private String msgId;
    private String opinion;
    private String unsatisfy;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getUnsatisfy() {
        return unsatisfy;
    }

    public void setUnsatisfy(String unsatisfy) {
        this.unsatisfy = unsatisfy;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public EvaluationEntity() {
    }

    /**
     * Parameter order is msgId, companyId, chatId, opinion, which differs from the field order.
     * All four are Strings, so swapped arguments still compile. desp and unsatisfy stay null until
     * their setters run.
     */
    public EvaluationEntity(String msgId, String companyId, String chatId, String opinion) {
        this.msgId = msgId;
        this.companyId = companyId;
        this.chatId = chatId;
        this.opinion = opinion;
    }

    public String getMsgId() {
        return msgId;
    }
}
