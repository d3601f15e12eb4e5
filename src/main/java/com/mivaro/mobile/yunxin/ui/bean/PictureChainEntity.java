package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 图片链 (content of a robot picture-link message): the title lines and the pictures, each with
 * the page a tap opens.
 */
public class PictureChainEntity {
    private DialogBean dialog;

    public DialogBean getDialog() {
        return dialog;
    }

    /** The card's title lines and pictures. */
    public static class DialogBean {
        private List<TitleBean> title;
        private List<ImgListBean> imgList;

        public List<TitleBean> getTitle() {
            return title;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        /** A title line. */
        public static class TitleBean {
            private String text;

            public String getText() {
                return text;
            }
        }

        /** A picture and what a tap on it does. */
        public static class ImgListBean {
            private String imgUrl;
            private EventBean event;

            public String getImgUrl() {
                return imgUrl;
            }

            public EventBean getEvent() {
                return event;
            }

            /** The page a tap opens. */
            public static class EventBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
