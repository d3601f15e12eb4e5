/*
 * Callbacks for progress lines and the final log of a network diagnosis.
 */
package com.mivaro.component.net.detection;

public interface DetectionListener {
    void OnNetDiagnoUpdated(String log);

    void OnNetDiagnoFinished(String log);
}
