/*
 * Runs camera requests on the looper it is built with, dispatching integer message codes to the
 * shared CameraHelper to open, configure, preview, switch, stop and release the camera. Setup
 * (1001) opens the camera for the stored SurfaceTexture and picks a preview size, then posts 1002
 * to configure and report events, which posts 1003 to start the preview. Switching (1005) releases
 * the camera, flips its facing and reposts 1001. Outcomes go to an IEvent callback as Bundles
 * tagged by an "event" int, and camera index changes also go to an ICameraEvent callback.
 * waitForNotify waits on mCondition, which 1001 and 1006 signal when they finish.
 */
package com.prirara.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.prirara.utils.Condition;
import com.prirara.utils.IEvent;

import java.lang.reflect.Method;

/**
 * Handle camera operation requests from other threads.
 */
public class CameraHandler extends Handler {

	/**
	 * Static, so every handler instance shares it; each constructor reassigns it from
	 * CameraHelper.getInstance().
	 */
	private static CameraHelper mCameraHelper = null;
	private SurfaceTexture mSurfaceTexture;
	/**
	 * -1 means no camera is set up. Setup runs only when this differs from the helper's index, so
	 * resetting it to -1 forces the next 1001 to reopen.
	 */
	private int mCameraCurIndex = -1;
	private int mWidth, mHeight;
	private int mScreenWidth, mScreenHeight;
	private android.hardware.Camera.Size mPreviewSize;
	/**
	 * Set by 1005 and 1012. While set, 1001 keeps the stored expected and screen sizes instead of
	 * reading them from the message, and 1003 reports a switch event. It is cleared once the
	 * preview starts or when setup is skipped.
	 */
	private boolean mSwitchCameraFlag;
	private IEvent mCameraEvent;
	private int mOrientation = 0; // no 90 180 270
	private boolean mCameraOpened = false;

	private Condition mCondition = new Condition();

	CameraHandler(Looper looper, Context context) {

		super(looper);
		mCameraCurIndex = -1;
		mCameraHelper = CameraHelper.getInstance();
		// Above API 16, getRealMetrics gives the full display size. Older devices try the hidden
		// raw-size getters by reflection and fall back to getWidth/getHeight; that branch casts
		// the context to Activity.
		if (Build.VERSION.SDK_INT > 16) {
			DisplayMetrics displaysMertrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getRealMetrics(displaysMertrics);
			mScreenWidth = displaysMertrics.widthPixels;
			mScreenHeight = displaysMertrics.heightPixels;
		} else {
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			try {
				// includes window decorations (statusbar bar/menu bar)
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				mScreenWidth = (Integer) mGetRawW.invoke(display);
				mScreenHeight = (Integer) mGetRawH.invoke(display);
			} catch (Exception e) {
				Log.e("CameraHandler",
						"Couldn't use reflection to get the real display metrics.");

				mScreenWidth = display.getWidth();
				mScreenHeight = display.getHeight();
			}
		}
		mCameraEvent2 = null;
		Log.e("CameraHandler", "CameraHandler||Screen size mScreenWidth = "
				+ mScreenWidth + " mScreenHeight = " + mScreenHeight);
	}

	/**
	 * Registers the callback both here and on the helper, so the helper can raise its own events.
	 */
	void setCameraEventCallBack(IEvent event) {
		mCameraEvent = event;
		mCameraHelper.setEventCallBack(event);
	}

	private ICameraEvent mCameraEvent2;

	void setCameraEventCallBack2(ICameraEvent event) {
		mCameraEvent2 = event;
	}

	int getCameraIndex() {
		return mCameraCurIndex;
	}

	/**
	 * Only the helper's index changes. If it then differs from mCameraCurIndex, the next 1001 runs
	 * setup again.
	 */
	void setCameraIndex(int index) {

		mCameraHelper.setCameraIndex(index);

	}

	int getCameraOrientation() {

		return mOrientation;
	}

	void waitForNotify() {
		mCondition.waitX();
	}

	boolean IsCameraOpened() {

		return mCameraOpened;
	}

