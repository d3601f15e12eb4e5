/*
 * An empty class with no fields or methods.
 */
package com.mivaro.oneplayer.commonutils.mediastation;

public class PreloadBridgeHelper {

}
