/*
 * Renders a robot rich-text chat message as a card and, on demand, as a full-screen detail popup.
 * The entity overload of showMessage copies the dialog's title, item list and URL into fields,
 * then the no-argument showMessage fills the card from the title and only the first item, sizing
 * its picture to the screen width. Tapping the more view either opens a web page for the stored
 * URL or shows the popup, which initRtConent rebuilds from every item through addItem and the
 * add-to-content helpers. Text in both places goes through handlerNewRobotTextContent, whose
 * clickable spans forward events to the presenter and close the popup. Most methods first call
 * PatchProxy.proxy and return early when its result reports the call as supported.
 */
package com.mivaro.mobile.yunxin.ui.view.message.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseRobotGuidanceMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.YXEllipsizeTextView;

import java.util.List;

/**
 * 富文本
 *
 */
public class RobotRichTextMessageView extends BaseRobotGuidanceMessageView {

    /**
     * Static redirect handed to every PatchProxy.proxy call in this class, including those in the
     * anonymous listeners; the returned result decides whether a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Template of the message most recently bound; the more-click listener reads its template code
     * when it is tapped, so it always sees the latest bound message.
     */
    private RobotMsgTemplate mRobotMsgTemplate;
    /**
     * Dialog items of the bound message: the card shows only index 0, while the popup lists every
     * item. The no-argument showMessage calls get(0), which is only reached after the entity
     * overload has rejected a null or empty list.
     */
    private List<RobotMsgTemplate.RList> mMsgContent;

    /**
     * Title pieces, rendered both into the card title and into the popup title.
     */
    private List<RobotMsgTemplate.StrObj> mMsgTitle;
    /**
     * Link for the more action after any rewriting in showMessage; when it is empty, the popup is
     * shown instead of a web page (except in the first branch of the click listener).
     */
    private String mUrl;
    /**
     * Popup content view, inflated once in showDetailPopupWindow and reused by later openings
     * together with rtContent, rtTitle and mDetailPopupWindow.
     */
    private View popupView;
    private LinearLayout rtContent;
    private TextView rtTitle;
    private PopupWindow mDetailPopupWindow;
    private final String TAG = "RobotRichTextMessageView";

    public RobotRichTextMessageView(Context context) {
        this(context, null);
    }

    public RobotRichTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Card picture; showMessage sets its width to the window width minus 160dp, and its height is
     * fixed once the bitmap arrives.
     */
    private RoundImageView contentPicture;
    @Override
    public int getLayoutId() {
        return R.layout.item_chat_rich_text_view;
    }

    private TextView mTitle;
    private YXEllipsizeTextView contentText;
    private View mMore;

