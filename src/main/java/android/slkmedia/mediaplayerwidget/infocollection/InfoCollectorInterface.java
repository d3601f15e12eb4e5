package android.slkmedia.mediaplayerwidget.infocollection;

import android.view.View;

/**
 * Collects play diagnostics from a player view.
 */
public interface InfoCollectorInterface {
    void onInfo(View view, int what, int extra);

    void OnSeekComplete(View view);
}
