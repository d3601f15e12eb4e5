/*
 * Empty interface extending Android's IInterface; it adds no methods of its own.
 */
package remote.ipc;

import android.os.IInterface;

public interface RemoteInterface extends IInterface
{
}
