/*
 * Wraps one LzStream camera stream and an optional ILinkMic co-hosting session behind
 * ICameraPusher, forwarding preview, streaming, image, effect and lifecycle calls to the stream.
 * The constructor builds the stream and, given an Activity, starts the permission-checked preview
 * at once. The link mic is created by initLinkMic and shared with the stream listener, mute,
 * isLinking and the channel methods, which use it only while the field is non-null. mute remembers
 * the last requested state so the listener can reapply it after a reconnect. Most methods first
 * ask the Robust PatchProxy whether a hot patch replaces them and return its result if so.
 */
package com.mivaro.live.pusher.camera_pusher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selterel.streamproxy.LzStreamInit;
import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.config.StagesConfig;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.CustomVideoSource;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.linkmic.ILinkMic;
import com.selterel.streamproxy.linkmic.LinkMicCallback;
import com.selterel.streamproxy.linkmic.LinkMicLayout;
import com.selterel.streamproxy.linkmic.LinkMicProfile;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStream;
import com.selterel.streamproxy.stream.LzStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.widget.LzStreamView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.entity.LiveApiEntity;

import java.util.List;

public class CameraPusher implements ICameraPusher {
    /**
     * Static hook read by every PatchProxy.proxy call in this class, including those in the
     * anonymous listener; while it is null no patch applies and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LzStream lzStream;
    private ILinkMic linkMic;
    private Context context;
    /**
     * Last state passed to mute, kept so the RECONNECT_SUC branch of the stream listener can apply
     * it again to the reconnected stream.
     */
    private boolean isMute = false;
    /**
     * Written by turnLight only after the front-camera check passes, so a refused request leaves
     * the old value.
     */
    private boolean isLight = false;
    /**
     * Written by mirror before the stream call, so it holds the request whatever the stream
     * returns.
     */
    private boolean isMirror = false;
    private boolean isBlack = false;// 推流是否为黑屏，默认为false

    /**
     * Only isFilterOpen overwrites this, and only with a non-null stream value, so a stream that
     * reports null keeps the previous answer.
     */
    private BeautyType filterType = BeautyType.TYPE_FILTER_CLOSE;

    private StagesConfig stagesConfig = null;

    /**
     * lzStream is created eagerly here, so it is set for every later call; with a context that is
     * not an Activity, preview must be started later through startPreview or
     * startPreviewWithPermCheck.
     */
    public CameraPusher(Context context) {
        this.context = context;
        lzStream = new LzStream(context);
        if (context instanceof Activity) {
            // Goes through the patchable method rather than lzStream directly, and its boolean
            // result is dropped.
            startPreviewWithPermCheck((Activity) context);
        }
    }

