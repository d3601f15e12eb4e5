/*
 * Renders camera frames through a chain of GPU filters to the screen, and optionally to a second
 * recording surface, while a background HandlerThread applies configuration changes. Most public
 * setters post numbered messages to ProcessorHandler, whose on* methods build, tune and release
 * filters under shared locks; draw and draw2Surface read those same filters on whatever thread
 * calls them. draw converts the camera texture, runs the SN filters, keeps that pre-rotation
 * texture in mOutputTextureID, then rotates, overlays screen images and presents. draw2Surface
 * starts from mOutputTextureID, so it depends on draw having run for the frame. init must come
 * before any posting method, and status results go back through IEvent bundles carrying "event"
 * and "arg1".
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.prirara.filter.GPUImageFilter;
import com.prirara.filter.GPUImageFilterFactory;
import com.prirara.filter.GPUImageUtils;
import com.prirara.filter.OpenGlUtils;
import com.prirara.filter.Rotation;
import com.prirara.filter.SNImageFilter;
import com.prirara.filter.TemplateInfo;
import com.prirara.filter.TemplateUtils;
import com.prirara.filter.TemplateVideoEffect;
import com.prirara.filter.TemplateVideoEffectResource;
import com.prirara.filter.TextureRotationUtil;
import com.prirara.filter.VideoEffect;
import com.prirara.filter.VideoEffectParser;
import com.prirara.utils.FileReader;
import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GLDrawer2D {
	private static final String TAG = "GLDrawer2D";


	/**
	 * The pub mode decides how setSourceSize, onUpdateMirrorFilter and onCreateSurfaceFilter pick
	 * texture rotation and which calScale factor feeds which filter parameter; any value other
	 * than HORIZONTAL_SCREEN_PUB_MODE takes the vertical branch.
	 */
	public static final int HORIZONTAL_SCREEN_PUB_MODE = 0;
	public static final int VERTICAL_SCREEN_PUB_MODE = 1;
	/**
	 * Texture coordinates chosen by selectArray and copied into pTexCoord by setRotation; null
	 * until one of those runs.
	 */
	private float[] TEXCOORD = null;

	private Context mContext;

	private int screen_width;
	private int screen_height;

	private String mResourcePath;
	private int mSurfaceOrientation;

	private IEvent mEventCallback;
	private IFaceDetectEvent mFaceDetectEvent;
	private int mPubMode = HORIZONTAL_SCREEN_PUB_MODE;

	/**
	 * Guards the texture chain shared by draw and draw2Surface, chiefly mOutputTextureID, and also
	 * serialises zoom and mirror updates against it.
	 */
	private Object mSurfaceTextureLock = new Object();
	/**
	 * -1 means no texture; the release paths delete it only when it holds another value.
	 */
	private int usedTexId = -1;
	private int bmpTexId = -1;

	/**
	 * Set by the public readBufferPixelToBitmap and cleared by draw after one readback, both under
	 * mSnapLock.
	 */
	private boolean isSnap = false;
	private Object mSnapLock = new Object();

	/**
	 * Read by draw on every frame without a lock; while true, draw substitutes hide_tex for the
	 * filtered frame on both output paths.
	 */
	private boolean isHide = false;
	private boolean isReturnRGBA = false;

	/**
	 * While true, draw keeps presenting the frame it captured on the first paused draw.
	 */
	private boolean isPause = false;

	/**
	 * Written only when setVertex4Surface gets isFirstMv; 90 and 270 are swapped, so 90 stores 270
	 * and 270 stores 90, while 0 and 180 are kept as given.
	 */
	private int mRotate4Surface = 0;
	private boolean mIsFirstMv = false;

	/**
	 * -1 marks that no orientation has been set yet, so the first setOrientation only records the
	 * value and posts nothing.
	 */
	private int mOrientation = -1;

	/**
	 * Overwritten by createFilter with unrotated, vertically flipped coordinates before each
	 * template filter receives them.
	 */
	float TEXCOORD_TEMP[] = new float[] {0.0f, 0.0f,
			0.0f, 0.0f,
			0.0f, 0.0f,
			0.0f, 0.0f};

	private int mCameraTexture = -1;
	private int mCameraID = -1;
	/**
	 * True only right after setCameraID changed from one known id to another;
	 * onUpdateSurfaceFilterInfo uses it to decide whether to build the recording rotation filter.
	 */
	private boolean mSwitched = false;

	/**
	 * Set once onCreateSurfaceFilter has configured mFilterRotation4Recording; draw2Surface
	 * rotates only when this is true.
	 */
	private boolean mWithRotation = false;

	/**
	 * Created lazily in draw on the first hidden frame and reused for every later one.
	 */
	private int hide_tex = -1;
	/**
	 * Reset to -1 whenever draw runs unpaused, so each new pause captures a fresh frame.
	 */
	private int pause_tex = -1;


	/**
	 * Screen size from setInputSize; used by the screen output filter, the screen image filters
	 * and the snapshot readback.
	 */
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;

	/**
	 * Recording size from setOutputSize; used by onCreateSurfaceFilter, the surface image filters
	 * and addScreenImage.
	 */
	private int mOutputWidth = 0;
	private int mOutputHeight = 0;

	/**
	 * Camera source size from setSourceSize; every per-frame stage before the screen output works
	 * at this size.
	 */
	private int mPreviewWidth = 0;
	private int mPreviewHeight = 0;

	/**
	 * Template filters: the outer key is the template path given to addFilter, the inner key is
	 * each effect's name. Built, replaced and released on the handler thread under mFiltersLock.
	 */
	private ArrayMap<String, ArrayMap<String, GPUImageFilter>> mFilters =
			new ArrayMap<String, ArrayMap<String, GPUImageFilter>>();
	/**
	 * Maps each template path to the name of the first effect created for it; onSetFilterParam,
	 * onRemoveFilter and onUpdateFilterParameters test this map before touching mFilters.
	 */
	private ArrayMap<String, String> mFilterKeys = new ArrayMap<String, String>();

	/**
	 * Where the code nests locks it takes mDraw2SurfaceFilterLock, then mSurfaceTextureLock, then
	 * mImageFiltersLock; new code holding more than one should keep that order so it cannot
	 * deadlock against draw and draw2Surface.
	 */
	private Object mVertexLock = new Object();
	private Object mFiltersLock = new Object();
	private Object mDraw2SurfaceFilterLock = new Object();

	private GPUImageFilter mFilterOutput2Screen = null;
	private GPUImageFilter mFilterOutput2Surface = null;
	private GPUImageFilter mFilterOES2Sampler2D = null;
	private GPUImageFilter mFilterRotation = null;
	private GPUImageFilter mFilterRotation4Recording = null;

	/**
	 * Image overlays drawn by draw2Surface after the recording rotation, keyed by template;
	 * onAddImageFilter fills it when isScreen is false.
	 */
	private ArrayMap<String, GPUImageFilter> mImageFilters2Surface =
			new ArrayMap<String, GPUImageFilter>();
	/**
	 * Image overlays drawn by draw after mFilterRotation, on the screen path only.
	 */
	private ArrayMap<String, GPUImageFilter> mImageFilters2Screan =
			new ArrayMap<String, GPUImageFilter>();

	/**
	 * Filters that draw runs on the preview-sized texture before rotation, so their result reaches
	 * both the screen and, through mOutputTextureID, the recording path.
	 */
	private ArrayMap<String, SNImageFilter> mImageFilters =
			new ArrayMap<String, SNImageFilter>();

	/**
	 * Templates waiting for removal; draw closes them at the start of its next frame rather than
	 * onRemoveImageFilter closing them on the handler thread.
	 */
	private ArrayList<String> mRemoveFilters =
			new ArrayList<String>();

	private Object mImageFiltersLock = new Object();

	private IDetectEvent mDetectedFinished = null;
	private IDetectEvent mGestureFinished;

	/**
	 * Texture draw hands to draw2Surface: the output after the SN filters but before rotation and
	 * screen overlays, or hide_tex while hidden; -1 until draw first runs.
	 */
	private int mOutputTextureID = -1;

	/**
	 * Eight floats (8 * 4 bytes), four 2D coordinates, held in a direct buffer in native byte
	 * order as GL expects.
	 */
	private FloatBuffer pTexCoord = ByteBuffer.allocateDirect(8 * 4)
			.order(ByteOrder.nativeOrder())
			.asFloatBuffer();

	private FloatBuffer pVertex4Surface = ByteBuffer.allocateDirect(8 * 4)
			.order(ByteOrder.nativeOrder())
			.asFloatBuffer();

	private FloatBuffer pTexCoord4Surface = ByteBuffer.allocateDirect(8 * 4)
			.order(ByteOrder.nativeOrder())
			.asFloatBuffer();

	/**
	 * Mirror flag used when building the camera conversion coordinates; changed through
	 * updateMirrorFilter.
	 */
	private boolean ismirror;

	/**
	 * Looper thread that runs every on* configuration step; created by init and stopped by
	 * release.
	 */
	private HandlerThread mThread;
	private ProcessorHandler mHandler;

	public void setDrawerCallback(IEvent callback) {
		mEventCallback = callback;
	}

	/**
	 * Posts message 18 only when an orientation was set before and the new one differs, e.g. 0
	 * then 90 posts while 90 then 90 does not; the field is updated either way.
	 */
	public void setOrientation(int orientation) {
		if(mOrientation != -1 && mOrientation != orientation && mHandler != null) {
			Message msg = Message.obtain();
			msg.what = 18;
			msg.arg1 = orientation;
			mHandler.sendMessage(msg);
		}
		mOrientation = orientation;
	}

	/**
	 * mSurfaceOrientation is always recorded, but mRotate4Surface changes only when isFirstMv is
	 * true.
	 */
	public void setVertex4Surface(int orientation, boolean isFirstMv) {
		mSurfaceOrientation = orientation;
		mIsFirstMv = isFirstMv;
		if(isFirstMv) {
			mRotate4Surface = orientation;
			if(orientation == 90 || orientation == 270) {
				mRotate4Surface = (orientation + 180) % 360;
			}
		}
	}

	void setVertex4Preview(int mode) {
		selectArray(mode);
	}

	/**
	 * Every mode, including values outside 0 to 3, selects GLDrawer2DUtils.TEXCOORD0.
	 */
	private void selectArray(int mode) {
		switch (mode) {
			case 0:
				TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
				break;
			case 1:
				TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
				break;
			case 2:
				TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
				break;
			case 3:
				TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
				break;
			default:
				TEXCOORD = GLDrawer2DUtils.TEXCOORD0;
				break;
		}
	}

	/**
	 * Values carried in msg.arg1 of message 5 so onUpdateFilterParameters knows which bundle
	 * getter to read.
	 */
	static int PARAM_TYPE_INT = 0;
	static int PARAM_TYPE_FLOAT = 1;

	/**
	 * Only the pub mode is kept; mirroring starts off and the logo filter starts absent.
	 */
	public GLDrawer2D(boolean use_keep, int pubMode) {
		mPubMode = pubMode;
		ismirror = false;
		mFilterLogo = null;
	}

	public void setContext(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Must run before any method that posts to mHandler, since posts are skipped while it is null.
	 * A second call keeps the existing thread and adds only missing filters.
	 */
	public void init(int source) {
		createFilter4InputSource(source);

		if(mThread == null) {
			mThread = new HandlerThread("d2dhthread");
			mThread.start();
			mHandler = new ProcessorHandler(mThread.getLooper());
		}
	}

	/**
	 * Source 0 adds the camera conversion filter; with any other source draw passes the input
	 * texture straight on. The screen output and rotation filters are created for every source,
	 * each only if missing, and are configured later by setSourceSize.
	 */
	private void createFilter4InputSource(int source) {
		switch (source) {
			case 0:
				if(mFilterOES2Sampler2D == null) {
					mFilterOES2Sampler2D = GPUImageFilterFactory.createFilter(2);
				}
				break;
			default:
				break;
		}

		if(mFilterOutput2Screen == null) {
			mFilterOutput2Screen = GPUImageFilterFactory.createFilter(200);
		}
		if(mFilterRotation == null) {
			mFilterRotation = GPUImageFilterFactory.createFilter(117);
		}
	}

    /**
     * quitSafely lets messages already due finish before the looper stops, while the older quit
     * drops them. Nulling mHandler turns later public posts into no-ops; no filter or texture is
     * released here.
     */
    public void release(String reason) {
        if(mThread != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mThread.quitSafely();
            } else {
                mThread.quit();
            }
            mHandler = null;
            mThread = null;
        }
    }

	/**
	 * Handles message 14 on the handler thread: releases every template filter, then each fixed
	 * filter, nulling each so a second pass skips it; mFilters itself ends up null.
	 */
	private void onRelease() {
		Log.e(TAG, "GLDrawer2D||onRelease");

		if(mFilters != null) {

			Iterator<ArrayMap<String, GPUImageFilter>> it = mFilters.values().iterator();
			while(it.hasNext()) {
				ArrayMap<String, GPUImageFilter> secondLevel = it.next();

				Iterator<GPUImageFilter> itSecondLevel = secondLevel.values().iterator();
				while(itSecondLevel.hasNext()) {
					GPUImageFilter filter = itSecondLevel.next();
					filter.release();
				}
			}

			mFilters.clear();
			mFilters = null;
		}

		if(mFilterOutput2Screen != null) {
			mFilterOutput2Screen.release();
			mFilterOutput2Screen = null;
		}
		if(mFilterOES2Sampler2D != null) {
			mFilterOES2Sampler2D.release();
			mFilterOES2Sampler2D = null;
		}
		if (mFilterRotation != null) {
			mFilterRotation.release();
			mFilterRotation = null;
		}
		if (mFilterRotation4Recording != null) {
			mFilterRotation4Recording.release();
			mFilterRotation4Recording = null;
		}
		if (mFilterOutput2Surface != null) {
			mFilterOutput2Surface.release();
			mFilterOutput2Surface = null;
		}

		if(usedTexId != -1) {
			OpenGlUtils.deleteTexture(usedTexId);
		}
	}

	/**
	 * Same teardown as onRelease but on the calling thread; it holds mFiltersLock only around the
	 * template maps and also empties mFilterKeys.
	 */
	public void releaseGPUImageFilters() {
		synchronized(mFiltersLock) {
			if(mFilters != null) {

				Iterator<ArrayMap<String, GPUImageFilter>> it = mFilters.values().iterator();
				while(it.hasNext()) {
					ArrayMap<String, GPUImageFilter> secondLevel = it.next();

					Iterator<GPUImageFilter> itSecondLevel = secondLevel.values().iterator();
					while(itSecondLevel.hasNext()) {
						GPUImageFilter filter = itSecondLevel.next();
						filter.release();
					}
				}

				mFilters.clear();
				mFilters = null;
				mFilterKeys.clear();
			}
		}

		if(mFilterOutput2Screen != null) {
			mFilterOutput2Screen.release();
			mFilterOutput2Screen = null;
		}
		if(mFilterOES2Sampler2D != null) {
			mFilterOES2Sampler2D.release();
			mFilterOES2Sampler2D = null;
		}
		if (mFilterRotation != null) {
			mFilterRotation.release();
			mFilterRotation = null;
		}
		if (mFilterRotation4Recording != null) {
			mFilterRotation4Recording.release();
			mFilterRotation4Recording = null;
		}
		if (mFilterOutput2Surface != null) {
			mFilterOutput2Surface.release();
			mFilterOutput2Surface = null;
		}

		if(usedTexId != -1) {
			OpenGlUtils.deleteTexture(usedTexId);
		}
	}

	public void setInputSize(int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
	}

	/**
	 * Crops texture coordinates so the source fills the preview aspect. E.g. preview 1280x720
	 * (ratio 1.78) and source 640x480 (0.75): cropWidth = 720 * 640 / 480 = 960, ratioWidth =
	 * 0.75, distHorizontal = 0.125, distVertical = 0, so x edges become 0.125 and 0.875. srcRatio
	 * uses min over max, so it ignores source orientation; previewRatio does not.
	 */
	private float[] adjustSize(int srcWidth, int srcHeight, int orientation, boolean flipHorizontal, boolean flipVertical) {
		float[] rotation = TextureRotationUtil.getRotation(Rotation.fromInt(orientation), flipHorizontal, flipVertical);
		float previewRatio = (float) mPreviewWidth / mPreviewHeight;
		float srcRatio = (float) Math.min(srcWidth, srcHeight) / Math.max(srcWidth, srcHeight);
		float cropWidth;
		float cropHeight;
		if(previewRatio > srcRatio) {
			cropWidth = (float) (mPreviewHeight * srcWidth) / srcHeight;
			cropHeight = mPreviewHeight * 1.0f;
		} else if(previewRatio < srcRatio) {
			cropWidth = mPreviewWidth * 1.0f;
			cropHeight = (float) (mPreviewWidth * srcHeight) / srcWidth;
		} else {
			cropWidth = mPreviewWidth * 1.0f;
			cropHeight = mPreviewHeight * 1.0f;
		}
		float ratioWidth = cropWidth / mPreviewWidth;
		float ratioHeight = cropHeight / mPreviewHeight;
		// half of the cropped margin in texture space
		float distHorizontal = (1.0f - ratioWidth) / 2.0f;
		float distVertical = (1.0f - ratioHeight) / 2.0f;
		float[] temp = {addDistance1(rotation[0], distHorizontal), addDistance1(rotation[1], distVertical),
				addDistance1(rotation[2], distHorizontal), addDistance1(rotation[3], distVertical),
				addDistance1(rotation[4], distHorizontal), addDistance1(rotation[5], distVertical),
				addDistance1(rotation[6], distHorizontal), addDistance1(rotation[7], distVertical)};
		if(orientation == 270 && !flipHorizontal && flipVertical) {
			float[] flipped = {flip(rotation[0]), rotation[1], flip(rotation[2]), rotation[3],
					flip(rotation[4]), rotation[5], flip(rotation[6]), rotation[7]};
		}
		return temp;
	}


	/**
	 * Coordinates here are 0 or 1: a 0 edge moves inward to b, any other edge to 1 - b, e.g. b =
	 * 0.125 maps 0 to 0.125 and 1 to 0.875.
	 */
	private float addDistance1(float a, float b) {
		return a == 0.0f ? b : 1f - b;
	}

	/**
	 * Maps 0 to 1 and any other value to 0, mirroring a 0/1 coordinate.
	 */
	private float flip(final float i) {
		if (i == 0.0f) {
			return 1.0f;
		}
		return 0.0f;
	}

	/**
	 * Holder for the two factors calScale writes; 1 on an axis means no scaling there.
	 */
	private class RatioScale {
		float xScale = 1.0f;
		float yScale = 1.0f;
	}

	/**
	 * Shrinks one axis so the source keeps its aspect in the target. E.g. source 1280x720 (inRatio
	 * 0.5625) into 1080x1920 (1.78): yScale = (720 * 1080 / 1920) / 1280 = 405 / 1280, about
	 * 0.316, and xScale stays 1. Equal ratios leave both at 1.
	 */
	private void calScale(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, RatioScale ratioScale) {
		float inRatio = sourceHeight / (float)sourceWidth;
		float surfaceRatio = targetHeight / (float)targetWidth;
		float xScale = 1.0f;
		float yScale = 1.0f;
		if(inRatio < surfaceRatio) {
			yScale = (sourceHeight * (float)targetWidth / targetHeight) / sourceWidth;
		} else if(inRatio > surfaceRatio) {
			xScale = (sourceWidth * (float)targetHeight / targetWidth) / sourceHeight;
		}

		ratioScale.xScale = xScale;
		ratioScale.yScale = yScale;
		Log.e(TAG, "setParam||ir = " + inRatio + "sr = " + surfaceRatio + " rs.xScale = " + ratioScale.xScale + " rs.yScale = " + ratioScale.yScale);
	}

	/**
	 * Stores the camera size and, only once it and the screen size from setInputSize are both
	 * positive, reconfigures and re-inits the fixed filters; if setInputSize has not run, only the
	 * fields change.
	 */
	public void setSourceSize(int width, int height) {
		mPreviewWidth = width;
		mPreviewHeight = height;

		if(mPreviewWidth > 0 && mPreviewHeight > 0 && mSurfaceWidth > 0 && mSurfaceHeight > 0) {
			//重新设置最佳TEXCOOR坐标
			if(mFilterOES2Sampler2D != null) {
				//注意此处使用源源视频的宽度和高度
				float[] array = null;
				if (mPubMode == HORIZONTAL_SCREEN_PUB_MODE) {
					if (mCameraID == 1) {
						// In horizontal mode camera 1 rotates by orientation plus 90, e.g. 270
						// gives 0, with the vertical flip following ismirror; other cameras flip
						// horizontally and use the inverted mirror flag, and with isReturnRGBA add
						// 180 instead of 90.
						array = TextureRotationUtil.getRotation(((mOrientation + 90) % 360), false, ismirror);
					} else {
						if (isReturnRGBA) {
							array = TextureRotationUtil.getRotation(((mOrientation + 180) % 360), true, !ismirror);
						} else {
							array = TextureRotationUtil.getRotation(((mOrientation + 90) % 360), true, !ismirror);
						}
					}

				} else {
					if (mCameraID == 1) {
						array = TextureRotationUtil.getRotation(mOrientation % 360, ismirror, false);
					} else {
						array = TextureRotationUtil.getRotation(mOrientation % 360, !ismirror, true);
					}
				}

				// Input and output are both the preview size, so this stage converts without
				// resizing.
				mFilterOES2Sampler2D.setInputSize(mPreviewWidth, mPreviewHeight);
				mFilterOES2Sampler2D.setOutputSize(mPreviewWidth, mPreviewHeight);
				mFilterOES2Sampler2D.setTextureCoordinate(array);
				mFilterOES2Sampler2D.init();
			}

			if (mFilterOutput2Screen != null) {
				float[] temp = TextureRotationUtil.TEXTURE_NO_ROTATION;
				mFilterOutput2Screen.setInputSize(mSurfaceWidth, mSurfaceHeight);
				mFilterOutput2Screen.setOutputSize(mSurfaceWidth, mSurfaceHeight);
				mFilterOutput2Screen.setTextureCoordinate(temp);
				mFilterOutput2Screen.init();
			}

			if (mFilterRotation != null) {
				mFilterRotation.setInputSize(mPreviewWidth, mPreviewHeight);
				mFilterRotation.setOutputSize(mPreviewWidth, mPreviewHeight);
				float[] temp = TextureRotationUtil.TEXTURE_NO_ROTATION;
				mFilterRotation.setTextureCoordinate(temp);
				mFilterRotation.setVertexMVPMatrix(TextureRotationUtil.CUBE);
				mFilterRotation.init();

				// Horizontal mode feeds the factors crossed (y into 36, x into 37) against the
				// screen size; vertical mode swaps the target width and height instead and feeds
				// them straight.
				RatioScale ratioScale = new RatioScale();

				//横屏模式
				if (mPubMode == HORIZONTAL_SCREEN_PUB_MODE) {
					calScale(mPreviewWidth, mPreviewHeight, mSurfaceWidth, mSurfaceHeight, ratioScale);

					mFilterRotation.setParam(36, ratioScale.yScale);
					mFilterRotation.setParam(37, ratioScale.xScale);
				} else {
					calScale(mPreviewWidth, mPreviewHeight, mSurfaceHeight, mSurfaceWidth, ratioScale);

					mFilterRotation.setParam(36, ratioScale.xScale);
					mFilterRotation.setParam(37, ratioScale.yScale);
				}
			}
		}
	}

	/**
	 * Scales every vertex component by one factor, e.g. corner -1,1 at 1.5 becomes -1.5,1.5,
	 * returning a new array so CUBE itself is untouched.
	 */
	private float[] calCube(float[] CUBE, float scale) {
		float[] temp = new float[CUBE.length];
		for(int i = 0; i < CUBE.length; i++) {
			temp[i] = CUBE[i] * scale;
		}
		return temp;
	}

	public void setOutputSize(int width, int height) {
		mOutputWidth = width;
		mOutputHeight = height;
	}

	/**
	 * Keeps the id so the argument-less deleteTex can delete it later.
	 */
	public int initTexture4Camera() {
		mCameraTexture = OpenGlUtils.initTexture4Camera();
		return mCameraTexture;
	}

	public void deleteTex(int texId) {
		OpenGlUtils.deleteTexture(texId);
	}

	public void deleteTex() {
		OpenGlUtils.deleteTexture(mCameraTexture);
	}

	/**
	 * Posts message 3; setOutputSize, setSourceSize and setVertex4Surface should already have
	 * supplied sizes and orientation, since the handler reads them when it builds the filters.
	 */
	public void createSurfaceFilter(int facing) {
		if(mHandler != null) {
			Message msg = Message.obtain();
			msg.what = 3;
			msg.arg1 = facing;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * mSwitched becomes true only on a change between two known ids, e.g. 0 then 1; the first
	 * call, or the same id again, leaves it false.
	 */
	public void setCameraID(int cameraID) {
		mSwitched = false;
		if(mCameraID != -1 && mCameraID != cameraID) {
			mSwitched = true;
		}
		mCameraID = cameraID;
	}

	/**
	 * Runs under mDraw2SurfaceFilterLock so draw2Surface never sees half-built filters. The
	 * surface output filter is built once, with sizes swapped at 90 and 270 (output 1280x720 at 90
	 * becomes 720x1280); the recording rotation filter is reconfigured on every call, and surface
	 * overlays are re-initialised last.
	 */
	private void onCreateSurfaceFilter(int facing) {
		Log.e("ddk", "mSurfaceOrientation:" + mSurfaceOrientation);
		synchronized (mDraw2SurfaceFilterLock) {
			if(mFilterOutput2Surface == null) {
				mFilterOutput2Surface = GPUImageFilterFactory.createFilter(201);
				if (mSurfaceOrientation == 90 || mSurfaceOrientation == 270) {
					mFilterOutput2Surface.setInputSize(mOutputHeight, mOutputWidth);
					mFilterOutput2Surface.setOutputSize(mOutputHeight, mOutputWidth);
				} else {
					mFilterOutput2Surface.setInputSize(mOutputWidth, mOutputHeight);
					mFilterOutput2Surface.setOutputSize(mOutputWidth, mOutputHeight);
				}
				float[] temp = TextureRotationUtil.TEXTURE_NO_ROTATION;

				// Rewrites from position 0 and flips, leaving position 0 and limit 8 over the new
				// coordinates.
				pTexCoord4Surface.clear();
				pTexCoord4Surface.position(0);
				pTexCoord4Surface.put(temp);
				pTexCoord4Surface.flip();

				mFilterOutput2Surface.setTextureCoordinate(temp);
				mFilterOutput2Surface.init();
				cameraFirstId = -1;
			}

			if(mFilterRotation4Recording == null) {
				mFilterRotation4Recording = GPUImageFilterFactory.createFilter(117);
			}

			mFilterRotation4Recording.setInputSize(mPreviewWidth, mPreviewHeight);
			mFilterRotation4Recording.setOutputSize(mPreviewWidth, mPreviewHeight);
			float[] temp = TextureRotationUtil.TEXTURE_NO_ROTATION;
			mFilterRotation4Recording.setTextureCoordinate(temp);
			mFilterRotation4Recording.setVertexMVPMatrix(TextureRotationUtil.CUBE);
			mFilterRotation4Recording.init();

			// surface orientation as quarter turns
			int val = 0;
			// Angles other than the four listed leave val at 0, so they are treated like 0.
			switch (mSurfaceOrientation) {
				case 0:
					val = 0;
					break;
				case 90:
					val = 1;
					break;
				case 180:
					val = 2;
					break;
				case 270:
					val = 3;
					break;
			}
			RatioScale ratioScale = new RatioScale();

			// Same axis handling as setSourceSize but against the recording output size, plus the
			// quarter-turn count in parameter 35.
			if (mPubMode == HORIZONTAL_SCREEN_PUB_MODE) {
				calScale(mPreviewWidth, mPreviewHeight, mOutputWidth, mOutputHeight, ratioScale);
				mFilterRotation4Recording.setParam(36, ratioScale.yScale);
				mFilterRotation4Recording.setParam(37, ratioScale.xScale);
				mFilterRotation4Recording.setParam(35, val);
			} else {
				calScale(mPreviewWidth, mPreviewHeight, mOutputHeight, mOutputWidth, ratioScale);
				mFilterRotation4Recording.setParam(36, ratioScale.xScale);
				mFilterRotation4Recording.setParam(37, ratioScale.yScale);
				mFilterRotation4Recording.setParam(35, val);
			}

			mWithRotation = true;

			synchronized (mImageFiltersLock) {
				if(mImageFilters2Surface != null) {
					Iterator<GPUImageFilter> itFilter = mImageFilters2Surface.values().iterator();
					while(itFilter.hasNext()) {
						GPUImageFilter filter = itFilter.next();
						filter.init();
					}
				}
			}
		}

		Log.e("GLDrawer2D", "test onCreateSurfaceFilter end");
	}


	/**
	 * Handles message 18 from setOrientation. Resetting the coordinates and vertex matrix to
	 * defaults also drops any zoom from onHandleZoom; a rotation filter created here after a
	 * camera switch gets no sizes or init in this method.
	 */
	void onUpdateSurfaceFilterInfo(int facing) {
		synchronized (mDraw2SurfaceFilterLock) {
			if(mFilterRotation4Recording == null && mSwitched) {
				mFilterRotation4Recording = GPUImageFilterFactory.createFilter(117);
			}
			if(mFilterRotation4Recording != null) {
				float[] temp = TextureRotationUtil.TEXTURE_NO_ROTATION;
				mFilterRotation4Recording.setTextureCoordinate(temp);
				mFilterRotation4Recording.setVertexMVPMatrix(TextureRotationUtil.CUBE);
			}

			if(mFilterOutput2Surface != null) {
				float[] temp = TextureRotationUtil.TEXTURE_NO_ROTATION;
				pTexCoord4Surface.clear();
				pTexCoord4Surface.position(0);
				pTexCoord4Surface.put(temp);
				pTexCoord4Surface.flip();

				mFilterOutput2Surface.setTextureCoordinate(temp);
			}
		}
	}

	/**
	 * Posts message 4; only the surface output filter is released, so the recording rotation
	 * filter and surface overlays survive for the next createSurfaceFilter.
	 */
	public void deleteSurfaceFilter() {
		Log.e("GLDrawer2D", "deleteSurfaceFilter");
		if(mHandler != null) {
			Message msg = Message.obtain();
			msg.what = 4;
			mHandler.sendMessage(msg);
		}
	}

	private void onDeleteSurfaceFilter() {
		Log.e("GLDrawer2D", "onDeleteSurfaceFilter");
		synchronized (mDraw2SurfaceFilterLock) {
			if (mFilterOutput2Surface != null) {
				mFilterOutput2Surface.release();
				mFilterOutput2Surface = null;
			}
		}
	}

	/**
	 * Set to -1 each time onCreateSurfaceFilter builds the surface output filter.
	 */
	private int cameraFirstId;
	/**
	 * Copies the selected TEXCOORD and GPUImageUtils.VERCOORD into the direct buffers under
	 * mVertexLock; flipping after put sets position 0 and the limit to the count written, so the
	 * next call writes from the start again.
	 */
	void setRotation(int rotation) {
		selectArray(rotation);
		synchronized (mVertexLock) {
			if(pTexCoord != null) {
				pTexCoord.put(TEXCOORD);
				pTexCoord.flip();
			}

			if(pVertex4Surface != null) {
				pVertex4Surface.put(GPUImageUtils.VERCOORD);
				pVertex4Surface.flip();
			}
		}
	}

	void setSurfaceOrientation(int orientation) {
		mSurfaceOrientation = orientation;
	}

	/**
	 * Per-frame screen pass: conversion, SN filters, capture of mOutputTextureID, rotation, screen
	 * overlays, optional pause freeze, output, optional snapshot. Each stage consumes the previous
	 * texture id and returns the next.
	 */
	public void draw(int texId, float[] texmatrix) {
		if(mFilterOES2Sampler2D != null) {
			mFilterOES2Sampler2D.setTextureTransformMatrix(texmatrix);

			// When the conversion filter is absent, the input id flows on unchanged.
			texId = mFilterOES2Sampler2D.draw(texId);
		}

		synchronized(mSurfaceTextureLock) {
			synchronized(mImageFiltersLock) {
				if(mImageFilters != null) {
					//移除失效的滤镜
					if(mRemoveFilters != null) {
						Iterator<String> itRemove = mRemoveFilters.iterator();
						while(itRemove.hasNext()) {
							String template = itRemove.next();
							SNImageFilter filter = mImageFilters.get(template);
							if(filter != null) {
								mImageFilters.remove(template);
								filter.close();
							}
						}
						mRemoveFilters.clear();
					}

					// Each SN filter consumes the previous texture and returns a new one at
					// preview size, in map order.
					Iterator<SNImageFilter> it = mImageFilters.values().iterator();
					while(it.hasNext()) {
						SNImageFilter filter = it.next();
						texId = filter.renderFrameTexture(mPreviewWidth, mPreviewHeight, texId);
					}
				}
			}

			// the texture kept for draw2Surface is taken before rotation
			if(!isHide) {
				mOutputTextureID = texId;
			} else {
				if (hide_tex < 0) {
					hide_tex = OpenGlUtils.initEffectTexture(mPreviewWidth, mPreviewHeight, GLES20.GL_TEXTURE_2D);
				}

				mOutputTextureID = hide_tex;
				texId = hide_tex;
			}

			// Rotation and screen overlays come after mOutputTextureID was taken, so they change
			// only the screen path; draw2Surface applies its own rotation.
			if(mFilterRotation != null) {
				texId = mFilterRotation.draw(texId);
			}

			synchronized(mImageFiltersLock) {
				if(mImageFilters2Screan != null) {
					Iterator<GPUImageFilter> it = mImageFilters2Screan.values().iterator();
					while(it.hasNext()) {
						GPUImageFilter filter = it.next();
						texId = filter.draw(texId);
					}
				}
			}

		}

		// The first paused frame copies the current texture into pause_tex and later paused frames
		// reuse that copy, so the screen freezes while the filter chain keeps running.
		if(!isPause) {
			pause_tex = -1;
		} else {
			if(pause_tex == -1) {
				pause_tex = OpenGlUtils.initEffectTexture(mPreviewWidth, mPreviewHeight, GLES20.GL_TEXTURE_2D);
				OpenGlUtils.copyTexture(mPreviewWidth, mPreviewHeight, texId, pause_tex);
			}

			texId = pause_tex;
		}

		if(mFilterOutput2Screen != null) {
			mFilterOutput2Screen.draw(texId);
		}

		// A pending snapshot reads the framebuffer the screen output just drew, at screen size,
		// then clears the request.
		synchronized(mSnapLock) {
			if(isSnap) {
				readBufferPixelToBitmap(mSurfaceWidth, mSurfaceHeight);
				isSnap = false;
			}
		}

		// Blocks until queued GL work has finished before draw returns.
		GLES20.glFinish();

	}

	/**
	 * Reads RGBA from the current framebuffer, e.g. 1080x1920 needs 1080 * 1920 * 4 = 8,294,400
	 * bytes, flips it upright and sends it as event 307 under "bitmap". Nothing is read when no
	 * callback is set.
	 */
	private void readBufferPixelToBitmap(int surfaceWidth, int surfaceHeight) {

		if(mEventCallback != null) {
			ByteBuffer mGlPixelBuf = ByteBuffer.allocateDirect(surfaceWidth * surfaceHeight * 4);
			mGlPixelBuf.order(ByteOrder.LITTLE_ENDIAN);
			GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mGlPixelBuf);
			mGlPixelBuf.rewind();
			Bitmap createBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
			createBitmap.copyPixelsFromBuffer(mGlPixelBuf);
			// flip vertically, GL rows start at the bottom
			Matrix m = new Matrix();
			m.setScale(1, -1);
			Bitmap scaleBitmap = Bitmap.createBitmap(createBitmap, 0, 0, createBitmap.getWidth(), createBitmap.getHeight(), m, true);
			createBitmap.recycle();
			Bundle bundle = new Bundle();
			bundle.putInt("event", 307);
			bundle.putParcelable("bitmap", scaleBitmap);
			mEventCallback.onEvent(bundle);
		}
	}

	/**
	 * Recording pass built from mOutputTextureID as left by the most recent draw, rotated when
	 * mWithRotation is set, then run through the surface overlays.
	 */
	public void draw2Surface(int texId, float[] texMatrix) {
		synchronized(mDraw2SurfaceFilterLock) {
			if (mFilterOutput2Surface != null) {
				synchronized (mSurfaceTextureLock) {
					int rTexId = mOutputTextureID;
					if (mWithRotation && mFilterRotation4Recording != null) {
						rTexId = mFilterRotation4Recording.draw(mOutputTextureID);
					}
					int outputTexId = rTexId;
					synchronized (mImageFiltersLock) {
						if (mImageFilters2Surface != null) {
							Iterator<GPUImageFilter> it = mImageFilters2Surface.values().iterator();
							while (it.hasNext()) {
								GPUImageFilter filter = it.next();
								outputTexId = filter.draw(outputTexId);
							}
						}
					}
					// Reached only while a surface output filter exists, which createSurfaceFilter
					// builds and deleteSurfaceFilter removes.
					mFilterOutput2Surface.onDrawFrame(outputTexId, pVertex4Surface, null);
					GLES20.glFinish();
				}
			}
		}
	}

	int initTex() {
		return OpenGlUtils.initTexture4Camera();
	}

	/**
	 * Sends a bundle with "event" and "arg1"; the gesture callback, when set, is also told false.
	 */
	private void notifyStatus2User(int event, int arg1) {
		if(mEventCallback != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("event", event);
			bundle.putInt("arg1", arg1);
			mEventCallback.onEvent(bundle);
		}

		if(mGestureFinished != null) {
			mGestureFinished.onEvent(false);
		}
	}

	/**
	 * Posts message 5 with the template path in obj, the type tag in arg1 and the value under
	 * "UPDATE-PARAM"; every filter of that template receives it.
	 */
	public void updateFilterParameterFloat(String key, float value) {
		Message msg = Message.obtain();
		msg.what = 5;
		msg.obj = key;
		msg.arg1 = PARAM_TYPE_FLOAT;
		Bundle bundle = new Bundle();
		bundle.putFloat("UPDATE-PARAM", value);
		msg.setData(bundle);
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	public void updateFilterParameterInt(String key, int value) {
		Message msg = Message.obtain();
		msg.what = 5;
		msg.obj = key;
		msg.arg1 = PARAM_TYPE_INT;
		Bundle bundle = new Bundle();
		bundle.putInt("UPDATE-PARAM", value);
		msg.setData(bundle);
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Posts message 6; fk is a template path and pk a parameter name handed to each of its
	 * filters' setParam.
	 */
	public void setFilterParam(String fk, String pk, float value) {
		Message msg = Message.obtain();
		msg.what = 6;
		Bundle bundle = new Bundle();
		bundle.putString("fk", fk);
		bundle.putString("pk", pk);
		bundle.putFloat("value", value);
		msg.setData(bundle);
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Only the inner map for fk is visited, through an iterator over a one-element list.
	 */
	private void onSetFilterParam(String fk, String pk, float value) {
		String filterTag = mFilterKeys.get(fk);
		if(filterTag != null) {
			synchronized(mFiltersLock) {
				if(mFilters.containsKey(fk)) {
					Iterator<ArrayMap<String, GPUImageFilter>> it = Collections.singletonList(mFilters.get(fk)).iterator();
					while(it.hasNext()) {

						ArrayMap<String, GPUImageFilter> secondLevel = it.next();

						Iterator<GPUImageFilter> itFilter = secondLevel.values().iterator();
						while(itFilter.hasNext()) {
							GPUImageFilter filter = itFilter.next();
							filter.setParam(pk, value);
						}
					}
				}
			}
		}
	}

	/**
	 * Posts message 1; start 0 discards all existing template filters before loading, any other
	 * value adds alongside them.
	 */
	public void addFilter(String path, int start) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = path;
		msg.arg1 = start;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	// reports event 1000 with 0 on success or the failure code
	private void onAddFilter(String xml, int start) {
		// Status codes under event 1000: 1 empty path, 2 missing file, 3 parse failed, 4 no
		// template, 5 no effects, 6 exception, codes from createFilter, or 0 on success.
		try {
			if(xml == null || (xml != null && xml.length() == 0)) {
				notifyStatus2User(1000, 1);
				return;
			}

			// E.g. "/x/y/a.xml" gives "/x/y"; a path with no "/" throws here and the catch reports
			// 6.
			mResourcePath = xml.substring(0, xml.lastIndexOf("/"));

			//create filter

			//1.读取xml模板
			if(!FileReader.fileExist(xml)) {
				notifyStatus2User(1000, 2);
				return;
			}
			//2.解析xml模板
			String json = TemplateUtils.init(xml);
			if(json == null) {
				notifyStatus2User(1000, 3);

				return;
			}
			//3.组建模板抽象类
			TemplateInfo template = TemplateUtils.fromJson(json);
			if(template == null) {
				notifyStatus2User(1000, 4);
				return;
			}

			List<TemplateVideoEffect> videoEffects = template.getTemplateVideoEffects();
			if(videoEffects == null || (videoEffects != null && videoEffects.size() == 0)) {
				notifyStatus2User(1000, 5);
				return;
			}

			template.getVersion();
			String name = template.getName();
			int type = template.getType();
			// Clearing happens only after the template has parsed, so a bad template leaves the
			// current filters in place.
			if(start == 0) {
				synchronized(mFiltersLock) {

					Iterator<ArrayMap<String, GPUImageFilter>> it = mFilters.values().iterator();
					while(it.hasNext()) {
						ArrayMap<String, GPUImageFilter> secondLevel = it.next();

						Iterator<GPUImageFilter> itSecondLevel = secondLevel.values().iterator();
						while(itSecondLevel.hasNext()) {
							GPUImageFilter filter = itSecondLevel.next();
							filter.release();
						}
					}

					mFilters.clear();
					mFilterKeys.clear();
				}
			}

			// Effects are created in order; a failure returns at once, so earlier effects from
			// this template stay registered and later ones are skipped.
			for(int i = 0; i < videoEffects.size(); i++) {
				int err = createFilter(xml, type, name, videoEffects.get(i));
				if(err != 0) {
					notifyStatus2User(1000, err);
					return;
				}
			}
		} catch (Exception e) {
			notifyStatus2User(1000, 6);

			return;
		}
		//status success
		notifyStatus2User(1000, 0);
	}

	/**
	 * Returns 0, or 2 for a missing effect file, 6 for another read error, 7 unless exactly one
	 * effect is parsed, 8 for a missing shader, 9 when the factory returns null.
	 */
	private int createFilter(String xml, int type, String name, TemplateVideoEffect videoEffect) {
		String key = videoEffect.getName();
		String temp_source = videoEffect.getSource();
		int temp_type = videoEffect.getType();
		long temp_start = videoEffect.getStartTime();
		long temp_duration = videoEffect.getDuration();
		TemplateVideoEffectResource resource = videoEffect.getResource();

		boolean temp_isInseq = false;
		int temp_framerate = 0;
		boolean temp_isLoop = false;
		List<String> temp_resourcelist = null;

		if(resource != null) {
			resource.getType();
			resource.getCount();
			temp_isInseq = resource.isInSequence();

			temp_framerate = resource.getFrameRate();
			temp_isLoop = resource.isLoop();
			temp_resourcelist = resource.getResources();
		}

		List<VideoEffect> list = null;
		try {

			// mResourcePath has no trailing "/", so the source name is appended as is and needs
			// its own leading separator.
			String abPath = mResourcePath + temp_source;
			File netFile = new File(abPath);
			FileInputStream inputStream = new FileInputStream(netFile);

			list = VideoEffectParser.ReadXmlByPull(inputStream);
		} catch (FileNotFoundException e) {
			return 2;
		} catch (Exception e) {
			return 6;
		}

		if(list == null) {
			return 7;
		}

		if(list != null) {
			if(list.size() != 1) {
				return 7;
			}
		}

		String temp_fs = list.get(0).getFragmentShader();
		String temp_vs = list.get(0).getVertexShader();
		if(temp_fs == null || temp_vs == null) {
			return 8;
		}

		GPUImageFilter filter = GPUImageFilterFactory.createFilter(temp_type, temp_vs, temp_fs);

		if (filter == null) {
			return 9;
		}

		if(resource != null) {
			filter.setParameters4Resource(temp_isInseq, temp_isLoop, temp_framerate);
			if(temp_resourcelist != null) {
				for(int j = 0; j < temp_resourcelist.size(); j++) {
					String abResourcePath = mResourcePath + temp_resourcelist.get(j);
					filter.setResourceFilePath(abResourcePath);
				}
			}
		}

		filter.setParameters(temp_start, temp_duration);
		filter.setInputSize(mPreviewWidth, mPreviewHeight);
		filter.setOutputSize(mPreviewWidth, mPreviewHeight);
		// Template filters all get unrotated, vertically flipped coordinates at preview size.
		TEXCOORD_TEMP = TextureRotationUtil.getRotation(Rotation.fromInt(0), false, true);
		filter.setTextureCoordinate(TEXCOORD_TEMP);

		filter.init();

		// The first effect for a path creates the inner map and the key entry, and a type 180
		// filter is flagged true; later effects are added to that map and a type 180 one is
		// flagged false. A repeated effect name replaces the earlier entry.
		synchronized(mFiltersLock) {
			if(mFilterKeys != null) {
				if(!mFilterKeys.containsKey(xml)) {
					mFilterKeys.put(xml, key);
					if (temp_type == 180) {
						filter.setFlag(true);
					}

					ArrayMap<String, GPUImageFilter> filters = new ArrayMap<String, GPUImageFilter>();
					filters.put(key, filter);
					mFilters.put(xml, filters);
				} else {
					ArrayMap<String, GPUImageFilter> filters = mFilters.get(xml);
					if(filters != null) {
						if (temp_type == 180) {
							filter.setFlag(false);
						}
						mFilters.get(xml).put(key, filter);
					}
				}
			}
		}

		return 0;
	}

	public void removeFilter(String xml) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = xml;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Both maps are keyed by the template path; a path absent from mFilterKeys is ignored.
	 */
	private void onRemoveFilter(String xml) {
		String name = mFilterKeys.get(xml);
		if(name != null) {
			synchronized(mFiltersLock) {
				if(mFilters.containsKey(xml)) {
					ArrayMap<String, GPUImageFilter> filters = mFilters.get(xml);
					if(filters != null) {
						Iterator<GPUImageFilter> it = filters.values().iterator();
						while(it.hasNext()) {
							GPUImageFilter filter = it.next();
							filter.release();
						}
					}


					mFilters.remove(xml);
				}
			}
			mFilterKeys.remove(xml);
		}
	}

	/**
	 * type chooses setIntParameter or setFloatParameter with the bundle's "UPDATE-PARAM" value for
	 * every filter of the template.
	 */
	private void onUpdateFilterParameters(String xml, int type, Bundle bundle) {
		String key = mFilterKeys.get(xml);
		if(key != null) {
			synchronized (mFiltersLock) {
				if (mFilters.containsKey(xml)) {
					Iterator<ArrayMap<String, GPUImageFilter>> it = Collections.singletonList(mFilters.get(xml)).iterator();

					while (it.hasNext()) {
						ArrayMap<String, GPUImageFilter> secondLevel = it.next();
						Iterator<GPUImageFilter> itSecondLevel = secondLevel.values().iterator();
						while (itSecondLevel.hasNext()) {
							GPUImageFilter filter = itSecondLevel.next();
							if (type == PARAM_TYPE_INT) {
								filter.setIntParameter(bundle.getInt("UPDATE-PARAM"));
							} else {
								filter.setFloatParameter(bundle.getFloat("UPDATE-PARAM"));
							}
						}
					}
				}
			}
		}
	}


	public void setDetectEventCallback(IDetectEvent callback) {
		mDetectedFinished = callback;
	}

	void setFaceDetectEventCallback(IFaceDetectEvent callback) {
		mFaceDetectEvent = callback;
	}

	private String getPicturePath(int type) {
		return null;
	}

	public static void release() {
	}

	private void onDetectFace() {
	}

	public void addSticker(String sticker) {
	}

	public void detectFace(byte[] data) {
	}

	public void enableFilter(boolean isOpen) {
	}

	public void setFilterParam(int type, float value) {
	}

	public void enableBeautify(boolean isOpen) {
	}

	public void setFilterStyle(String style) {
	}

	public void enableSticker(boolean isOpen) {
	}

	public void removeSticker() {
	}

	public void setMatrix(float[] matrix, int type) {
	}

	/**
	 * Handles messages one at a time in arrival order on mThread; unknown codes are ignored.
	 */
	private class ProcessorHandler extends Handler {

		public ProcessorHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					onAddFilter((String)msg.obj, msg.arg1);
					break;
				case 2:
					onRemoveFilter((String)msg.obj);
					break;
				case 3:
					onCreateSurfaceFilter(msg.arg1);
					break;
				case 4:
					onDeleteSurfaceFilter();
					break;
				case 5:
					onUpdateFilterParameters((String)msg.obj, msg.arg1, msg.getData());
					break;
				case 6:
					Bundle data = msg.getData();
					if(data != null) {
						onSetFilterParam(data.getString("fk"), data.getString("pk"), data.getFloat("value"));
					}
					break;
				case 14:
					onRelease();
					break;
				case 15:
					onDetectFace();
					break;
				case 18:
					onUpdateSurfaceFilterInfo(msg.arg1);
					break;
				case 19:
					data = msg.getData();
					if(data != null) {
						onAddImageFilter(data.getString("template"), msg.arg1, msg.arg2, data.getBoolean("isScreen"));
					}
					break;
				case 20:
					onRemoveImageFilter((String)msg.obj);
					break;
				case 21:
					data = msg.getData();
					if(data != null) {
						onUpdateImageFilter(data.getString("template"), (Bitmap)msg.obj);
					}
					break;
				case 22:
					data = msg.getData();
					if(data != null) {
						onUpdateImageFilter(data.getString("template"), (String)msg.obj);
					}
					break;
				case 23:
					data = msg.getData();
					if(data != null) {
						onUpdateMirrorFilter(data.getBoolean("mirror"));
					}
					break;
				case 24:
					data = msg.getData();
					if(data != null) {
						onUpdateImageFilter(data.getString("key"), data.getString("filterName"), data.getString("resourcePath"));
					}
					break;
				case 25:
					data = msg.getData();
					if(data != null) {
						onHandleZoom(data.getInt("zoom"));
					}
					break;
				case 26:
					// Forwards the message bundle to the event callback unchanged.
					if(mEventCallback != null) {
						Bundle bundle = msg.getData();
						mEventCallback.onEvent(bundle);
					}
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Posts message 19 with the time window in arg1 and arg2.
	 */
	public void addImageFilter(String template, int beginTime, int endTime, boolean isScreen) {
		Message msg = Message.obtain();
		msg.what = 19;
		msg.arg1 = beginTime;
		msg.arg2 = endTime;
		Bundle data = new Bundle();
		data.putString("template", template);
		data.putBoolean("isScreen", isScreen);
		msg.setData(data);
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Reports event 304: 101 when the template already exists in the chosen map, 102 when the
	 * factory returns null, otherwise 0. Screen overlays use the screen size; surface overlays use
	 * the recording size.
	 */
	public void onAddImageFilter(String template, int beginTime, int endTime, boolean isScreen) {
		synchronized(mImageFiltersLock) {
			if(isScreen) {
				if(mImageFilters2Screan == null) {
					mImageFilters2Screan = new ArrayMap<String, GPUImageFilter>();
				}

				if(mImageFilters2Screan.containsKey(template)) {
					notifyStatus2User(304, 101);
					return;
				}

				GPUImageFilter filter = GPUImageFilterFactory.createFilter(130);
				if(filter == null) {
					notifyStatus2User(304, 102);
					return;
				}
				filter.setTextureCoordinate(TextureRotationUtil.TEXTURE_NO_ROTATION);
				filter.setInputSize(mSurfaceWidth, mSurfaceHeight);
				filter.setOutputSize(mSurfaceWidth, mSurfaceHeight);
				// Parameter 43 gets the target height; 21 and 22 get the begin and end times
				// passed in.
				filter.setParam(43, mSurfaceHeight);
				filter.setParam(21, beginTime);
				filter.setParam(22, endTime);
				filter.init();

				mImageFilters2Screan.put(template, filter);
			} else {
				if(mImageFilters2Surface == null) {
					mImageFilters2Surface = new ArrayMap<String, GPUImageFilter>();
				}

				if(mImageFilters2Surface.containsKey(template)) {
					notifyStatus2User(304, 101);
					return;
				}

				GPUImageFilter filter = GPUImageFilterFactory.createFilter(130);
				if(filter == null) {
					notifyStatus2User(304, 102);
					return;
				}
				filter.setTextureCoordinate(TextureRotationUtil.TEXTURE_NO_ROTATION);
				filter.setInputSize(mOutputWidth, mOutputHeight);
				filter.setOutputSize(mOutputWidth, mOutputHeight);
				filter.setParam(43, mOutputHeight);
				filter.setParam(21, beginTime);
				filter.setParam(22, endTime);
				filter.init();

				mImageFilters2Surface.put(template, filter);
			}
		}

		notifyStatus2User(304, 0);
	}

	public void removeImageFilter(String template) {
		Message msg = Message.obtain();
		msg.what = 20;
		msg.obj = template;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Reports event 305 with 0 when the template was found in either overlay map or newly queued
	 * for SN removal, otherwise 103.
	 */
	private void onRemoveImageFilter(String template) {
		int status = 103;

		synchronized (mImageFiltersLock) {

			//从Surface中移除预置的特效
			if(mImageFilters2Surface != null) {
				GPUImageFilter filter = mImageFilters2Surface.get(template);
				if(filter != null) {
					filter.release();
					mImageFilters2Surface.remove(template);
					status = 0;
				} else {
					status = 103;
				}
			}

			//从Screen移除预置的特效
			if(mImageFilters2Screan != null) {
				GPUImageFilter filter = mImageFilters2Screan.get(template);
				if(filter != null) {
					filter.release();
					mImageFilters2Screan.remove(template);
					status = 0;
				}
			}

			//从snimagefilter中移除特效
			SNImageFilter snFilter = mImageFilters != null ? mImageFilters.get(template) : null;
			if(snFilter != null) {
				//加入移除链表中
				if(mRemoveFilters == null) {
					mRemoveFilters = new ArrayList<String>();
				}
				// Scans the whole queue so a template already awaiting removal is not queued
				// twice; in that case the status stays whatever the overlay maps produced.
				boolean isContain = false;
				for (String t : mRemoveFilters) {
					if (t.equals(template)) {
						isContain = true;
					}
				}

				if(!isContain) {
					mRemoveFilters.add(template);
					status = 0;
				}
			}
		}

		notifyStatus2User(305, status);
	}

	public void updateImageFilter(String template, Bitmap bitmap) {
		Message msg = Message.obtain();
		msg.what = 21;
		Bundle data = new Bundle();
		data.putString("template", template);
		msg.setData(data);
		msg.obj = bitmap;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Reports event 303 with 0 when either overlay map holds the template, otherwise 103; a
	 * template in both maps is updated in both.
	 */
	private void onUpdateImageFilter(String template, Bitmap bitmap) {
		int status = 103;
		synchronized(mImageFiltersLock) {
			if(mImageFilters2Screan != null) {
				GPUImageFilter filter = mImageFilters2Screan.get(template);

				if(filter != null) {
					filter.updatePicture_(bitmap);
					status = 0;
				}
			}

			if(mImageFilters2Surface != null) {
				GPUImageFilter filter = mImageFilters2Surface.get(template);
				if(filter != null) {
					filter.updatePicture_(bitmap);
					status = 0;
				}
			}
		}

		notifyStatus2User(303, status);
	}

	public void updateImageFilter(String template, String picturePath) {
		Message msg = Message.obtain();
		msg.what = 22;
		Bundle data = new Bundle();
		data.putString("template", template);
		msg.setData(data);
		msg.obj = picturePath;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	private void onUpdateImageFilter(String template, String picturePath) {
		int status = 103;
		synchronized(mImageFiltersLock) {
			if(mImageFilters2Surface != null) {
				GPUImageFilter filter = mImageFilters2Surface.get(template);
				if(filter != null) {
					filter.updatePicture_(picturePath);
					status = 0;
				}
			}

			if(mImageFilters2Screan != null) {
				GPUImageFilter filter = mImageFilters2Screan.get(template);

				if(filter != null) {
					filter.updatePicture_(picturePath);
					status = 0;
				}
			}
		}

		notifyStatus2User(303, status);
	}

	public void updateMirrorFilter(boolean isMirror) {
		Message msg = Message.obtain();
		msg.what = 23;
		Bundle data = new Bundle();
		data.putBoolean("mirror", isMirror);
		msg.setData(data);
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Recomputes the conversion coordinates with the same rules as setSourceSize, under
	 * mSurfaceTextureLock, and always reports event 302 with 0.
	 */
	public void onUpdateMirrorFilter(boolean isMirror) {
		Log.e("onUpdateMirrorFilter", "type:" + isMirror);
		synchronized(mSurfaceTextureLock) {
			if(ismirror != isMirror)
				ismirror = isMirror;
			Log.e("onUpdateMirrorFilter", "ismirror:" + ismirror);
			if (mFilterOES2Sampler2D != null) {
				float[] array = null;
				if (mPubMode == HORIZONTAL_SCREEN_PUB_MODE) {
					if (mCameraID == 1) {
						array = TextureRotationUtil.getRotation(((mOrientation + 90) % 360), false, ismirror);
					} else {
						if (isReturnRGBA) {
							array = TextureRotationUtil.getRotation(((mOrientation + 180) % 360), true, !ismirror);
						} else {
							array = TextureRotationUtil.getRotation(((mOrientation + 90) % 360), true, !ismirror);
						}
					}

				} else {
					if (mCameraID == 1) {
						array = TextureRotationUtil.getRotation(mOrientation % 360, ismirror, false);
					} else {
						array = TextureRotationUtil.getRotation(mOrientation % 360, !ismirror, true);
					}
				}
				mFilterOES2Sampler2D.setTextureCoordinate(array);

			}
		}

		notifyStatus2User(302, 0);
	}

	public void updateImageFilter(String key, String filterName, String resourcePath) {
		Message msg = Message.obtain();
		msg.what = 24;
		Bundle data = new Bundle();
		data.putString("key", key);
		data.putString("filterName", filterName);
		data.putString("resourcePath", resourcePath);
		msg.setData(data);
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * An existing key is left as is; both paths report event 306 with 0.
	 */
	private void onUpdateImageFilter(String key, String filterName, String resourcePath) {
		synchronized(mImageFiltersLock) {

			if(mImageFilters == null) {
				mImageFilters = new ArrayMap<String, SNImageFilter>();
			}

			if(mImageFilters.containsKey(key)) {
				notifyStatus2User(306, 0);
				return;
			}

			SNImageFilter filter = new SNImageFilter();
			filter.open(filterName, resourcePath);
			mImageFilters.put(key, filter);
		}

		notifyStatus2User(306, 0);
	}

	/**
	 * Runs on the calling thread and returns at once: 103 when no SN filter has this key,
	 * otherwise 0.
	 */
	public int setParam(String key, ArrayList<PluAdjusterVisitor> infos) {
		int status = 0;
		synchronized(mImageFiltersLock) {
			//1.查看
			if(mImageFilters == null) {
				mImageFilters = new ArrayMap<String, SNImageFilter>();
			}

			//2.直接查找
			if(!mImageFilters.containsKey(key)) {
				status = 103;
			} else {
				//3.设置参数
				SNImageFilter filter = mImageFilters.get(key);
				filter.setParam(infos);
			}
		}

		return status;
	}

	public void handleZoom(int zoom) {
		Message msg = Message.obtain();
		msg.what = 25;
		Bundle data = new Bundle();
		data.putInt("zoom", zoom);
		msg.setData(data);
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	private GPUImageFilter mFilterLogo = null;
	/**
	 * Scale is 1 + zoom * 0.1, e.g. zoom 5 gives 1.5 and zoom 0 restores 1; the same scaled cube
	 * goes to the recording rotation filter so both paths match.
	 */
	private void onHandleZoom(int zoom) {
		synchronized(mSurfaceTextureLock) {
			if(mFilterRotation != null) {
				float s = (float)(1.0 + zoom * 0.1);

				float[] crop = calCube(TextureRotationUtil.CUBE, s);
				mFilterRotation.setVertexMVPMatrix(crop);

				if(mFilterRotation4Recording != null) {
					mFilterRotation4Recording.setVertexMVPMatrix(crop);
				}
			}
		}
	}

	/**
	 * The logo filter is built once, so begin and end times from later calls are ignored while it
	 * exists; a null logo releases it and the next call builds a fresh one. Returns -1 only when
	 * the factory fails.
	 */
	public int addScreenImage(int beginTime, int endTime, Bitmap logo) {
		synchronized(mImageFiltersLock) {
			if(mFilterLogo == null) {
				mFilterLogo = GPUImageFilterFactory.createFilter(130);
				if (mFilterLogo == null) {
					return -1;
				}

				float[] temp = TextureRotationUtil.TEXTURE_NO_ROTATION;
				mFilterLogo.setTextureCoordinate(temp);
				mFilterLogo.setInputSize(mOutputWidth, mOutputHeight);
				mFilterLogo.setOutputSize(mOutputWidth, mOutputHeight);
				mFilterLogo.setParam(43, mOutputHeight);
				mFilterLogo.setParam(21, beginTime);
				mFilterLogo.setParam(22, endTime);

				mFilterLogo.init();
			}

			if(logo != null) {
				mFilterLogo.updatePicture_(logo);
			} else {
				mFilterLogo.release();
				mFilterLogo = null;
			}
		}

		return 0;
	}

	/**
	 * Only requests a snapshot; the next draw performs the readback. Returns -1 while a request is
	 * still pending.
	 */
	public int readBufferPixelToBitmap() {

		synchronized(mSnapLock) {
			if(isSnap) {
				//处理过程中
				return -1;
			} else {
				isSnap = true;
			}
		}

		return 0;
	}

	/**
	 * Takes effect on the next draw, which then shows and records hide_tex instead of the camera
	 * frame.
	 */
	public int privacyMode(boolean bHide) {
		//Hide
		isHide = bHide;
		return 0;
	}

	/**
	 * Takes effect on the next draw; the screen freezes but draw2Surface still records
	 * mOutputTextureID.
	 */
	public int pause(boolean bPause) {

		isPause = bPause;
		return 0;
	}
}
