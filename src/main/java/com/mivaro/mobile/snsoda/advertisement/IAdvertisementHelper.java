/*
 * Marker type whose implementers receive SuningNetTask results; it declares no members of its own.
 */
package com.mivaro.mobile.snsoda.advertisement;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

public interface IAdvertisementHelper extends SuningNetTask.OnResultListener {
}
