package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;

/**
 * The player's side of the mid-roll: a(...) sets it up for a play, d(position) is told the main
 * video's position each second, b()/c() pause and resume, a(int)/b(int) stop and destroy with an
 * ad error code, c(int) passes a screen change on, a(boolean) tells a user seek; d() whether an ad
 * is loading or showing, e() whether it is paused, f() its view, g() its statistics info,
 * h() whether it is ready, a(boolean, int) places it for landscape with a bottom margin.
 */
public interface IMidAdBridge {
    void a(Context context, AdParam adParam, IOutAction outAction, IOutPlayerController outPlayerController,
           IOutInfoProvider infoProvider);

    void b();

    void c();

    void a(int action);

    void b(int action);

    void c(int actionType);

    void a(boolean seekedByUser);

    void a();

    void d(int position);

    boolean d();

    boolean e();

    ViewGroup f();

    AdSsaInfo g();

    boolean a(boolean isForLand, int bottomMargin);

    boolean h();
}