    /**
     * Binds the card views after the base class binds its own. showMessage writes to mTitle,
     * contentText, contentPicture and mMore without null checks, so these lookups must have
     * succeeded before a message is shown.
     */
    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33448, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTitle = (TextView) findViewById(R.id.chat_title);
        mMore = findViewById(R.id.chat_after_sale_business_show_more);
        contentText = (YXEllipsizeTextView) findViewById(R.id.rich_text_content_text);
        contentPicture = (RoundImageView) findViewById(R.id.rich_text_content_img);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, list, new Integer(position)}, this, changeQuickRedirect, false, 33449, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, conversationEntity, list, position);
        // Bail out before touching any field, so a view bound to an unusable entity keeps its
        // previous contents.
        if (msgEntity == null || context == null) {
            return;
        }
        mRobotMsgTemplate = msgEntity.getRobotMsgTemplate();
        if (mRobotMsgTemplate == null) {
            return;
        }
        RobotMsgTemplate.Dialog dialog = mRobotMsgTemplate.getDialog();
        if(dialog == null){
            return;
        }
        mMsgTitle = dialog.getTitle();
        mMsgContent = dialog.getrList();
        mUrl = dialog.getUrl();
        // For any app code other than "SNYFB", a non-empty link is wrapped in the configured
        // rich-text page: a dialog URL of "x" becomes the configured base followed by "?url=x". An
        // empty link is left empty, so the popup path stays available.
        if (!TextUtils.isEmpty(mUrl) && !"SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
            mUrl = YunxinChatConfig.getInstance(context).getNewRichTextUrl() + "?url=" + mUrl;
        }
        // Guards the get(0) calls in the no-argument showMessage; a message without items leaves
        // the card as it was.
        if (mMsgContent == null || mMsgContent.size() == 0) {
            return;
        }
        showMessage();

    }


    public void showMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handlerNewRobotTextContent(mActivity, context, mMsgTitle, mTitle, mPresenter);
        // The card shows only the first item's text; the remaining items appear only in the popup.
        handlerNewRobotTextContent(mActivity, context, mMsgContent.get(0).getContent(), contentText, mPresenter);
        RobotMsgTemplate.ImgObj img = mMsgContent.get(0).getImg();

        if (img != null) {
            // Example: with a 1080px window at density 3, 160dp is 480px, so contentWidth is 600
            // and contentHeight is (int)(600 / 2.24) = 267. These sizes are requested from the
            // image server, while the view's height comes later from the real bitmap.
            int contentWidth = getWindowWidth() - DimenUtils.dip2px(context, 160);
            int contentHeight = (int) (contentWidth  / 2.24);
            String src = img.getSrc();
            if(TextUtils.isEmpty(src)){
                ViewUtils.setViewVisibility(contentPicture,View.GONE);
            }else{
                ViewUtils.setViewVisibility(contentPicture,View.VISIBLE);
                // Size and format parameters are appended only to URLs that contain the marker
                // string checked here; other URLs are loaded unchanged.
                if (src != null && src.contains("suning")) {
                    src = YXImageUtils.appendImageUrl(src, contentWidth, contentHeight, true, true,true);
                }
                // The same LayoutParams object is captured by the callback: the width is fixed
                // now, and the callback later fills in the height.
                final ViewGroup.LayoutParams mpOrigin = contentPicture.getLayoutParams();
                mpOrigin.width = contentWidth;
                contentPicture.setLayoutParams(mpOrigin);
                Meteor.with(context)
                        .loadImage(src,
                                LoadOptions.with(contentPicture,R.drawable.yx_ic_tenth_rich_template_image_default).callback(new LoadListener() {
                                    @Override
                                    public void onLoadCompleted(View target, ImageInfo imageInfo) {
                                        if (PatchProxy.proxy(new Object[]{target, imageInfo}, this, changeQuickRedirect, false, 33461, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        Bitmap bitmap = imageInfo.getBitmap();
                                        // Scales the height to keep the bitmap's aspect ratio at
                                        // the fixed width, e.g. a 400x300 bitmap at width 600
                                        // gives scale 1.5 and height 450. A zero width is skipped
                                        // to avoid dividing by zero, leaving the placeholder in
                                        // place.
                                        if (bitmap != null && bitmap.getWidth() > 0 && mpOrigin.width > 0) {
                                            double bitmapWidth = bitmap.getWidth();
                                            double scale = mpOrigin.width / bitmapWidth;
                                            mpOrigin.height = (int) (bitmap.getHeight() * scale);
                                            contentPicture.setLayoutParams(mpOrigin);
                                            contentPicture.setImageBitmap(bitmap);
                                        }
                                    }
                                }));
            }
        }else{
            ViewUtils.setViewVisibility(contentPicture,View.GONE);
        }
        // The listener is set again on each bind and reads the fields only when tapped, so a
        // recycled view acts on the message bound last.
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33462, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.hideKeyboard();
                }
                SuningLog.i(TAG, "mRobotMsgTemplate=" + mRobotMsgTemplate);
                // The branches are checked in order. With app code "SNYFB" and a template code
                // other than "2001" or "2002", the web view opens even for an empty link.
                // Otherwise an empty link shows the popup, and a non-empty one opens the web view,
                // but only while a presenter exists.
                if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode()) && !"2001".equals(mRobotMsgTemplate.getTemplateCode()) && !"2002".equals(mRobotMsgTemplate.getTemplateCode())) {
                    YunXinDepend.getInstance().goWebView(mUrl);
                } else if (TextUtils.isEmpty(mUrl)) {
                    showDetailPopupWindow();
                } else {
                    if (mPresenter != null) {
                        YunXinDepend.getInstance().goWebView(mUrl);
                    }
                }

            }
        });
    }

    private void dealText(TextView textView, List<RobotMsgTemplate.StrObj> strObjList) {
        if (PatchProxy.proxy(new Object[]{textView, strObjList}, this, changeQuickRedirect, false, 33451, new Class[]{TextView.class, List.class}, Void.TYPE).isSupported || strObjList == null || strObjList.size() <= 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (final RobotMsgTemplate.StrObj title : strObjList) {
            if (!TextUtils.isEmpty(title.getText())) {
                SpannableString sSpan = new SpannableString(title.getText().replace("[br/]", "\n"));
                if (!TextUtils.isEmpty(title.getColor()) || title.getEvent() != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    sSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33463, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (mPresenter != null) {
                                mPresenter.doRobotClickEvent(title.getEvent(), title.getText());
                                if (mDetailPopupWindow != null && mDetailPopupWindow.isShowing()) {
                                    mDetailPopupWindow.dismiss();
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 33464, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.updateDrawState(ds);
                            String colorValue = title.getColor();
                            if (!TextUtils.isEmpty(colorValue)) {
                                try {
                                    ds.setColor(Color.parseColor(colorValue));
                                } catch (Exception e) {
                                    ds.setColor(ContextCompat.getColor(context, R.color.yx_color_444444));
                                    SuningLog.e(TAG, "fun#handlerNewRobotTextContent: Exception unknown color : " + colorValue);
                                }
                                ds.setUnderlineText(true);
                            }
                        }
                    }, 0, sSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (!TextUtils.isEmpty(sSpan)) {
                    builder.append(sSpan);
                }
            }
        }
        textView.setText(builder);
    }

    /**
     * Builds one popup row in this order: a spacer, the text (if any), then a second spacer and
     * the image, only when the image has a non-empty source. An item with neither text nor image
     * still adds one spacer.
     */
    private void addItem(ViewGroup contentView, List<RobotMsgTemplate.StrObj> contentList, RobotMsgTemplate.ImgObj imgObj) {
        if (PatchProxy.proxy(new Object[]{contentView, contentList, imgObj}, this, changeQuickRedirect, false, 33452, new Class[]{ViewGroup.class, List.class, RobotMsgTemplate.ImgObj.class}, Void.TYPE).isSupported) {
            return;
        }
        addMarginViewToContent(contentView);
        if (contentList != null && contentList.size() > 0) {
            addTextviewToContent(contentView, contentList);
        }

        if (imgObj != null && !TextUtils.isEmpty(imgObj.getSrc())) {
            addMarginViewToContent(contentView);
            addImageViewToContent(contentView, imgObj.getSrc());
        }
    }

    /**
     * 添加富文本文字部分
     *
     * @param contentView
     */
    private void addTextviewToContent(ViewGroup contentView, List<RobotMsgTemplate.StrObj> contentList) {
        if (PatchProxy.proxy(new Object[]{contentView, contentList}, this, changeQuickRedirect, false, 33453, new Class[]{ViewGroup.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing context is checked here because the new TextView needs it, and an empty list
        // would only add a blank view.
        if (contentList == null || contentList.size() == 0 || context == null) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.yx_color_444444));
        // The single-argument setTextSize takes scaled pixels, so this size follows the user's
        // font-scale setting; the 1.2 multiplier adds 20% line spacing.
        textView.setTextSize(16);
        textView.setLineSpacing(0, 1.2f);
        contentView.addView(textView);
        // The view is added before its text is set, so a row still occupies its position even if
        // handlerNewRobotTextContent rejects its arguments and returns early.
        handlerNewRobotTextContent(mActivity, context, contentList, textView, mPresenter);
    }

    /**
     * 添加边距
     *
     * @param contentView
     */
    private void addMarginViewToContent(ViewGroup contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 33454, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        View marginView = new View(context);
        contentView.addView(marginView);
        // getLayoutParams is non-null here only because addView has already assigned the parent's
        // default params; calling it before addView would return null.
        ViewGroup.LayoutParams layoutParams = marginView.getLayoutParams();
        // Height is 20 raw pixels, not dp, so the spacer looks smaller on denser screens.
        layoutParams.height = 20;
        marginView.setLayoutParams(layoutParams);
    }

    /**
     * 添加图片部分
     *
     * @param contentView
     * @param src         图片Url
     */
    private void addImageViewToContent(ViewGroup contentView, String src) {
        if (PatchProxy.proxy(new Object[]{contentView, src}, this, changeQuickRedirect, false, 33455, new Class[]{ViewGroup.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int imageRadius = 8;
        RoundImageView contentIv = new RoundImageView(context);
        contentIv.setType(1);
        contentIv.setBorderRadius(imageRadius);
        contentView.addView(contentIv);
        // The popup image is nearly full width: a 1080px window at density 3 gives 1080 - 90 =
        // 990px.
        int contentWidth = getWindowWidth() - DimenUtils.dip2px(context, 30);
        final ViewGroup.LayoutParams mpOrigin = contentIv.getLayoutParams();
        mpOrigin.width = contentWidth;
        contentIv.setLayoutParams(mpOrigin);
        // Only the width is passed to the URL helper (height 0), and the displayed height comes
        // from the loaded bitmap in the callback below.
        String loadUrl = YXImageUtils.appendImageUrl(src, contentWidth, 0, false, false);
        Meteor.with(context)
                .loadImage(loadUrl,
                        LoadOptions.with(contentIv, R.drawable.default_background_band_edge_small).callback(new LoadListener() {
                            @Override
                            public void onLoadCompleted(View target, ImageInfo imageInfo) {
                                if (PatchProxy.proxy(new Object[]{target, imageInfo}, this, changeQuickRedirect, false, 33465, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                Bitmap bitmap = imageInfo.getBitmap();

                                // Same aspect-ratio sizing as the card picture: the fixed width
                                // divided by the bitmap width gives the scale applied to the
                                // bitmap height.
                                if (bitmap != null && bitmap.getWidth() > 0 && mpOrigin.width > 0) {
                                    double bitmapWidth = bitmap.getWidth();
                                    double scale = mpOrigin.width / bitmapWidth;
                                    mpOrigin.height = (int) (bitmap.getHeight() * scale);
                                    contentIv.setLayoutParams(mpOrigin);
                                    contentIv.setImageBitmap(bitmap);
                                }
                            }
                        }));

    }

    /**
     * Reads the width from mActivity's default display, so it needs an attached activity; both
     * image paths call it before loading.
     */
    private int getWindowWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33456, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 展示更多
     */
    @SuppressLint("InflateParams")
    private void showDetailPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds the popup and its listeners only on first use; later calls reuse the same window
        // and views and only refill them.
        if (mDetailPopupWindow == null || popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_rich_text_detail, null);
            rtContent = (LinearLayout) popupView.findViewById(R.id.rt_content);
            rtTitle = (TextView) popupView.findViewById(R.id.rt_title);
            View outBord = popupView.findViewById(R.id.out_area);
            popupView.findViewById(R.id.ll_closs).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33466, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ViewUtils.dismissPopupWindow(mDetailPopupWindow);
                }
            });
            mDetailPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Giving the window a background lets focusable, outside-touchable dismissal take
            // effect on older platform versions; the close button and the out_area view also
            // dismiss it.
            mDetailPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mDetailPopupWindow.setFocusable(true);
            mDetailPopupWindow.setOutsideTouchable(true);
            mDetailPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33467, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Restores full window brightness however the popup closes, undoing the 0.6
                    // dimming applied when it was shown.
                    ViewUtils.setBackgroundAlpha(context, 1f);
                }
            });
            outBord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33468, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ViewUtils.dismissPopupWindow(mDetailPopupWindow);
                }
            });
        }
        // Content is rebuilt on every opening, so the popup always reflects the fields of the
        // message bound last.
        if (mDetailPopupWindow != null && popupView != null) {
            handlerNewRobotTextContent(mActivity, context, mMsgTitle, rtTitle, mPresenter);
            initRtConent(rtContent);
        }
        // Shows the popup only while the activity is alive, since a finishing window cannot host
        // it; the dimming is applied just before showing so that the dismiss listener can undo it.
        if (mDetailPopupWindow != null && context != null && mActivity != null && !mActivity.isFinishing()) {
            ViewUtils.setBackgroundAlpha(context, 0.6f);
            mDetailPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Fills the popup body with one row per dialog item, in list order.
     */
    private void initRtConent(LinearLayout contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 33458, new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the rows from the previous opening; without this, each reopening would append
        // duplicate rows.
        contentView.removeAllViews();
        for (RobotMsgTemplate.RList rList : mMsgContent) {

            addItem(contentView, rList.getContent(), rList.getImg());
        }
    }

    /**
     * No long-press menu items are offered for this message type.
     */
    @Override
    public int[] getMenuItems() {
        return null;
    }


    /**
     * Marks these messages as coming from the server side rather than from the user.
     */
    @Override
    public boolean isServerMsg() {
        return true;
    }

    /**
     * Always shows the fixed robot icon as the avatar, ignoring the message's own sender data.
     */
    @Override
    public void showHeaderImageView(SuningBaseActivity activity, MsgEntity msg) {
        if (PatchProxy.proxy(new Object[]{activity, msg}, this, changeQuickRedirect, false, 33459, new Class[]{SuningBaseActivity.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderView != null) {
            mHeaderView.setImageResource(R.drawable.ic_conversation_robot);
        }
    }

    /**
     * 处理富文本内容
     * 主要功能：拼接文字
     *
     * @param context 上下文
     */
    public void handlerNewRobotTextContent(SuningBaseActivity activity, Context context, List<RobotMsgTemplate.StrObj> contents, TextView textView, YXChatPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{activity, context, contents, textView, presenter}, this, changeQuickRedirect, false, 33460, new Class[]{SuningBaseActivity.class, Context.class, List.class, TextView.class, YXChatPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "fun#handlerNewRobotTextContent");
        // Any missing argument or empty list leaves the target view's existing text untouched and
        // only logs an error.
        if (activity == null || context == null || textView == null || contents == null || contents.size() == 0) {
            SuningLog.e(TAG, "fun#handlerNewRobotTextContent: params is empty");
            return;
        }
        // Converts the robot text pieces into the template-2 form and lets StringUtils build the
        // styled text; tapping a clickable piece passes its event and text to the presenter and
        // closes the popup if it is showing, so one click handler serves the card and the popup.
        ViewUtils.setViewText(textView, StringUtils.getContentByMsgEntity(activity, Template2MsgHelper.robotMsgToMsgTemplate2(contents), new StringUtils.SpannableClickListener() {
            @Override
            public void onClick(Template2MsgEntity.StrObj strs) {
                if (PatchProxy.proxy(new Object[]{strs}, this, changeQuickRedirect, false, 33469, new Class[]{Template2MsgEntity.StrObj.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mPresenter != null) {
                    presenter.doRobotClickEvent(strs.getEvent(), strs.getText());
                    if (mDetailPopupWindow != null && mDetailPopupWindow.isShowing()) {
                        mDetailPopupWindow.dismiss();
                    }
                }
            }
        }));
        // Without a link movement method, the TextView would not deliver taps to the clickable
        // spans built above.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
