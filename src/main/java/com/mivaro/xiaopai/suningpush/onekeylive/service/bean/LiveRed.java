/*
 * Models a response envelope: result and msg strings wrapped around a nested Red payload, with
 * getters and setters only. Red carries nine String fields and has its own toString. LiveRed does
 * not override toString, so printing it shows only its class name and hash code.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.bean;

import java.io.Serializable;

/**
 * Serialization reaches through data, so Red must be serializable as well, which it is.
 */
public class LiveRed implements Serializable{

    /**
     * result is text, not a number or boolean, so callers must compare it as a string, and it
     * stays null until set.
     */
    private String result;
    private String msg;
    private Red data;

    public void setResult(String result) {
        this.result = result;
    }

    public String  getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public Red getData() {
        return data;
    }

    public void setData(Red data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each Red holds a reference to an enclosing LiveRed; it can only
     * be built from an outer instance, and serializing a Red on its own also writes that LiveRed.
     */
    public class Red implements Serializable{

        private String hasRed;
        private String recordId;
        private String redOrderNo;
        /**
         * openDelay and sendAmount are Strings, so any timing or amount arithmetic needs parsing,
         * with null and malformed text handled by the caller.
         */
        private String openDelay;
        private String state;
        private String sendAmount;
        private String helperCustNum;
        private String helperNickName;
        private String helperHeadPortrait;

        public String getHasRed() {
            return hasRed;
        }

        public void setHasRed(String hasRed) {
            this.hasRed = hasRed;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getRedOrderNo() {
            return redOrderNo;
        }

        public void setRedOrderNo(String redOrderNo) {
            this.redOrderNo = redOrderNo;
        }

        public String getOpenDelay() {
            return openDelay;
        }

        public void setOpenDelay(String openDelay) {
            this.openDelay = openDelay;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSendAmount() {
            return sendAmount;
        }

        public void setSendAmount(String sendAmount) {
            this.sendAmount = sendAmount;
        }

        public String getHelperCustNum() {
            return helperCustNum;
        }

        public void setHelperCustNum(String helperCustNum) {
            this.helperCustNum = helperCustNum;
        }

        public String getHelperNickName() {
            return helperNickName;
        }

        public void setHelperNickName(String helperNickName) {
            this.helperNickName = helperNickName;
        }

        public String getHelperHeadPortrait() {
            return helperHeadPortrait;
        }

        public void setHelperHeadPortrait(String helperHeadPortrait) {
            this.helperHeadPortrait = helperHeadPortrait;
        }

        /**
         * Quotes each field, so a null value and the text "null" both appear as 'null'.
         */
        @Override
        public String toString() {
            return "Red{" +
                    "hasRed='" + hasRed + '\'' +
                    ", recordId='" + recordId + '\'' +
                    ", redOrderNo='" + redOrderNo + '\'' +
                    ", openDelay='" + openDelay + '\'' +
                    ", state='" + state + '\'' +
                    ", sendAmount='" + sendAmount + '\'' +
                    ", helperCustNum='" + helperCustNum + '\'' +
                    ", helperNickName='" + helperNickName + '\'' +
                    ", helperHeadPortrait='" + helperHeadPortrait + '\'' +
                    '}';
        }
    }
}
