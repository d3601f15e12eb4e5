package com.mivaro.mobile.yunxin.ui.bean.robot;

/**
 * 机器人消息模板 (JSON in a robot message's content, parsed with Gson): the template code, its
 * init mode ("show", "openDialog") and the parts the robot cards draw.
 */
public class RobotMsgTemplate {

    private String templateCode;

    private String init;

    private String isClick;

    private String selectPosition;

    private boolean upOrDownAble;

    public String getTemplateCode() {
        return templateCode;
    }

    public String getInit() {
        return init;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public String getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(String selectPosition) {
        this.selectPosition = selectPosition;
    }

    public boolean isUpOrDownAble() {
        return upOrDownAble;
    }

    /**
     * What a click does: type "url" opens url; the bp* values are the statistics to record.
     */
    public static class EventObj {

        private String type;

        private String url;

        private String bpType;

        private String bpKeys;

        private String bpValues;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBpType() {
            return bpType;
        }

        public String getBpKeys() {
            return bpKeys;
        }

        public String getBpValues() {
            return bpValues;
        }
    }

    /**
     * A button: its text and its click event.
     */
    public static class ButtonObj {

        private String text;

        private EventObj event;

        public String getText() {
            return text;
        }

        public EventObj getEvent() {
            return event;
        }
    }

    /**
     * A command a template sends back: the text shown and the event it runs.
     */
    public static class Command {

        private String text;

        private EventObj event;
    }
}
