package com.mivaro.oneplayer.control.bridge.model.SreamModel;

/**
 * Stream description handed to the app's playing callback when the streaming data changes;
 * each stream kind (MipStreamData) adds its own fields.
 */
public abstract class BaseStreamData {
}
