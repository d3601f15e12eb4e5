package com.prirara.camera;

import android.os.Bundle;

import com.prirara.utils.IEvent;

/**
 * The camera preview view as the publisher and recorder drive it.
 */
public interface ICameraView {

    void setCameraDataCallback(ICameraData cb);

    void setupSurfaceView(int isFrontFirst, IEvent listener, IEvent renderEvent);

    void control(int cmd, Bundle bundle);

    void onPause();

    void onResume();

    void onDestroy();
}
