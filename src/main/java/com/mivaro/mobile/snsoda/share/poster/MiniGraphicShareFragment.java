/*
 * Shows a share card with a picture, name, description and a QR code image, with buttons that
 * share the captured card, the text or the current info. newInstance stores the arguments in
 * fields, and onCreateView inflates the layout and finds the views. onViewCreated then builds a
 * TemplateCardManager for the card and a ShareViewManager for the buttons, and initData starts the
 * code load and sets which buttons show. refresh is public and must run after onViewCreated.
 * onClick gates each image share on checkShareReady, which needs the card's image URLs and the
 * loaded code.
 */
package com.mivaro.mobile.snsoda.share.poster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.share.manager.ShareViewManager;
import com.mivaro.mobile.snsoda.share.manager.TemplateCardManager;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;

/**
 * 带二维码的小图分享
 */
public class MiniGraphicShareFragment extends BaseShareFragment implements View.OnClickListener{

    /**
     * Robust patch hook used by every method below: when PatchProxy reports isSupported, the
     * patched result is returned and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView imageView;
    private TextView nameView;
    private ImageView codeView;
    private TextView descView;
    private TextView weixinButton;
    private TextView circleButton;
    private TextView qqButton;
    private TextView miniProgramButton;
    private TextView commandButton;
    private TextView saveImgButton;

    /**
     * Set only by newInstance, so a fragment made with the empty constructor has them all null.
     */
    private String title, subtitle, shareText;
    private TemplateCardManager templateCard;
    private ShareViewManager shareButtons;
    private View cardView;

    public MiniGraphicShareFragment() {
        // Required empty public constructor
    }

