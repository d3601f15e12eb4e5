/*
 * Empty interface extending Android's IInterface; it adds no methods of its own.
 */
package app.remote;

import android.os.IInterface;

public interface AppRemoteInterface extends IInterface
{
}
