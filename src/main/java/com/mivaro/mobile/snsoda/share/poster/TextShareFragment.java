/*
 * Shows editable share text with a copy button and a row of share buttons that send text rather
 * than images. newInstance stores the text and shareInfo, and onCreateView finds the views and
 * wires the copy button. onViewCreated builds an EditTextManager for the text box and a
 * ShareViewManager for the share row, then initData fills the box and sets which buttons show. The
 * copy, weixin, weibo and qq actions all send getShareText, which appends the path link when
 * shareInfo has one. refresh reveals the command button once an image URL exists.
 */
package com.mivaro.mobile.snsoda.share.poster;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.share.manager.EditTextManager;
import com.mivaro.mobile.snsoda.share.manager.ShareViewManager;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;

/**
 * 文本分享
 */
public class TextShareFragment extends BaseShareFragment implements View.OnClickListener {
    /**
     * Robust patch hook: when PatchProxy reports isSupported, each method returns the patched
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    private EditText contentEdit;
    private Button copyButton;
    private TextView weixinButton;
    private TextView circleButton;
    private TextView qqButton;
    private TextView miniProgramButton;
    private TextView commandButton;
    private TextView weiboButton;
    private TextView saveImgButton;

    /**
     * Set only by newInstance. It fills the edit box and is the start of every getShareText
     * result.
     */
    private String shareText;
    private ShareViewManager shareButtons;
    private EditTextManager copyManager;

    public TextShareFragment() {
        // Required empty public constructor
    }

    public static TextShareFragment newInstance(String shareText, MiniProgramInfo product) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareText, product}, null, changeQuickRedirect, true, 22872, new Class[]{ String.class, MiniProgramInfo.class }, TextShareFragment.class);
        if (result.isSupported) {
            return (TextShareFragment) result.result;
        }
        TextShareFragment fragment = new TextShareFragment();
        fragment.shareText = shareText;
        fragment.shareInfo = product;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22873, new Class[]{ LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.fragment_template_share_text, container, false);
        initViews(view);
        // The copy button gets its listener here because it is not one of the views passed to the
        // ShareViewManager builder.
        bindListeners();
        return view;
    }

    private void initViews(View root) {
        if ( PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 22874, new Class[]{ View.class }, void.class) .isSupported ) {
            return;
        }
        contentEdit = (EditText) root.findViewById(R.id.et_content);
        copyButton = (Button) root.findViewById(R.id.btn_copy);
        weixinButton = (TextView) root.findViewById(R.id.weixin);
        weiboButton = (TextView) root.findViewById(R.id.weibo);
        qqButton = (TextView) root.findViewById(R.id.qq);
        commandButton = (TextView) root.findViewById(R.id.command);
        circleButton = (TextView) root.findViewById(R.id.circle);
        miniProgramButton = (TextView) root.findViewById(R.id.mini_program);
        saveImgButton = (TextView) root.findViewById(R.id.save_img);
    }

    private void bindListeners() {
        if ( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22875, new Class[0], void.class) .isSupported ) {
            return;
        }
        copyButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if ( PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 22876, new Class[]{ View.class, Bundle.class }, void.class) .isSupported ) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Pairs the edit box with the copy button. It is created here because it needs the views
        // found in onCreateView.
        copyManager = new EditTextManager(contentEdit, copyButton);

        // Registers seven views under roles that differ from their ids, such as qq as 'more' and
        // command in the QQ role. onClick still dispatches by id.
        shareButtons = new ShareViewManager.ShareViewBuilder(getSuningActivity(), shareInfo)
                .setCopyView(weixinButton)
                .setWeiboView(weiboButton)
                .setMoreView(qqButton)
                .setQqView(commandButton)
                .setSaveView(circleButton)
                .setWechatView(miniProgramButton)
                .setQzoneView(saveImgButton)
                .build();
        shareButtons.setClickListener(this);

        // Must follow both constructions above, since initData calls copyManager and shareButtons.
        initData();
    }

    private void initData() {
        if ( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22877, new Class[0], void.class) .isSupported ) {
            return;
        }
        // Puts the stored text into the edit box.
        copyManager.setText(shareText);

        // Hides the circle, mini-program and save-image buttons, which hold the save, WeChat and
        // qzone roles, and shows the weibo and qq buttons.
        shareButtons.setSaveVisibility(View.GONE);
        shareButtons.setWechatVisibility(View.GONE);
        shareButtons.setQzoneVisibility(View.GONE);
        shareButtons.setWeiboVisibility(View.VISIBLE);
        shareButtons.setMoreVisibility(View.VISIBLE);
    }

    public void refresh() {
        if ( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22878, new Class[0], void.class) .isSupported ) {
            return;
        }
        // Needs shareButtons from onViewCreated. commandButton holds the QQ role and is shown only
        // when shareInfo has a non-empty image URL.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            shareButtons.setQqVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if ( PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22879, new Class[]{ View.class }, void.class) .isSupported ) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_copy:
                // getActivity is null when the fragment is not attached, and copyManager is null
                // before onViewCreated. Either case ends the click with no message.
                Activity activity = getActivity();
                if (copyManager == null || activity == null) {
                    return;
                }
                // Copies getShareText, the stored text plus any link line, and shows a centred
                // toast only when the copy reports success.
                boolean hasCopy = copyManager.copyToClipboard(activity, getShareText());
                if (hasCopy) {
                    Toast toast = Toast.makeText(activity, getString(R.string.activity_share_content_has_copy), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.weixin:
                // Each text case builds the share text at click time, so it reads shareInfo's path
                // as it is at that moment.
                shareButtons.copyAndShare(getShareText());
                break;
            case R.id.weibo:
                shareButtons.shareTextToActivity(getShareText());
                break;
            case R.id.qq:
                shareButtons.shareTextContent(getShareText());
                break;
            case R.id.command:
                // The current info is shared with no check on shareInfo or its image URL.
                shareButtons.shareCurrentInfo();
                break;
        }
    }

    public String getShareText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22880, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        // Example: shareText "Deal" with path "x/1" gives "Deal\n【传送门】x/1". With an empty path,
        // the result is just "Deal".
        builder.append(shareText);
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getPath())) {
            builder.append("\n");
            builder.append("【传送门】");
            builder.append(shareInfo.getPath());
        }
        return builder.toString();
    }

}
