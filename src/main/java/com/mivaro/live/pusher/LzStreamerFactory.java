/*
 * Creates streamer, stream view and link-mic engine objects by loading implementation classes by
 * name through reflection, so those classes are resolved only at runtime. The choice rests on the
 * streamerType field: SUNING and TXC each map to their own class, and any other value yields null.
 * The field starts at Constant.STREAMING_TYPE and changes through setStreamerType or a non-null
 * type passed to createStreamer, so that type also decides later createStreamerView and
 * createLinkMic calls. Each create method first lets PatchProxy answer, and returns null when
 * loading or construction fails.
 */
package com.mivaro.live.pusher;

import android.content.Context;

import com.selterel.coreviews.dialog.DialogUtils;
import com.selterel.streamproxy.IStreamFactory;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.core.IStreamer;
import com.selterel.streamproxy.linkmic.ILinkMic;
import com.selterel.streamproxy.linkmic.LinkMicLayout;
import com.selterel.streamproxy.widget.LzStreamView;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 推流器的工厂类（可能有多个开源库支持，由这个工厂类选择来创建）
 */

public class LzStreamerFactory implements IStreamFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selection state read by all three create methods; it persists across calls on the same
     * factory.
     */
    private StreamerType streamerType = Constant.STREAMING_TYPE;

    @Override
    public void setStreamerType(StreamerType streamerType) {
        this.streamerType = streamerType;
    }

    @Override
    public void initStreamer(Context context) {
    }

    @Override
    public IStreamer createStreamer(Context context, StreamerType streamerType, SourceType sourceType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, streamerType, sourceType}, this, changeQuickRedirect, false, 952, new Class[]{Context.class, StreamerType.class, SourceType.class}, IStreamer.class);
        if (result.isSupported) {
            return (IStreamer) result.result;
        } else {
            IStreamer streamer = null;
            // A null type keeps the current selection; a non-null one overwrites the field for
            // good, e.g. createStreamer(ctx, TXC, src) followed by createStreamerView(ctx) yields
            // the TXC view.
            if(streamerType != null) {
                this.streamerType = streamerType;
            }

            try {
                // SCREEN picks the capture variant of each library; any other source type, null
                // included, picks the plain streamer class. A type other than SUNING or TXC leaves
                // streamer null without any log.
                if(sourceType == SourceType.SCREEN) {
                    if(this.streamerType == StreamerType.SUNING) {
                        // Each implementation needs a public constructor taking only a Context,
                        // since getConstructor finds public constructors only.
                        streamer = (IStreamer)Class.forName("com.selterel.sn_stream.SuningCaptureStreamer").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
                    } else if(this.streamerType == StreamerType.TXC) {
                        streamer = (IStreamer)Class.forName("com.selterel.txcstream.TxcCaptureStreamer").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
                    }
                } else if(this.streamerType == StreamerType.SUNING) {
                    streamer = (IStreamer)Class.forName("com.selterel.sn_stream.SuningStreamer").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
                } else if(this.streamerType == StreamerType.TXC) {
                    streamer = (IStreamer)Class.forName("com.selterel.txcstream.TxcStreamer").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
                }
            } catch (Exception e) {
                // Reached when a class is absent, lacks the constructor, throws from its
                // constructor or is not an IStreamer; the error is logged, a toast is shown, and
                // null is returned.
                e.printStackTrace();
                Logger.error(">>>未找到指定的推流器:" + this.streamerType);
                DialogUtils.showToastIfNotEmpty("未找到指定的推流器...");
            }

            return streamer;
        }
    }

    @Override
    public LzStreamView createStreamerView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 953, new Class[]{Context.class}, LzStreamView.class);
        if (result.isSupported) {
            return (LzStreamView) result.result;
        } else {
            LzStreamView view = null;

            try {
                // Unlike createStreamer, the view type comes only from the field, so it reflects
                // whichever type was set last.
                if(this.streamerType == StreamerType.SUNING) {
                    view = (LzStreamView)Class.forName("com.selterel.sn_stream.SuningStreamView").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
                } else if(this.streamerType == StreamerType.TXC) {
                    view = (LzStreamView)Class.forName("com.selterel.txcstream.TxcStreamView").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(">>未找到指定的推流容器:" + this.streamerType);
                DialogUtils.showToastIfNotEmpty("未找到指定的推流容器...");
            }

            return view;
        }
    }

    @Override
    public ILinkMic createLinkMic(Context context, LinkMicLayout linkMicLayout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, linkMicLayout}, this, changeQuickRedirect, false, 954, new Class[]{Context.class, LinkMicLayout.class}, ILinkMic.class);
        if (result.isSupported) {
            return (ILinkMic) result.result;
        } else {
            ILinkMic mic = null;

            try {
                // Link-mic engines need a constructor taking Context and LinkMicLayout, and
                // linkMicLayout is passed through unchanged.
                if(this.streamerType == StreamerType.SUNING) {
                    mic = (ILinkMic)Class.forName("com.mivaro.component.lib_linkmic_yy.YyLinkMicEngine").getConstructor(new Class[]{Context.class, LinkMicLayout.class}).newInstance(new Object[]{context, linkMicLayout});
                } else if(this.streamerType == StreamerType.TXC) {
                    mic = (ILinkMic)Class.forName("com.selterel.stream.lib_linkmic.LzLinkMicEngine").getConstructor(new Class[]{Context.class, LinkMicLayout.class}).newInstance(new Object[]{context, linkMicLayout});
                }
            } catch (Exception e) {
                // Failures here only print the stack trace, with no log line or toast, and null is
                // returned.
                e.printStackTrace();
            }

            return mic;
        }
    }

}