	void release() {

		mCameraHelper.release();
	}

	/**
	 * Returns 0 until setup has chosen a preview size; the same holds for the height.
	 */
	int getPreviewWidth() {
		int w = 0;
		if (mPreviewSize != null) {
			w = mPreviewSize.width;
		}
		return w;
	}

	int getPreviewHeight() {

		int h = 0;
		if (mPreviewSize != null) {
			h = mPreviewSize.height;
		}
		return h;
	}

	@Override
	public void handleMessage(Message inputMessage) {

		switch (inputMessage.what) {
		case 1000:

			// Resetting the index makes the next 1001 run setup again against the new texture.
			mSurfaceTexture = (SurfaceTexture) inputMessage.obj;
			// reset camera index to recalulate preview size

			mCameraCurIndex = -1;

			break;
		case 1001: {

			Log.e("MSG_SETUP", "MSG_SETUP");

			if (mCameraHelper != null) {

				// A switch reposts an empty 1001, so the message's arguments and data would read
				// as zeros; the values from the original setup are kept instead.
				if (!mSwitchCameraFlag) {

					mWidth = inputMessage.getData().getInt("expectedWidth");
					mHeight = inputMessage.getData().getInt("expectedHeight");

					mScreenWidth = inputMessage.arg1;
					mScreenHeight = inputMessage.arg2;

				}

				// If the same camera is already set up, only the switch flag is cleared.
				if (mCameraCurIndex != mCameraHelper.getCameraIndex()) {

					int ret = mCameraHelper.setup(mSurfaceTexture, mWidth);
					Log.e("MSG_SETUP", "MSG_SETUP:" + ret);
					// A return of 0 means success. -2 reposts the same setup request after 10 ms.
					// Any other value reports an open failure.
					if (ret == 0) {

						mPreviewSize = CameraUtils.getOptimalPreviewSize(
								mCameraHelper.getParameters(), mWidth, mHeight,
								mScreenWidth, mScreenHeight);

						// With no usable size, no 1002 is posted and the index is not updated, so
						// a later 1001 tries setup again.
						if (mPreviewSize != null) {

							sendMessage(obtainMessage(
									1002,
									mPreviewSize.width, mPreviewSize.height));
							mCameraCurIndex = mCameraHelper.getCameraIndex();
							mOrientation = mCameraHelper.getCameraOrientation();

							if (mCameraEvent2 != null) {
								mCameraEvent2.onEvent(mCameraCurIndex);
							}

						}
					} else if (ret == -2) { // retry setup shortly
						Message msg = Message.obtain();
						msg.what = 1001;
						msg.arg1 = mScreenWidth;
						msg.arg2 = mScreenHeight;
						Bundle data = new Bundle();
						data.putInt("expectedWidth", mWidth);
						data.putInt("expectedHeight", mHeight);
						msg.setData(data);
						sendMessageDelayed(msg, 10);

					} else {
						onCameraOpenFailed();

					}

					// Set from the setup result alone, even if no preview size was found.
					mCameraOpened = ((ret == 0) ? true : false);

				} else {
					mSwitchCameraFlag = false;
				}

			}
			// Signalled after every pass, including a -2 retry, so a waiter can resume before the
			// camera is open.
			mCondition.notifyX();
			break;
		}
		case 1002:

			if (mCameraHelper == null) {
				return;
			}

			int w = inputMessage.arg1;
			int h = inputMessage.arg2;

			if (mPreviewSize != null) {

				// Configures with the stored mPreviewSize; the width and height in the message are
				// not used for this.
				mCameraHelper.configure(mPreviewSize);
				// The events are sent in this order: opened (0), flash (4), init (7), then
				// resolution (8).
				if (mCameraEvent != null) {
					onCameraOpenedEvent(mPreviewSize.width, mPreviewSize.height,
							mCameraHelper.getCameraIndex(),
							mCameraHelper.getCameraOrientation(),
							mCameraHelper.isSupportedSwitch());
					onCameraFlashEvent(mCameraHelper.hasFlash(),
							mCameraHelper.getFlashState());
					onPublishInitEvent();
					onPublishResolutionEvent(mPreviewSize.width,
							mPreviewSize.height);
				}

				sendEmptyMessage(1003);
			} else {
				mSwitchCameraFlag = false;
			}

			break;
		case 1003:
			if (mCameraHelper != null) {
				mCameraHelper.startPreview();

				if (mSwitchCameraFlag) {
					if (mCameraEvent != null) {
						onCameraSwitchEvent();
					}
					if (mCameraEvent2 != null) {
						mCameraEvent2.onEvent(mCameraCurIndex);
					}
				}
				mSwitchCameraFlag = false;
			}
			break;
		// Stops the preview and detaches the display surface, but keeps the camera open.
		case 1004:

			if (mCameraHelper != null) {
				mCameraHelper.stopPreview();
				mCameraHelper.setPreviewDisplay(null);

			}

			break;

		case 1005:
			if (mCameraHelper != null) {
				mSwitchCameraFlag = true;
				mCameraHelper.stopPreview();
				mCameraHelper.release();
				// Any index other than front becomes front, and front becomes back. With the
				// standard constants, 0 (back) becomes 1 (front) and 1 becomes 0.
				int index = (mCameraHelper.getCameraIndex() != Camera.CameraInfo.CAMERA_FACING_FRONT) ? Camera.CameraInfo.CAMERA_FACING_FRONT
						: Camera.CameraInfo.CAMERA_FACING_BACK;
				mCameraHelper.setCameraIndex(index);

				// mCameraCurIndex still holds the old camera's index, so this 1001 sees a mismatch
				// and runs setup for the new facing.
				sendEmptyMessage(1001);
			}
			break;

		// Releases the camera, resets the index so a later 1001 reopens it, then wakes any waiter.
		case 1006:

			if (mCameraHelper != null) {
				mCameraHelper.release();
				mCameraCurIndex = -1;
			}

			mCondition.notifyX();
			break;

		case 1007:

			if (mCameraHelper != null) {

				// arg1 of 0 turns the flash on and any other value turns it off. The new flash
				// state is then reported.
				if (inputMessage.arg1 == 0) {
					mCameraHelper.flashlightOn();
				} else {
					mCameraHelper.flashlightOff();
				}

				if (mCameraEvent != null) {
					onCameraFlashEvent(mCameraHelper.hasFlash(),
							mCameraHelper.getFlashState());
				}

			}

			break;

		case 1008:
			if (mCameraHelper != null) {
				// The bundle holds the focus point (xpos, ypos) and the w and h values, which are
				// passed to the helper together.
				Bundle bundle = inputMessage.getData();
				if (bundle != null) {

					int xpos = bundle.getInt("xpos");
					int ypos = bundle.getInt("ypos");
					int ww = bundle.getInt("w");
					int hh = bundle.getInt("h");

					mCameraHelper.focusControl(xpos, ypos, ww, hh);

					if (mCameraEvent != null) {
						onCameraFocusEvent(xpos, ypos);
					}
				}

			}
			break;

		case 1010:

			if (mCameraHelper != null) {
				mCameraHelper.setPreviewCall((Camera.PreviewCallback) inputMessage.obj);
			}

			break;
		case 1011: {

			// Takes a different open path from 1001: it opens by camera id, uses the helper's own
			// preview size, shows the preview on the SurfaceHolder in obj with the rotation in
			// arg2, and then starts the preview through 1003.
			int cameraid = inputMessage.arg1;

			boolean ret = mCameraHelper.open(cameraid);
			if (!ret) {
				onCameraOpenFailed();
				return;
			}

			mCameraHelper.configure();
			int expectedWidth = mCameraHelper.getPreviewSize().width;
			int expectedHeight = mCameraHelper.getPreviewSize().height;

			onCameraOpenedEvent(expectedWidth, expectedHeight,
					mCameraHelper.getCameraIndex(),
					mCameraHelper.getCameraOrientation(),
					mCameraHelper.isSupportedSwitch());

			// This local shadows the field, so getCameraOrientation keeps its earlier value.
			int mOrientation = inputMessage.arg2;

			SurfaceHolder hHolder = (SurfaceHolder) inputMessage.obj;

			mCameraHelper.setDisplayOrientation(mOrientation);
			mCameraHelper.setPreviewDisplay(hHolder);

			sendEmptyMessage(1003);

			break;
		}

		case 1012:
			if (mCameraHelper != null) {
				// The switch flag makes the next 1001 reuse the stored sizes; the stop event is
				// 10.
				mSwitchCameraFlag = true;
				mCameraHelper.stopPreview();
				mCameraHelper.release();
				mCameraCurIndex = -1;
				onCameraStopEvent();

			}
			break;

		case 1013:
			if (mCameraHelper != null) {
				// Reruns setup; it only opens a camera if the index was reset or the helper's
				// index changed.
				sendEmptyMessage(1001);
			}

			break;

		default:
			break;

		}
	}

