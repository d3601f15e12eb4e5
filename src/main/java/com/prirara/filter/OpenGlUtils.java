/*
 * Static GLES2 helpers. loadProgram compiles both shaders and links them, cleaning up at each
 * failed step. The texture helpers create or refill textures and leave no texture bound
 * afterwards. copyTexture copies pixels between two 2D textures through a framebuffer it creates
 * and then deletes. Each one changes the current GL bindings, so callers must rebind what they
 * need afterwards.
 */
package com.prirara.filter;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * GLES2 helpers: shader programs, textures and texture copies. All of them must run on a thread
 * with a current GL context.
 */
public class OpenGlUtils {
    private static final String TAG = "OpenGlUtils";

    /**
     * Marks an id with no texture behind it. GPUImageFilterColor also skips binding when the input
     * id is -1.
     */
    public static final int NO_TEXTURE = -1;

    /**
     * Returns the linked program, or 0 when a shader does not compile or the program does not link.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] link = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        // Deleting the shaders after linking only flags them; GL frees them when the program is
        // deleted. This happens on both paths, so no shader object is left over.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (link[0] <= 0) {
            Log.e(TAG, "loadProgram|link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "loadShader|compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * An external (OES) texture for the camera's SurfaceTexture.
     */
    public static int initTexture4Camera() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // The camera's SurfaceTexture needs the external OES target, so shaders sample it through
        // samplerExternalOES rather than sampler2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /**
     * An empty RGBA texture of the given size on the given target (GL_TEXTURE_2D), black.
     */
    public static int initEffectTexture(int width, int height, int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTextureParameters(target);
        GLES20.glBindTexture(target, 0);
        return textures[0];
    }

    /**
     * Uploads the bitmap into the texture, or into a new one when usedTexId is NO_TEXTURE, and
     * returns the texture id.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        int[] textures = new int[1];
        // A new texture gets linear filtering and edge clamping; a reused one keeps its old
        // parameters. texImage2D redefines the image, so the bitmap's size may differ from the
        // previous upload.
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setTextureParameters(GLES20.GL_TEXTURE_2D);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            textures[0] = usedTexId;
        }
        // Binding 0 leaves no 2D texture bound, so later calls cannot change this texture by
        // accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Copies the whole source texture into the destination texture of the same size through a
     * temporary framebuffer.
     */
    public static void copyTexture(int width, int height, int srcTexId, int dstTexId) {
        int[] frameBuffers = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        // The source becomes the read buffer of the temporary framebuffer. glCopyTexSubImage2D
        // then copies the width-by-height region from corner 0,0 into the destination, which must
        // already have storage at least that large.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, srcTexId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dstTexId);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The default framebuffer is bound afterwards, not whatever the caller had bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
    }

    public static void deleteTexture(int texId) {
        // Skips the NO_TEXTURE sentinel so no GL call is made with the id -1.
        if (texId != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texId}, 0);
        }
    }

    static void setTextureParameters(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp-to-edge wrapping is what GLES2 requires for textures whose sizes are not powers of
        // two, such as preview-sized framebuffers.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