    @Override
    public void streamProxy(LzStreamProxy proxy) {
        // When a patch is installed for this method, isSupported is true and the patch has already
        // run, so the body is skipped; the integer argument differs for each method here.
        if (PatchProxy.proxy(new Object[]{proxy}, this, changeQuickRedirect,
                false, 957, new Class[]{LzStreamProxy.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // Hands the custom proxy straight to the stream; nothing is kept on this object.
        lzStream.streamProxy(proxy);
    }

    @Override
    public void setStreamListener(final ComStreamListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect,
                false, 958, new Class[]{ComStreamListener.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Each call installs a new adapter on the stream; a null listener still gets one, so
        // reconnect re-muting and link-mic texture processing keep working without a caller
        // listener.
        lzStream.setStreamListener(new LzStreamListener() {
            @Override
            public void onStateChanged(StreamState state, StreamAVOptions opt) {
                if (PatchProxy
                        .proxy(
                                new Object[]{state, opt},
                                this,
                                changeQuickRedirect,
                                false,
                                993,
                                new Class[]{StreamState.class,
                                        StreamAVOptions.class},
                                Void.TYPE).isSupported) {
                    return;
                }
                // The caller hears about RECONNECT_SUC before mute is reapplied below.
                if (listener != null) {
                    listener.onStateChanged(state, opt);
                }
                // 断线重连成功，静音状态
                if (state == StreamState.RECONNECT_SUC) {
                    // Goes through mute, so while linked the stored state reaches the link-mic
                    // audio instead of the stream.
                    mute(isMute);
                }
            }

            @Override
            public void notifyStreamAVStatus(StreamAVOptions statistiscs) {
                if (PatchProxy
                        .proxy(
                                new Object[]{statistiscs},
                                this,
                                changeQuickRedirect,
                                false,
                                994,
                                new Class[]{StreamAVOptions.class},
                                Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.notifyStreamAVStatus(statistiscs);
                }
            }

            @Override
            public CustomVideoSource onTextureCustomProcess(CustomVideoSource customVideoSource) {
                // For this callback the patch result is the frame to hand back, so it is returned
                // cast as-is.
                PatchProxyResult result = PatchProxy
                        .proxy(
                                new Object[]{customVideoSource},
                                this,
                                changeQuickRedirect,
                                false,
                                995,
                                new Class[]{CustomVideoSource.class},
                                CustomVideoSource.class);
                if (result.isSupported) {
                    return (CustomVideoSource) result.result;
                }
                // The link mic sees each frame while it exists, its return value is ignored and
                // the same source object goes back to the stream, so any change it makes must be
                // made on that object in place.
                if (linkMic != null) {
                    linkMic.onTextureCustomProcess(customVideoSource);
                }
                return customVideoSource;
            }
        });
    }

    @Override
    public void initLinkMic(Context context, LinkMicLayout linkMicLayout, LinkMicCallback callback) {
        if (PatchProxy
                .proxy(
                        new Object[]{context, linkMicLayout, callback},
                        this,
                        changeQuickRedirect,
                        false,
                        959,
                        new Class[]{Context.class, LinkMicLayout.class,
                                LinkMicCallback.class},
                        Void.TYPE).isSupported) {
            return;
        }
        // An existing link mic is reused; a second call only rebinds the callback and ignores the
        // new context and layout.
        if (null == linkMic) {
            linkMic = LzStreamInit.getInstance().getIStreamFactory()
                    .createLinkMic(context, linkMicLayout);
        }
        // If the factory gives null, the callback is not set and every link-mic method here stays
        // a no-op until a later call creates one.
        if (null != linkMic) {
            linkMic.setLinkMicListener(callback);
        }
    }

    @Override
    public void initPreviewConfig(StreamSource streamSource) {
        if (PatchProxy.proxy(new Object[]{streamSource}, this,
                changeQuickRedirect, false, 960, new Class[]{StreamSource.class},
                Void.TYPE).isSupported) {
            return;
        }
        lzStream.initPreviewConfig(streamSource);
    }

    @Override
    public boolean startPreviewWithPermCheck(Activity activity) {
        // For boolean methods the patch result comes back boxed as Boolean and is unboxed before
        // returning.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect,
                false, 961, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return lzStream.startPreviewWithPermCheck(activity);
    }

    @Override
    public void startPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.startPreview();
    }

    @Override
    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.stopPreview();
    }

    @Override
    public void startStreaming(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect,
                false, 964, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The URL is forwarded without checks; null or empty handling is left to the stream.
        lzStream.startStreaming(url);
    }

    @Override
    public void stopStreaming() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.stopStreaming();
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.resume();
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lzStream.pause();
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The link mic is released before the stream; unlike releaseLinkMic the field keeps its
        // reference, so later calls such as isLinking still reach that object.
        if (linkMic != null) {
            linkMic.release();
        }
        lzStream.destroy();
    }

    @Override
    public boolean updateImage(String id, Bitmap bitmap, int... xY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id, bitmap, xY}, this,
                changeQuickRedirect, false, 969, new Class[]{String.class,
                        Bitmap.class, int[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // xY goes through as given; the interface expects either no values or one x, y pair, and
        // no count check happens here.
        return lzStream.updateImage(id, bitmap, xY);
    }

    @Override
    public boolean picMask(boolean isPicMask) {
        // Boolean arguments are boxed as a Byte of 1 or 0 for PatchProxy while the declared
        // parameter type stays Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPicMask ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 970, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return lzStream.picMask(isPicMask);
    }

    @Override
    public boolean background(final boolean isForeground, final LzStreamView lzStreamView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0),
                lzStreamView}, this, changeQuickRedirect, false, 971,
                new Class[]{Boolean.TYPE, LzStreamView.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return lzStream.background(isForeground, lzStreamView);
    }

    @Override
    public boolean mute(boolean isMute) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 972, new Class[]{Boolean.TYPE},
                Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Stored before routing, so a reconnect reapplies the request even if the call below
        // fails.
        this.isMute = isMute;
        // While a link session is active, audio goes through the link mic and the call reports
        // true; otherwise the stream's own result is returned.
        if (isLinking()) {
            linkMic.muteAudio(isMute);
            return true;
        }
        return lzStream.mute(isMute);
    }

    @Override
    public boolean turnLight(boolean isLight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isLight ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 973, new Class[]{Boolean.TYPE},
                Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only switching the light on with the front camera is refused: isLight true on the front
        // camera returns false and leaves the field unchanged, while switching off always reaches
        // the stream.
        if (lzStream.isFrontCamera() && isLight)
            return false;
        this.isLight = isLight;
        return lzStream.turnLight(isLight);
    }

    @Override
    public boolean mirror(boolean isMirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isMirror ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 974, new Class[]{Boolean.TYPE},
                Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        this.isMirror = isMirror;
        return lzStream.mirror(isMirror);
    }

    @Override
    public boolean pushBlack(boolean isBlack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isBlack ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 975, new Class[]{Boolean.TYPE},
                Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Stored before the stream call, so it reflects the request even when pushBlack returns
        // false.
        this.isBlack = isBlack;
        return lzStream.pushBlack(isBlack);
    }

    @Override
    public boolean switchCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                976, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // isLight is not touched here, so after a switch the stored flag may not match the new
        // camera.
        return lzStream.switchCamera();
    }