	/**
	 * Reads mCameraEvent directly, so it must be set before this is called; the flash, publish,
	 * switch, stop and failure helpers below do the same.
	 */
	private void onCameraOpenedEvent(int width, int height, int id,
			int orientation, boolean canSwitch) {
		Bundle bundle = new Bundle();

		bundle.putInt("event", 0);
		bundle.putInt("pw", width);
		bundle.putInt("ph", height);
		bundle.putInt("id", id);
		bundle.putInt("degree", orientation);
		bundle.putBoolean("canSwitch", canSwitch);

		mCameraEvent.onEvent(bundle);

	}

	private void onCameraFlashEvent(boolean canswitch, boolean state) {

		Bundle bundle = new Bundle();
		bundle.putInt("event", 4);
		bundle.putBoolean("hasFlash", canswitch);
		bundle.putBoolean("flashState", state);
		mCameraEvent.onEvent(bundle);

	}

	private void onPublishInitEvent() {
		Bundle bundle = new Bundle();
		bundle.putInt("event", 7);
		bundle.putInt("arg1", 0);
		mCameraEvent.onEvent(bundle);

	}

	private void onPublishResolutionEvent(int expectedWidth, int expectedHeight) {
		Bundle bundle = new Bundle();
		bundle.putInt("event", 8);
		bundle.putInt("arg1", expectedWidth);
		bundle.putInt("arg2", expectedHeight);
		mCameraEvent.onEvent(bundle);

	}