    /**
     * The values are kept only in this instance's fields, not in an arguments Bundle.
     */
    public static MiniGraphicShareFragment newInstance(String title, String subtitle, MiniProgramInfo product, String shareText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{title, subtitle, product, shareText}, null, changeQuickRedirect, true, 22852, new Class[]{ String.class, String.class, MiniProgramInfo.class, String.class }, MiniGraphicShareFragment.class);
        if (result.isSupported) {
            return (MiniGraphicShareFragment) result.result;
        }
        MiniGraphicShareFragment fragment = new MiniGraphicShareFragment();
        fragment.title = title;
        fragment.subtitle = subtitle;
        fragment.shareText = shareText;
        fragment.shareInfo = product;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22853, new Class[]{ LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.fragment_template_share_mini_graphic, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View root) {
        if ( PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 22854, new Class[]{ View.class }, void.class) .isSupported ) {
            return;
        }
        // Each id must exist in the inflated layout, or the field stays null and fails later when
        // used.
        cardView = root.findViewById(R.id.card);
        imageView = (ImageView) root.findViewById(R.id.image);
        nameView = (TextView) root.findViewById(R.id.name);
        codeView = (ImageView) root.findViewById(R.id.code_view);
        descView = (TextView) root.findViewById(R.id.desc);
        weixinButton = (TextView) root.findViewById(R.id.weixin);
        circleButton = (TextView) root.findViewById(R.id.circle);
        qqButton = (TextView) root.findViewById(R.id.qq);
        commandButton = (TextView) root.findViewById(R.id.command);
        saveImgButton = (TextView) root.findViewById(R.id.save_img);
        miniProgramButton = (TextView) root.findViewById(R.id.mini_program);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if ( PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 22855, new Class[]{ View.class, Bundle.class }, void.class) .isSupported ) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // This needs the views from initViews, so it runs here after onCreateView. codeView
        // becomes the card's second image, which isSecondLoaded later reports on.
        templateCard = new TemplateCardManager(getSuningActivity(), shareInfo, imageView, nameView, descView, cardView);
        templateCard.setSecondImage(codeView);

        // Each button is passed under a role that differs from its id, such as weixin as the copy
        // view and circle as the save view. onClick dispatches by view id, while the visibility
        // calls name the role.
        shareButtons = new ShareViewManager.ShareViewBuilder(getSuningActivity(), shareInfo)
                .setCopyView(weixinButton)
                .setSaveView(circleButton)
                .setMoreView(qqButton)
                .setQqView(commandButton)
                .setQzoneView(saveImgButton)
                .setWechatView(miniProgramButton)
                .build();
        shareButtons.setClickListener(this);

        // Must follow both constructions above, since initData calls into templateCard and
        // shareButtons.
        initData();
    }

    private void initData() {
        if ( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22856, new Class[0], void.class) .isSupported ) {
            return;
        }
        // Starts loading the code image for title. Until it loads, checkShareReady fails and shows
        // the error toast.
        templateCard.loadCodeImage(title);
        String desc = getString(R.string.desc_qrcode);
        templateCard.setDescription(desc);

        // Hides the view registered in the WeChat role, miniProgramButton, and shows the one in
        // the 'more' role, qqButton.
        shareButtons.setWechatVisibility(View.GONE);
        shareButtons.setMoreVisibility(View.VISIBLE);
    }

    public void refresh() {
        if ( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22857, new Class[0], void.class) .isSupported ) {
            return;
        }
        // templateCard and shareButtons are only assigned in onViewCreated, so calling refresh
        // earlier would hit null.
        templateCard.loadSecondImage();
        // commandButton holds the QQ role. It appears only once an image URL is present, which
        // matches the guard in the command case of onClick.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            shareButtons.setQqVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if ( PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22858, new Class[]{ View.class }, void.class) .isSupported ) {
            return;
        }
        // Readiness is re-checked on every click, so a tap before the code loads shows a toast
        // instead of sharing.
        switch (v.getId()) {
            case R.id.weixin:
                if (!checkShareReady()) {
                    return;
                }
                // The card is captured at click time, so the shared image shows the views as they
                // are now. The text with its link line is also copied to the clipboard.
                shareButtons.shareBitmapWithName(templateCard.captureBitmap(), title);
                shareButtons.copyToClipboard(getActivity(), getShareText());
                break;
            case R.id.circle:
                if (!checkShareReady()) {
                    return;
                }
                shareButtons.shareBitmapDirect(templateCard.captureBitmap());
                shareButtons.copyToClipboard(getActivity(), getShareText());
                break;
            case R.id.qq:
                if (!checkShareReady()) {
                    return;
                }
                // This button shares text only, with no captured image.
                shareButtons.shareTextContent(getShareText());
                break;
            case R.id.command:
                // Needs a non-null shareInfo with an image URL; otherwise the tap does nothing and
                // shows no message.
                if (shareInfo == null || TextUtils.isEmpty(shareInfo.getImageUrl())) {
                    return;
                }
                shareButtons.shareCurrentInfo();
                break;
            case R.id.save_img:
                if (!checkShareReady()) {
                    return;
                }
                shareButtons.saveBitmap(templateCard.captureBitmap());
                break;
        }
    }

    public String getShareText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22859, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: shareText "Hi" with path "p/1" gives "Hi\n【传送门】p/1". With a null shareInfo or
        // an empty path, the result is just "Hi".
        StringBuilder builder = new StringBuilder();
        builder.append(shareText);
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getPath())) {
            builder.append("\n");
            builder.append("【传送门】");
            builder.append(shareInfo.getPath());
        }
        return builder.toString();
    }

    private boolean checkShareReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22860, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Passes the card's image URLs, and whether the code held as the second image has loaded,
        // to ShareViewManager.isShareable for the decision.
        SparseArray<String> imageUrls = templateCard.getImageUrls();
        boolean isCodeReady = templateCard.isSecondLoaded();
        if (!shareButtons.isShareable(imageUrls, isCodeReady)) {
            // On failure this shows a short toast and returns false, so callers just return.
            String hint = getString(R.string.activity_share_create_fial);
            Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


}
