package com.selterel.image;

public final class R {

    public static final class string {

        /**
         * 应用名称
         */
        public static final int app_name = 0x7f0a0172;
    }

    public static final class attr {

        /**
         * 设置是否自动播放gif
         */
        public static final int snGifAutoPlay = 0x7f010398;

        /**
         * 圆角角度
         */
        public static final int snRoundRadios = 0x7f010399;

        /**
         * 圆形图片
         */
        public static final int snRoundCircle = 0x7f01039a;

        /**
         * 加载占位图资源
         */
        public static final int placeHolder = 0x7f01039b;

        /**
         * 加载失败占位图资源
         */
        public static final int errorHolder = 0x7f01039c;
    }

    public static final class styleable {

        public static final int[] sn_simple_image_style = {
                attr.snGifAutoPlay,
                attr.snRoundRadios,
                attr.snRoundCircle,
                attr.placeHolder,
                attr.errorHolder
        };

        /**
         * 设置是否自动播放gif
         * <p>
         * <p>This symbol is the offset where the {@link attr#snGifAutoPlay}
         * attribute's value can be found in the {@link #sn_simple_image_style} array.
         */
        public static final int sn_simple_image_style_snGifAutoPlay = 0x00000000;

        /**
         * 圆角角度
         * <p>
         * <p>This symbol is the offset where the {@link attr#snRoundRadios}
         * attribute's value can be found in the {@link #sn_simple_image_style} array.
         */
        public static final int sn_simple_image_style_snRoundRadios = 0x00000001;

        /**
         * 圆形图片
         * <p>
         * <p>This symbol is the offset where the {@link attr#snRoundCircle}
         * attribute's value can be found in the {@link #sn_simple_image_style} array.
         */
        public static final int sn_simple_image_style_snRoundCircle = 0x00000002;

        /**
         * 加载占位图资源
         * <p>
         * <p>This symbol is the offset where the {@link attr#placeHolder}
         * attribute's value can be found in the {@link #sn_simple_image_style} array.
         */
        public static final int sn_simple_image_style_placeHolder = 0x00000003;

        /**
         * 加载失败占位图资源
         * <p>
         * <p>This symbol is the offset where the
         * {@link attr#errorHolder} attribute's value can be found in the
         * {@link #sn_simple_image_style} array.
         */
        public static final int sn_simple_image_style_errorHolder = 0x00000004;
    }
}
