/*
 * Builds the bottom input bar of a chat screen: a text box, send button, voice toggle, emoji
 * button and tools button, plus the GIF panel, more-items panel and hold-to-record view it drives.
 * The constructor inflates the layout. After that, init must run to bind the views and create the
 * text watcher and more-items manager, initData supplies the InputMethodManager, and
 * initGifViewPager creates the GIF panel; several methods return early or throw without these.
 * Clicks, item picks, touches, typing and finished recordings go to the IChatBottomViewListener
 * set by the host, which calls back into the mode methods to switch between keyboard, voice, GIF
 * and more panels. The isUseRecognizeVoice flag, read once at construction, decides whether voice
 * mode keeps the text row or shows the press-to-speak control. Most methods first pass their
 * arguments to PatchProxy and return at once when its result is supported.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.helper.GifExpressionViewMgr;
import com.mivaro.mobile.yunxin.ui.helper.MoreChatItemViewMgr;
import com.mivaro.mobile.yunxin.ui.helper.media.VoiceRecorder;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.helper.text.ChatTextWatcher;
import com.mivaro.mobile.yunxin.ui.helper.text.SmartAssociationWatcher;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.textview.AtEditText;

public class YXChatToolsView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, YXChatRecordVoiceView.RecordListener {
    /**
     * Passed to PatchProxy at the top of most methods along with a fixed per-method number; the
     * normal body runs only when the returned result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LinearLayout mSendMessageLL;
    protected TextView mTvPressToSpeak;
    protected TextView mBtnSend;
    protected LinearLayout mEditSurface;
    protected LinearLayout mPressToSpeak;
    protected LinearLayout mEditLayout;
    protected SmartAssociationWatcher chatTextWatcher;
    protected MoreChatItemViewMgr mMoreChatItemMgr;
    protected InputMethodManager mInputMethodManager;
    protected GifExpressionViewMgr mGifExpressionView;
    protected ImageButton mToolsBtn;
    protected ImageButton mExpressionButton;
    protected ImageView mVoice;
    /**
     * Set true only by showVoiceIcon(true) while the stored chat mode is voice; while set, the
     * next voice-button click clears it instead of flipping the stored mode.
     */
    protected boolean isVoiceModeAndShowKeyword;
    private AtEditText mEditTextContent;
    private YXChatRecordVoiceView mPressToSpeakLL;
    private SmartAssociationWatcher.OnAssociationInputListener mAssociationListener;
    /**
     * Supplied by the host through setInputManagerUitls; without it, a panel requested while the
     * keyboard is still up is never shown.
     */
    private InputManagerUtils mInputManagerUtils;
    /**
     * Every click, item and touch handler does nothing while this is null, so setListener must be
     * called before the bar is usable.
     */
    private IChatBottomViewListener mHandleListener;
    private Context mContext;
    // ************************* 这个变量用来区分是否执行了语音识别的开关 ********************** //
    private boolean isUseRecognizeVoice = false;
    /**
     * Mirrors the last createCursorFlag given to showVoiceStartUI and is read back through
     * isShowVoiceStartUI().
     */
    private boolean isShowVoiceStartUI = false;
    private MoreChatItemViewMgr.ChatItemShowListener mChatItemShowListener;
    private TextView mGoToVoice;

    /**
     * Only the constructor assigns isUseRecognizeVoice in this class, so the switch value holds
     * for the whole life of the view; views are bound later in init, not here.
     */
    public YXChatToolsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // ************************* 获取语音识别开关的状态 ********************** //
        isUseRecognizeVoice = YxSwitchManager.getInstance().getNeedUseRecognizeVoiceSwitch(context);
        SuningLog.i("YXChatToolsView", "isUseRecognizeVoice=" + isUseRecognizeVoice);
        inflate(context, R.layout.item_chat_bottom_tools, this);
    }

    /**
     * Must be called before any method that touches the views, because every view field stays null
     * until here; mContext must be the base activity type, since the handler and the more-panel
     * path cast it.
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 30290, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        mEditTextContent = findViewById(R.id.et_sendmessage);
        mEditTextContent.clearFocus();
        mGoToVoice = findViewById(R.id.go_to_voice_ui);
        mToolsBtn = findViewById(R.id.quick_ask_image);
        mToolsBtn.setOnClickListener(this);
        mToolsBtn.setBackgroundResource(R.drawable.show_tools);
        // mHandler is a field initialiser, so it already exists here; after 500 ms it plays the
        // opening rotation on the tools button.
        mHandler.sendEmptyMessageDelayed(0, 500);

        mBtnSend = findViewById(R.id.send_btn);
        mBtnSend.setOnClickListener(this);
        // The send button starts disabled and is handed to the watcher together with the text box.
        mBtnSend.setEnabled(false);

        mEditSurface = findViewById(R.id.ll_input_surface);
        mEditLayout = findViewById(R.id.ll_anniu);
        mSendMessageLL = findViewById(R.id.ll_et_sendmessage);
        mSendMessageLL.setOnClickListener(this);

        // Touches on the text box scroll the chat and ask the host to reset the bottom panels,
        // without consuming the event.
        mEditTextContent.setOnTouchListener(new OnEditTouchListener());
        // Each text change reported by the watcher is forwarded to the host as sendInputingMsg.
        chatTextWatcher = new SmartAssociationWatcher(mEditTextContent, mBtnSend);
        chatTextWatcher.setInputListener(new ChatTextWatcher.OnTextInputListener() {
            @Override
            public void onTextInput(String content) {
                if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 30316, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mHandleListener != null) {
                    mHandleListener.sendInputingMsg(content);
                }
            }
        });
        mExpressionButton = findViewById(R.id.expression_btn);
        mExpressionButton.setOnClickListener(this);

        mMoreChatItemMgr = new MoreChatItemViewMgr(this);
        // The same switch drives both the video item in the more panel and the visibility of the
        // voice button below.
        mMoreChatItemMgr.setNeedVideo(YunXinSwitch.getConfigVideoVoiceSwitch(mContext));
        mMoreChatItemMgr.setNeedCoupon(YunxinPreferenceUtil.getYxCouponSwitchs(mContext));
        mMoreChatItemMgr.setOnItemClickListener(this);

        mVoice = findViewById(R.id.btn_voice);
        mVoice.setOnClickListener(this);
        mVoice.setVisibility(YunXinSwitch.getConfigVideoVoiceSwitch(mContext) ? VISIBLE : GONE);

        mPressToSpeak = findViewById(R.id.btn_press_to_speak);
        mTvPressToSpeak = findViewById(R.id.tv_press_to_speak);

        mPressToSpeakLL = findViewById(R.id.chat_tools_record_ll);
        mPressToSpeakLL.setRecordListener(this);
    }

    /**
     * Without a non-null activity and non-null that, mInputMethodManager stays null, which makes
     * controlGifInputBottomView a no-op and hideKeyboard do nothing.
     */
    public void initData(SuningBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 30291, new Class[]{SuningBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null && activity.that != null) {
            mInputMethodManager = (InputMethodManager) activity.that.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * Creates the GIF panel bound to the text box, so init must have run first; showEmoji
     * dereferences the panel without a null check.
     */
    public void initGifViewPager(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 30292, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            mGifExpressionView = new GifExpressionViewMgr(activity, this, mEditTextContent);
        }
    }

    /**
     * Sets the GIF panel, more panel and keyboard in one call. showGif opens or closes the GIF
     * panel. showMoreFlag opens the more panel or calls toolsDismiss. keyBoradFlag false hides the
     * keyboard, and true tears down the more and voice panels instead. The keyboard is never shown
     * here. For example, (true, false, false) hides the keyboard, swaps the emoji icon for the
     * keyboard icon, shows or defers the GIF panel, and dismisses the tools.
     */
    public void controlGifInputBottomView(boolean showGif, boolean keyBoradFlag, boolean showMoreFlag) {
        Object[] objects = new Object[]{new Byte(showGif ? (byte) 1 : (byte) 0), new Byte(keyBoradFlag ? (byte) 1 : (byte) 0), new Byte(showMoreFlag ? (byte) 1 : (byte) 0)};
        if (PatchProxy.proxy(objects, this, changeQuickRedirect, false, 30293, new Class[]{boolean.class, boolean.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // All three are set only after init and initData, so before that the call changes nothing.
        if (mInputMethodManager == null || mContext == null || mMoreChatItemMgr == null) {
            return;
        }
        if (showGif) {
            mEditTextContent.requestFocus();
            mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
            mExpressionButton.setBackgroundResource(R.drawable.bg_chat_tools_keyword);
            if (null != mGifExpressionView) {
                // When the keyboard is still reported as shown after the hide request, showing the
                // panel is deferred until the input-method listener reports it hidden, so both
                // never appear at once.
                if (!InputManagerUtils.isInputMethodShow()) {
                    mGifExpressionView.showGifView();
                } else {
                    // With no InputManagerUtils the GIF panel stays hidden in this branch.
                    if (null != mInputManagerUtils) {
                        mInputManagerUtils.registerInputMethodListener(new InputManagerUtils.IInputMethodListener() {
                            @Override
                            public void hide() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30317, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                mGifExpressionView.showGifView();
                            }
                        });
                    }
                }
            }
        } else {
            // 切换表情按钮图标
            mExpressionButton.setBackgroundResource(R.drawable.bg_chat_tools_emoji);
            // GIF 表情面板隐藏
            if (null != mGifExpressionView) {
                mGifExpressionView.hideGifView();
            }
        }
        // The rotation casts mContext to the base activity, so a plain Context here would throw;
        // the panel follows the same show-now-or-defer rule as the GIF branch, and the tools icon
        // becomes the close icon either way.
        if (showMoreFlag) {
            // 更多
            mToolsBtn.startAnimation(AnimationUtils.loadAnimation(((SuningBaseActivity) mContext).that, R.anim.chat_tools_rotate));
            mEditTextContent.requestFocus();
            if (!InputManagerUtils.isInputMethodShow()) {
                mMoreChatItemMgr.show(true);
                if (null != mMoreChatItemMgr.getAdapter()) {
                    mMoreChatItemMgr.getAdapter().notifyDataSetChanged();
                }
            } else {
                mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
                if (null != mInputManagerUtils) {
                    mInputManagerUtils.registerInputMethodListener(new InputManagerUtils.IInputMethodListener() {
                        @Override
                        public void hide() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30318, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mMoreChatItemMgr.show(true);
                            if (null != mMoreChatItemMgr.getAdapter()) {
                                mMoreChatItemMgr.getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
            mToolsBtn.setBackgroundResource(R.drawable.close_tools);
        } else {
            // Called whenever showMoreFlag is false, including calls that only toggle the GIF
            // panel.
            mMoreChatItemMgr.toolsDismiss();
        }
        // When the keyboard is wanted, the more panel is dismissed, the recorder closed and any
        // deferred hide listener unregistered, so a panel queued above will not pop up over the
        // keyboard.
        if (!keyBoradFlag) {
            // 软件盘隐藏
            mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
        } else {
            hideVoiceAndUnRegisterInput();
        }
    }

    /*
     * 隐藏更多及语音面板，并清除输入法事件
     */
    public void hideVoiceAndUnRegisterInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != mMoreChatItemMgr) {
            mMoreChatItemMgr.dismiss();
        }
        dismissRecordVoice();
        if (null != mInputManagerUtils) {
            // Drops the deferred listener registered by controlGifInputBottomView, cancelling any
            // panel still waiting for the keyboard to close.
            mInputManagerUtils.unRegisterInputMethodListener();
        }
    }

    /**
     * Toggles the GIF panel. When isShow is true, voice mode is left first by switching to
     * keyboard layout without raising the keyboard and closing the recorder. When the panel was
     * visible, it is closed, the stored mode is reset to text and the keyboard is toggled up. The
     * returned flag starts as isShow and is cleared inside the isShow branch, so the method
     * returns false whenever it runs past the proxy check.
     */
    public boolean showEmoji(boolean isShow) {
        Object[] objects = new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)};
        PatchProxyResult proxyResult = PatchProxy.proxy(objects, this, changeQuickRedirect, false, 30295, new Class[]{boolean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        boolean isVoice = isShow;
        if (isVoice) {
            setModeKeyboard(false);
            dismissRecordVoice();
            isVoice = false;
        }
        // A panel that is neither gone nor visible falls through both branches and nothing is
        // toggled.
        if (mGifExpressionView.isGone()) {
            mEditTextContent.requestFocus();
            controlGifInputBottomView(true, false, false);
        } else if (mGifExpressionView.isVisible()) {
            // 关闭表情面板
            YunxinPreferenceUtil.setChatVoiceMode(mContext, false);
            isVoiceModeAndShowKeyword = false;
            showVoiceIcon();
            mEditTextContent.requestFocus();
            controlGifInputBottomView(false, false, false);
            // toggleSoftInput is used because the GIF-close path does not pass a window token to
            // show the keyboard.
            if (mInputMethodManager != null
                    && mInputMethodManager.isActive()) {
                mInputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return isVoice;
    }

    /**
     * Enters voice mode: the icon follows the stored mode, and the layout depends on
     * isUseRecognizeVoice.
     */
    public void setModeVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideKeyboard();
        showVoiceIcon();
        // With recognition on, the text row stays and press-to-speak stays hidden; without it, the
        // text row and send button are hidden and the press-to-speak control is shown.
        if (isUseRecognizeVoice) {
            mSendMessageLL.setVisibility(VISIBLE);
            mPressToSpeak.setVisibility(GONE);
        } else {
            mSendMessageLL.setVisibility(GONE);
            mBtnSend.setVisibility(GONE);
            mPressToSpeak.setVisibility(VISIBLE);
        }
    }

    /**
     * Leaves voice mode for the text row. createCursorFlag true swaps the text box for the
     * go-to-voice view and hides send. False shows send only when the trimmed text is non-empty: "
     * hi " shows it, "   " hides it.
     */
    public void hideFromVoiceMode(boolean createCursorFlag) {
        if (PatchProxy.proxy(new Object[]{new Byte(createCursorFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30297, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        hideKeyboard();
        mSendMessageLL.setVisibility(VISIBLE);
        showVoiceStartUI(createCursorFlag);
        if (createCursorFlag) {
            mBtnSend.setVisibility(GONE);
        } else {
            String text = mEditTextContent.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                mBtnSend.setVisibility(GONE);
            } else {
                mBtnSend.setVisibility(VISIBLE);
            }
        }

        mPressToSpeak.setVisibility(GONE);
        // Closes the recorder and also makes the text cursor visible again.
        dismissRecordVoice();
    }

    /**
     * Same as hideFromVoiceMode except that it only closes the recorder and leaves the cursor
     * visibility as it is.
     */
    public void hideFromVoiceModeNoCursor(boolean createCursorFlag) {
        if (PatchProxy.proxy(new Object[]{new Byte(createCursorFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30298, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        hideKeyboard();
        mSendMessageLL.setVisibility(VISIBLE);
        showVoiceStartUI(createCursorFlag);
        if (createCursorFlag) {
            mBtnSend.setVisibility(GONE);
        } else {
            String text = mEditTextContent.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                mBtnSend.setVisibility(GONE);
            } else {
                mBtnSend.setVisibility(VISIBLE);
            }
        }

        mPressToSpeak.setVisibility(GONE);
        mPressToSpeakLL.closeVoice();
    }

    /**
     * Safe to call before initData or before the view is attached: with no manager, text box or
     * window token it does nothing.
     */
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mInputMethodManager != null && mEditTextContent != null) {
            IBinder iBinder = mEditTextContent.getWindowToken();
            if (iBinder != null) {
                mInputMethodManager.hideSoftInputFromWindow(iBinder, 0);
            }
        }
    }

    /**
     * Switches the bar to text layout through hideVoiceMode, then raises the keyboard only when
     * show is true and the manager reports active; in every other case the keyboard is hidden.
     */
    public void setModeKeyboard(boolean show) {
        Object[] objects = new Object[]{new Byte(show ? (byte) 1 : (byte) 0)};
        if (PatchProxy.proxy(objects, this, changeQuickRedirect, false, 30300, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        hideVoiceMode();
        if (null != mInputMethodManager) {
            // toggleSoftInput flips the current state, so it relies on the keyboard being down at
            // this point to actually show it.
            if (mInputMethodManager.isActive() && show) {
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                mInputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
            }
        }

        // With recognition on, the cursor goes to the end of the text, for example position 5 for
        // "hello" and 0 for empty or null text.
        if (isUseRecognizeVoice && show) {
            CharSequence spanned = mEditTextContent.getText();
            int len = 0;
            if (spanned != null) {
                len = spanned.length();
            }
            mEditTextContent.setSelection(len);
        }
    }

    /**
     * Restores the text row: voice icon with the flag recomputed by showVoiceIcon(true), a
     * focusable and focused text box, press-to-speak hidden, and send shown only for non-blank
     * trimmed text.
     */
    public void hideVoiceMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showVoiceIcon(true);
        mEditTextContent.setFocusable(true);
        mEditTextContent.setFocusableInTouchMode(true);
        mEditTextContent.requestFocus();
        mSendMessageLL.setVisibility(VISIBLE);
        mPressToSpeak.setVisibility(GONE);
        String text = mEditTextContent.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            mBtnSend.setVisibility(GONE);
        } else {
            mBtnSend.setVisibility(VISIBLE);
        }
    }

    /**
     * Always clears isVoiceModeAndShowKeyword and refreshes the voice icon from the stored mode
     * before choosing which of the two views to show.
     */
    public void showVoiceStartUI(boolean createCursorFlag) {
        Object[] objects = new Object[]{new Byte(createCursorFlag ? (byte) 1 : (byte) 0)};
        if (PatchProxy.proxy(objects, this, changeQuickRedirect, false, 30302, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        isVoiceModeAndShowKeyword = false;
        isShowVoiceStartUI = createCursorFlag;
        showVoiceIcon();
        // Exactly one of the text box and the go-to-voice view is visible after this call.
        if (isShowVoiceStartUI) {
            ViewUtils.setViewVisibility(mEditTextContent, GONE);
            ViewUtils.setViewVisibility(mGoToVoice, VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mEditTextContent, VISIBLE);
            ViewUtils.setViewVisibility(mGoToVoice, GONE);
        }
    }

    /**
     * Routes the bar's button clicks to the host; clicks are dropped while no listener is set.
     */
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 30303, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHandleListener == null) return;
        int id = v.getId();
        if (id == R.id.btn_voice) {
            // After hideVoiceMode marked the bar as voice mode showing the keyboard, one click
            // only clears that mark. Otherwise the stored mode flips, e.g. from text to voice,
            // before the host is told.
            if (isVoiceModeAndShowKeyword) {
                isVoiceModeAndShowKeyword = false;
            } else {
                YunxinPreferenceUtil.setChatVoiceMode(mContext, !YunxinPreferenceUtil.getChatVoiceMode(mContext));
            }
            mHandleListener.clickVoice();
        } else if (id == R.id.quick_ask_image) {
            mHandleListener.clickPlus();
        } else if (id == R.id.send_btn) {
            mHandleListener.sendMessage();
        } else if (id == R.id.ll_et_sendmessage) {
            mHandleListener.controlBottomView();
        } else if (id == R.id.expression_btn) {
            mHandleListener.emoji();
        }
    }

    /**
     * Must be set before controlGifInputBottomView for the deferred panel display and
     * hideVoiceAndUnRegisterInput to work.
     */
    public void setInputManagerUitls(InputManagerUtils inputManagerUtils) {
        mInputManagerUtils = inputManagerUtils;
    }

    public void setListener(IChatBottomViewListener listener) {
        mHandleListener = listener;
    }

    /**
     * Stores the listener, but attaches the watcher to the text box only when init has already run
     * and the listener is non-null.
     */
    public void setAssociationListener(SmartAssociationWatcher.OnAssociationInputListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 30304, new Class[]{SmartAssociationWatcher.OnAssociationInputListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mAssociationListener = listener;
        if (mAssociationListener != null && mEditTextContent != null && chatTextWatcher != null) {
            chatTextWatcher.setAssociationListener(mAssociationListener);
            mEditTextContent.addTextChangedListener(chatTextWatcher);
        }
    }

    /**
     * Maps the more-panel item id to a host action. The adapter must hold MoreChatItemViewMgr.Item
     * objects, or the cast throws.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 30305, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHandleListener == null) return;
        MoreChatItemViewMgr.Item item = (MoreChatItemViewMgr.Item) parent.getItemAtPosition(position);
        switch (item.getId()) {
            case 0:
                // 打开相册
                mHandleListener.gallery();
                break;
            case 1:
                // 打开相机
                mHandleListener.camera();
                break;
            case 5:
                // 打开视频
                mHandleListener.video();
                break;
            case 2:
                // 订单
                mHandleListener.order();
                break;
            case 3:
                // 仲裁
                mHandleListener.arbitration();
                break;
            // The evaluation entry fires only when its cell view is enabled, so a disabled cell is
            // silently ignored.
            case 4:
                // 评价
                if (view.isEnabled()) {
                    mHandleListener.evaluation();
                }
                break;
            case 8:
                // 指派专家
                mHandleListener.doSelectAppoint();
                break;
            case 9:
                mHandleListener.gotoCouponListPage();
                break;
            case 10:
                mHandleListener.giveRedPacket();
                break;
            case 7:
                /*打开商品*/
                mHandleListener.doSelectProduct();
                break;
            // Ids not listed, such as 6, are ignored.
            default:
                break;
        }
    }

    public AtEditText getContentEditText() {
        return mEditTextContent;
    }

    public GifExpressionViewMgr getGifView() {
        return mGifExpressionView;
    }

    public ImageButton getExpressionButton() {
        return mExpressionButton;
    }

    public ImageButton getToolsBtn() {
        return mToolsBtn;
    }

    public MoreChatItemViewMgr getMoreChatItemMgr() {
        return mMoreChatItemMgr;
    }

    public TextView getBtnSend() {
        return mBtnSend;
    }

    public LinearLayout getEditLayout() {
        return mEditLayout;
    }

    public LinearLayout getEditSurface() {
        return mEditSurface;
    }

    /**
     * 显示录音
     *
     * @param activity
     * @param mConversationEntity
     */
    public void showRecordVoice(SuningBaseActivity activity, ConversationEntity mConversationEntity) {
        if (PatchProxy.proxy(new Object[]{activity, mConversationEntity}, this, changeQuickRedirect, false, 30306, new Class[]{SuningBaseActivity.class, ConversationEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With recognition on, only the text cursor is hidden and no recorder is opened;
        // dismissRecordVoice makes it visible again.
        if (isUseRecognizeVoice) {
            /*使得光标消失*/
            mEditTextContent.setCursorVisible(false);
        } else {
            mPressToSpeakLL.openVoice(activity, mConversationEntity);
        }
    }

    /**
     * 隐藏录音
     */
    public void dismissRecordVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on both recognition settings, so it also undoes the cursor hiding done by
        // showRecordVoice.
        mPressToSpeakLL.closeVoice();
        mEditTextContent.setCursorVisible(true);
    }

    /**
     * Called when the screen stops. It returns the voice flag the caller should keep: false after
     * resetting to keyboard layout when voice was shown with recognition on, otherwise showVoice
     * unchanged. For example, (true, recognition off) hides a visible keyboard and returns true.
     */
    public boolean onStop(boolean showVoice) {
        Object[] objects = new Object[]{new Byte(showVoice ? (byte) 1 : (byte) 0)};
        PatchProxyResult proxyResult = PatchProxy.proxy(objects, this, changeQuickRedirect, false, 30308, new Class[]{boolean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Resets panels and the recorder, then switches to text layout with the keyboard hidden.
        if (showVoice && isUseRecognizeVoice) {
            hideVoiceAndUnRegisterInput();
            setModeKeyboard(false);
            return false;
        } else {
            if (InputManagerUtils.isInputMethodShow()) {
                hideKeyboard();
            }
        }
        return showVoice;
    }

    /**
     * Shows the record view's status text in the press-to-speak label.
     */
    @Override
    public void onShowVoiceTip(String tipText) {
        if (PatchProxy.proxy(new Object[]{tipText}, this, changeQuickRedirect, false, 30309, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTvPressToSpeak.setText(tipText);
    }

    /**
     * Forwards a finished recording to the host; the recording is dropped if no listener is set.
     */
    @Override
    public void onSendVoice(VoiceRecorder voiceRecorder) {
        if (PatchProxy.proxy(new Object[]{voiceRecorder}, this, changeQuickRedirect, false, 30310, new Class[]{VoiceRecorder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHandleListener != null) {
            mHandleListener.sendVoice(voiceRecorder);
        }
    }

    public ImageView getVoice() {
        return mVoice;
    }

    /**
     * Reports whether the go-to-voice view currently replaces the text box.
     */
    public boolean isShowVoiceStartUI() {
        return isShowVoiceStartUI;
    }

    /**
     * The icon shows the opposite mode from the stored one: stored voice mode gives the keyboard
     * icon, stored text mode the voice icon.
     */
    public void showVoiceIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int resId = YunxinPreferenceUtil.getChatVoiceMode(mContext) ? R.drawable.bg_chat_tools_keyword : R.drawable.bg_chat_tools_voice;
        mVoice.setBackgroundResource(resId);
    }

    /**
     * Unlike the no-argument form, the icon follows the argument and not the stored mode.
     */
    public void showVoiceIcon(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30312, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        int resId = show ? R.drawable.bg_chat_tools_voice : R.drawable.bg_chat_tools_keyword;
        mVoice.setBackgroundResource(resId);
        // True only when the stored mode is voice and show is true, which makes the next
        // voice-button click just clear this flag.
        isVoiceModeAndShowKeyword = YunxinPreferenceUtil.getChatVoiceMode(mContext) && show;
    }

    /**
     * The listener reaches the more panel only if init has already created it; the text-box touch
     * handler uses the stored field either way.
     */
    public void setOnChatItemShowListener(MoreChatItemViewMgr.ChatItemShowListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 30313, new Class[]{MoreChatItemViewMgr.ChatItemShowListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatItemShowListener = listener;
        if (mMoreChatItemMgr != null) {
            mMoreChatItemMgr.setOnChatItemShowListener(mChatItemShowListener);
        }
    }

    /**
     * Handles the delayed message from init to play the opening rotation on the tools button and
     * then switch it to the more icon.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 30314, new Class[]{android.os.Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // The guard covers a message arriving before init; mContext is cast to the base
            // activity to load the animation.
            if (mContext == null) return;
            Animation changeRotate = AnimationUtils.loadAnimation(((SuningBaseActivity) mContext).that,
                    R.anim.chat_tools_init_rotate);
            changeRotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 30315, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != mToolsBtn) {
                        // The final icon is set and the animation cleared only when the rotation
                        // ends, so the rotation finishes on the old icon.
                        mToolsBtn.setBackgroundResource(R.drawable.bg_chat_tools_more);
                        mToolsBtn.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mToolsBtn.startAnimation(changeRotate);
        }
    };

    /**
     * Host callbacks for the bar: button clicks, more-panel item choices, typing updates and
     * finished voice recordings.
     */
    public interface IChatBottomViewListener {
        void clickVoice();

        void clickPlus();

        void sendMessage();

        void sendInputingMsg(String content);

        void controlBottomView();

        void emoji();

        void gallery();

        void camera();

        void video();

        void order();

        void arbitration();

        void evaluation();

        void recognizeClose();

        void sendVoice(VoiceRecorder recorder);

        void doSelectAppoint();

        void doSelectProduct();

        void gotoCouponListPage();

        void giveRedPacket();

    }

    /**
     * Scrolls the chat on ACTION_DOWN and asks the host to reset the bottom panels on ACTION_UP.
     */
    private class OnEditTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Object[] objects = new Object[]{v, event};
            PatchProxyResult proxyResult = PatchProxy.proxy(objects, this, changeQuickRedirect, false, 30319, new Class[]{View.class, MotionEvent.class}, boolean.class);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            if (mChatItemShowListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                mChatItemShowListener.onScrollToBottom();
            }
            if (event.getAction() == MotionEvent.ACTION_UP && mHandleListener != null) {
                mHandleListener.controlBottomView();
            }
            // Returning false leaves the event unconsumed, so the text box still handles it for
            // focus, cursor placement and the keyboard.
            return false;
        }
    }
}
