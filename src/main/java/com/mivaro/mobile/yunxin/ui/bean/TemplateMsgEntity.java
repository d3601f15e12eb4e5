package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 模板消息 (content of a friend-chat message of type 142, shown as a card, or 143, which updates
 * the card of the same id): the card's title, description lines and buttons.
 */
public class TemplateMsgEntity {
    private String id;
    private ContentObj customerContent;

    public String getId() {
        return id;
    }

    public ContentObj getCustomerContent() {
        return customerContent;
    }

    /** The card: a title, description lines and buttons */
    public static class ContentObj {
        private TextObj title;
        private List<TextObj> description;
        private List<ButtonObj> buttons;

        public TextObj getTitle() {
            return title;
        }

        public List<TextObj> getDescription() {
            return description;
        }

        public List<ButtonObj> getButtons() {
            return buttons;
        }
    }

    /** A line made of text pieces */
    public static class TextObj {
        private List<StringObj> text;

        public List<StringObj> getText() {
            return text;
        }
    }

    /** A text piece with its size (sp), colour (#rrggbb) and bold flag ("1") */
    public static class StringObj {
        private String text;
        private String size;
        private String color;
        private String bold;

        public String getText() {
            return text;
        }

        public String getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public String getBold() {
            return bold;
        }
    }

    /** A button: its text, colour and what a tap does */
    public static class ButtonObj {
        private String text;
        private String color;
        private EventObj event;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public EventObj getEvent() {
            return event;
        }
    }

    /** What a button tap does: the page to open and the statistics to record */
    public static class EventObj {
        private String url;
        private String bpType;
        private String bpKeys;
        private String bpValues;

        public String getUrl() {
            return url;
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
}
