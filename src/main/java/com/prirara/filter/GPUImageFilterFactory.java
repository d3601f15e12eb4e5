/*
 * Maps numeric filter ids to filter instances through two static lookups. The one-argument
 * overload builds filters that carry their own shaders. The three-argument overload passes
 * caller-supplied vertex and fragment shader source to the chosen class. The same id can mean
 * different filters in each overload: 200 is the screen output filter in one and the beauty filter
 * in the other. Any id without a case yields null, so callers must check the result.
 */
package com.prirara.filter;

public class GPUImageFilterFactory {

    /********************************************************************************
     *                  Complex filter which need be controlled directly.
     ********************************************************************************/
    public static GPUImageFilter createFilter(int id) {
        GPUImageFilter filter = null;
        switch (id) {
            case 2:
                filter = new GPUImageFilterOES2Sampler2D();
                break;
            case 117:
                filter = new GPUImageFilterRotation();
                break;
            case 130:
                // Id 130 gets built-in blend shaders. The vertex stage maps each pixel into the
                // overlay's space from param (width, height, centre x, centre y) and flips its
                // vertical axis. With param (0.5, 0.5, 0.5, 0.5), x = 0.25 maps to 0.5 + (0.25 -
                // 0.5) / 0.5 = 0, so the overlay spans 0.25 to 0.75 of the frame. The fragment
                // stage mixes the overlay over the first image by the overlay's alpha and always
                // writes alpha 1.
                filter = new GPUImageFilterBlendPictures("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform vec4 param;\nuniform float scale;\nvarying vec2 texture2Coordinae;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = (inputTextureCoordinate).xy;\n    float imageWidth = param.x;\n    float imageHeight = param.y;\n    float posX = param.z;\n    float posY = param.w;\n    float texture2CoordinaeX = 0.5 + (textureCoordinate.x - posX) / imageWidth;\n    float texture2CoordinaeY = 0.5 + (textureCoordinate.y - posY) / imageHeight;\n    texture2Coordinae = vec2(texture2CoordinaeX, 1.0 - texture2CoordinaeY);\n}",
                        "precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvarying mediump vec2 textureCoordinate;\nvarying vec2 texture2Coordinae;\nvoid main()\n{\n    mediump vec4 dest;\n    float alpha = texture2D(inputImageTexture2, texture2Coordinae).a;\n    dest.r = texture2D(inputImageTexture2, texture2Coordinae).r * alpha + texture2D(inputImageTexture, textureCoordinate).r * (1.0 - alpha);\n    dest.g = texture2D(inputImageTexture2, texture2Coordinae).g * alpha + texture2D(inputImageTexture, textureCoordinate).g * (1.0 - alpha);\n    dest.b = texture2D(inputImageTexture2, texture2Coordinae).b * alpha + texture2D(inputImageTexture, textureCoordinate).b * (1.0 - alpha);\n    dest.a = 1.0;\n    gl_FragColor = dest;\n}");
                break;
            case 200:
                filter = new GPUImageFilterOutput2Screen();
                break;
            case 201:
                filter = new GPUImageFilterOutput2Surface();
                break;
            // Unknown ids fall through to null.
            default:
                filter = null;
                break;
        }
        return filter;
    }

    /**
     * Shader source is not checked here; the strings are handed unchanged to the constructor of
     * the filter selected by id.
     */
    public static GPUImageFilter createFilter(int id, String vs, String fs) {
        GPUImageFilter filter = null;
        switch (id) {
            case 200:
                filter = new GPUImageFilterBeauty(vs, fs);
                break;

            case 100:
                filter = new GPUImageFilterColorContrast(vs, fs);
                break;

            case 101:
                filter = new GPUImageFilterColorInvert(vs, fs);
                break;

            case 102:
                filter = new GPUImageFilterColorHue(vs, fs);
                break;

            case 103:
                filter = new GPUImageFilterColorGamma(vs, fs);
                break;

            case 104:
                filter = new GPUImageFilterColorBrightness(vs, fs);
                break;

            case 105:
                filter = new GPUImageFilterColorSepia(vs, fs);
                break;

            case 106:
                filter = new GPUImageFilterColorGrayScale(vs, fs);
                break;

            case 107:
                filter = new GPUImageFilterColorSharpen(vs, fs);
                break;

            case 108:
                filter = new GPUImageFilterColorSaturation(vs, fs);
                break;

            case 109:
                filter = new GPUImageFilterColorExposure(vs, fs);
                break;

            case 110:
                filter = new GPUImageFilterColorHighlightShadow(vs, fs);
                break;

            case 111:
                filter = new GPUImageFilterColorMonochrome(vs, fs);
                break;

            case 112:
                filter = new GPUImageFilterColorRGB(vs, fs);
                break;

            // Id 113 creates the white balance filter, whose setParam takes the string keys
            // temperature and tint.
            case 113:
                filter = new GPUImageFilterColorWhiteBalance(vs, fs);
                break;

            case 114:
                filter = new GPUImageFilterColorBalance(vs, fs);
                break;

            case 115:
                filter = new GPUImageFilterColorFalse(vs, fs);
                break;

            /****************************去雾,RGB曲线,高斯与双边模糊***********************************************************/
            case 116:
                filter = new GPUImageFilterColorHaze(vs, fs);
                break;

            case 160:
                filter = new GPUImageFilterToneCurve(vs, fs);
                break;

            case 180:
                filter = new GPUImageFilterBlurGaussian(vs, fs);
                break;

            case 181:
                filter = new GPUImageFilterBlurBilateral(vs, fs);
                break;

            // Id 130 here uses the caller's shaders instead of the built-in blend pair from the
            // one-argument overload.
            case 130:
                filter = new GPUImageFilterBlendPictures(vs, fs);
                break;


            // Any other id returns null, including 2, 117 and 201, which only the one-argument
            // overload handles.
            default:
                filter = null;
                break;
        }
        return filter;
    }
}