    @Override
    public boolean switchFilterType(FilterConfig filterConfig, boolean open) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filterConfig, new Byte(open ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 977, new Class[]{FilterConfig.class,
                        Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Without a stream the filter request reports false instead of throwing.
        if (null == lzStream)
            return false;
        return lzStream.switchFilterType(filterConfig, open);
    }

    @Override
    public boolean switchFaceEffect(FilterConfig faceEffectFilterConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{faceEffectFilterConfig}, this,
                changeQuickRedirect, false, 978, new Class[]{FilterConfig.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (null == lzStream)
            return false;
        return lzStream.switchFaceEffect(faceEffectFilterConfig);
    }

    @Override
    public void initLinkMicEngine(String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect,
                false, 979, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // initLinkMic must have created the link mic first; before that the appId is dropped
        // without error.
        if (linkMic == null)
            return;
        linkMic.initEngine(appId);
    }

    @Override
    public void switchLinkMic(boolean isServer, LinkMicProfile profile) {
        if (PatchProxy.proxy(new Object[]{new Byte(isServer ? (byte) 1 : (byte) 0), profile},
                this, changeQuickRedirect, false, 980, new Class[]{Boolean.TYPE,
                        LinkMicProfile.class}, Void.TYPE).isSupported) {
            return;
        }
        if (linkMic == null)
            return;
        // true joins the profile's channel; false leaves it by name, skipping the leave when the
        // name is null or empty. On the leave path profile must not be null, since its channel
        // name is read.
        if (isServer) {
            linkMic.joinChannel(profile);
        } else {
            if (!TextUtils.isEmpty(profile.getChannelName()))
                linkMic.leaveChannel(profile.getChannelName());
        }
    }

    @Override
    public void addLinkUsers(List<LinkMicProfile.User> channelUsers) {
        if (PatchProxy.proxy(new Object[]{channelUsers}, this,
                changeQuickRedirect, false, 981, new Class[]{List.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Users are added only when a link mic exists; otherwise the list is dropped without
        // error.
        if (linkMic != null)
            linkMic.addChannelUsers(channelUsers);
    }

    @Override
    public void removeLinkUsers(String... deletes) {
        if (PatchProxy.proxy(new Object[]{deletes}, this, changeQuickRedirect,
                false, 982, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Same rule as addLinkUsers: with no link mic the ids are dropped without error.
        if (linkMic != null)
            linkMic.removeChannelUsers(deletes);
    }

    @Override
    public ILinkMic getLinkMic() {
        // Not routed through PatchProxy; returns null before initLinkMic or after releaseLinkMic.
        return linkMic;
    }

    @Override
    public void releaseLinkMic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != linkMic) {
            linkMic.release();
            // Clearing the field lets a later initLinkMic build a fresh link mic and makes
            // isLinking return false.
            linkMic = null;
        }
    }

    @Override
    public void startLiveApi(LiveApiEntity apiEntity, Object apiExtras) {
        if (PatchProxy.proxy(new Object[]{apiEntity, apiExtras}, this,
                changeQuickRedirect, false, 984, new Class[]{LiveApiEntity.class,
                        Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a stream or a stream API proxy the start request is dropped without error.
        if (null == lzStream || lzStream.getStreamApiProxy() == null) {
            return;
        }
        lzStream.getStreamApiProxy().startApi(apiEntity, apiExtras);
    }

    @Override
    public void stopLiveApi(int apiType, LiveApiEntity apiEntity, Object apiExtras) {
        // apiType is autoboxed to Integer for the argument array while int.class describes the
        // parameter.
        if (PatchProxy.proxy(new Object[]{apiType, apiEntity, apiExtras}, this,
                changeQuickRedirect, false, 985, new Class[]{int.class,
                        LiveApiEntity.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == lzStream || lzStream.getStreamApiProxy() == null) {
            return;
        }
        lzStream.getStreamApiProxy().stopApi(apiType, apiEntity, apiExtras);
    }

    @Override
    public boolean isApiStarted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                986, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Reports false rather than throwing when no API proxy exists.
        if (null == lzStream || lzStream.getStreamApiProxy() == null) {
            return false;
        }
        return lzStream.getStreamApiProxy().isApiStarted();
    }

    @Override
    public boolean isRecordStarted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                987, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Reads the stream's own started flag; no local state is kept for streaming.
        return lzStream.isStarted();
    }

    @Override
    public boolean isFrontCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                988, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return lzStream.isFrontCamera();
    }

    @Override
    public boolean isFilterOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                989, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (null == lzStream)
            return false;
        // True for any filter type except TYPE_FILTER_CLOSE and TYPE_FILTER_NONE. It refreshes this
        // class's filterType field, which starts at TYPE_FILTER_CLOSE, from the stream's filter type.
        if (null != lzStream.getFilterType())
            filterType = lzStream.getFilterType();
        // equals is called on the cached field, which cannot be null because it starts set and is
        // only replaced with non-null values.
        return !filterType.equals(BeautyType.TYPE_FILTER_CLOSE)
                && !filterType.equals(BeautyType.TYPE_FILTER_NONE) ? true : false;
    }

    @Override
    public boolean isHardCodec() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                990, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Hardware encoding is read from the stream source, so the answer is false until the
        // stream has a source.
        if (null == lzStream || lzStream.getStreamSource() == null) {
            return false;
        }
        return lzStream.getStreamSource().isHardCodec();
    }

    @Override
    public boolean isLinking() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                991, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (linkMic == null)
            return false;
        // Asked of the link mic on every call, never cached; mute relies on this to choose its
        // route.
        return linkMic.isLinking();
    }

    @Override
    public BeautyType getCameraFilter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                992, new Class[0], BeautyType.class);
        if (result.isSupported) {
            return (BeautyType) result.result;
        }
        // Unlike isFilterOpen, this can return null when the stream reports no type, and it leaves
        // filterType unchanged.
        return lzStream.getFilterType();
    }

    @Override
    public void sendStreamStatusLog(int status, StreamAVOptions opt) {
    }
}