	private void onCameraSwitchEvent() {

		Bundle bundle = new Bundle();

		bundle.putInt("event", 5);
		bundle.putInt("arg1", 0);
		bundle.putInt("arg2", mCameraCurIndex);

		mCameraEvent.onEvent(bundle);

	}

	private void onCameraStopEvent() {
		Log.e("LiveTestActivity", "onCameraStopEvent");
		Bundle bundle = new Bundle();
		bundle.putInt("event", 10);
		bundle.putInt("arg1", 0);
		mCameraEvent.onEvent(bundle);
	}

	/**
	 * Unlike the other event helpers, this one checks the callback for null itself.
	 */
	private void onCameraFocusEvent(int x, int y) {
		if (mCameraEvent != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("event", 6);
			bundle.putInt("arg1", x);
			bundle.putInt("arg2", y);
			mCameraEvent.onEvent(bundle);
		}
	}

	/**
	 * Reports event 2 with arg1 7 and the helper's detail message under "info".
	 */
	private void onCameraOpenFailed() {

		Bundle bundle = new Bundle();
		bundle.putInt("event", 2);
		bundle.putInt("arg1", 7);

		bundle.putString("info", mCameraHelper.getDetailMessage());

		mCameraEvent.onEvent(bundle);

	}

	/**
	 * Returns -1 when no helper exists; otherwise it returns the helper's value.
	 */
	public int getMaxZoom() {
		if (mCameraHelper != null) {
			return mCameraHelper.getMaxZoom();
		}
		return -1;
	}

	public void handleZoom(int zoomRate) {
		if (mCameraHelper != null) {

			mCameraHelper.handleZoom(zoomRate);
		}

	}
}
