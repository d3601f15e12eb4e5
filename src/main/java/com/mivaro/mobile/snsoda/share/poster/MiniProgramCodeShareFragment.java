/*
 * Shows a share card whose main image slot holds the code view, with buttons to share the captured
 * card, share through the mini-program route, share the current info or save the image.
 * newInstance fills the fields, and onCreateView finds views in the same layout the QR card uses.
 * onViewCreated builds a TemplateCardManager and a ShareViewManager before initData starts the
 * code load. A CodeLoadListener shows or hides the three image buttons as the main image loads or
 * fails. Clicks pass through one of two checks: checkImagesWithCode needs the loaded main image
 * for image shares, while checkShareReady needs only the image URLs for the mini-program share.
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
 * 小程序码分享
 */
public class MiniProgramCodeShareFragment extends BaseShareFragment implements View.OnClickListener {

    /**
     * Robust patch hook: whenever PatchProxy reports isSupported, a method returns the patched
     * result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView imageView;
    private TextView nameView;
    private ImageView codeView;
    private TextView descView;
    private TextView weixinButton;
    private TextView circleButton;
    private TextView miniProgramButton;
    private TextView commandButton;
    private TextView saveImgButton;


    /**
     * Set only by newInstance. title names the code to load and is also passed with the shared
     * bitmap and to the mini-program share.
     */
    private String title, shareText;
    private TemplateCardManager templateCard;
    private ShareViewManager shareButtons;
    private View cardView;

    public MiniProgramCodeShareFragment() {
        // Required empty public constructor
    }

    public static MiniProgramCodeShareFragment newInstance(String title, MiniProgramInfo product, String shareText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{title, product, shareText}, null, changeQuickRedirect, true, 22861, new Class[]{ String.class, MiniProgramInfo.class, String.class }, MiniProgramCodeShareFragment.class);
        if (result.isSupported) {
            return (MiniProgramCodeShareFragment) result.result;
        }
        MiniProgramCodeShareFragment fragment = new MiniProgramCodeShareFragment();
        fragment.title = title;
        fragment.shareText = shareText;
        fragment.shareInfo = product;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22862, new Class[]{ LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.fragment_template_share_mini_graphic, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View root) {
        if ( PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 22863, new Class[]{ View.class }, void.class) .isSupported ) {
            return;
        }
        // Finds the same ids as the QR variant, except the qq id, which this class does not keep.
        cardView = root.findViewById(R.id.card);
        imageView = (ImageView) root.findViewById(R.id.image);
        nameView = (TextView) root.findViewById(R.id.name);
        codeView = (ImageView) root.findViewById(R.id.code_view);
        descView = (TextView) root.findViewById(R.id.desc);
        weixinButton = (TextView) root.findViewById(R.id.weixin);
        circleButton = (TextView) root.findViewById(R.id.circle);
        miniProgramButton = (TextView) root.findViewById(R.id.mini_program);
        commandButton = (TextView) root.findViewById(R.id.command);
        saveImgButton = (TextView) root.findViewById(R.id.save_img);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if ( PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 22864, new Class[]{ View.class, Bundle.class }, void.class) .isSupported ) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        templateCard = new TemplateCardManager(getSuningActivity(), shareInfo, imageView, nameView, descView, cardView);
        // Unlike the QR variant, codeView is the card's main image here, so readiness comes from
        // isMainLoaded rather than isSecondLoaded.
        templateCard.setMainImage(codeView);
        // The listener is a field, built when the instance is constructed, so it already exists
        // here. It reads shareButtons when invoked, and shareButtons is assigned only below, so
        // any call before that assignment would find it null.
        templateCard.setCodeLoadListener(codeLoadListener);

        // No 'more' or weibo role is registered. The mini-program button takes the WeChat role,
        // but its click is still dispatched by the mini_program id.
        shareButtons = new ShareViewManager.ShareViewBuilder(getSuningActivity(), shareInfo)
                .setCopyView(weixinButton)
                .setSaveView(circleButton)
                .setWechatView(miniProgramButton)
                .setQqView(commandButton)
                .setQzoneView(saveImgButton)
                .build();
        shareButtons.setClickListener(this);

        initData();
    }


    /**
     * Keeps the image-based buttons in step with the main image: shown once it loads, hidden when
     * it does not.
     */
    private TemplateCardManager.CodeLoadListener codeLoadListener = new TemplateCardManager.CodeLoadListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMainLoaded(boolean isMainLoaded) {
            if ( PatchProxy.proxy(new Object[]{new Byte(isMainLoaded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22871, new Class[]{ boolean.class }, void.class) .isSupported ) {
                return;
            }
            // The copy, save and qzone roles hold weixinButton, circleButton and saveImgButton,
            // which are exactly the clicks guarded by checkImagesWithCode.
            shareButtons.setCopyVisibility(isMainLoaded ? View.VISIBLE : View.GONE);
            shareButtons.setSaveVisibility(isMainLoaded ? View.VISIBLE : View.GONE);
            shareButtons.setQzoneVisibility(isMainLoaded ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onSecondLoaded(boolean isSecondLoaded) {

        }
    };

    private void initData() {
        if ( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22865, new Class[0], void.class) .isSupported ) {
            return;
        }
        // Starts the code load, after which the listener above toggles the image buttons.
        templateCard.loadCodeImage(title);
        String desc = getString(R.string.desc_spcode);
        templateCard.setDescription(desc);

        // Hides commandButton, registered in the QQ role, until refresh finds an image URL.
        shareButtons.setQqVisibility(View.GONE);
    }

    public void refresh() {
        if ( PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22866, new Class[0], void.class) .isSupported ) {
            return;
        }
        // Loads the main image. templateCard and shareButtons come from onViewCreated, so refresh
        // must run after it.
        templateCard.loadMainImage();
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            shareButtons.setQqVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if ( PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22867, new Class[]{ View.class }, void.class) .isSupported ) {
            return;
        }
        // Image cases need the loaded code, the mini-program case needs only image URLs, and the
        // command case needs an image URL.
        switch (v.getId()) {
            case R.id.weixin:
                if (!checkImagesWithCode()) {
                    return;
                }
                // A null capture ends the click quietly with no toast. The share below captures
                // the card again.
                if (templateCard.captureBitmap() == null) {
                    return;
                }
                shareButtons.shareBitmapWithName(templateCard.captureBitmap(), title);
                shareButtons.copyToClipboard(getActivity(), getShareText());
                break;
            case R.id.circle:
                if (!checkImagesWithCode()) {
                    return;
                }
                if (templateCard.captureBitmap() == null) {
                    return;
                }
                shareButtons.shareBitmapDirect(templateCard.captureBitmap());
                shareButtons.copyToClipboard(getActivity(), getShareText());
                break;
            case R.id.mini_program:
                if (!checkShareReady()) {
                    return;
                }
                // Shares through the mini-program route with title and the raw shareText, not
                // getShareText, so no link line is added.
                shareButtons.shareWithImageUrl(title, shareText);
                break;
            case R.id.command:
                // This is the same condition refresh uses to reveal the button: a non-null
                // shareInfo with a non-empty image URL.
                if (shareInfo == null || TextUtils.isEmpty(shareInfo.getImageUrl())) {
                    return;
                }
                shareButtons.shareCurrentInfo();
                break;
            case R.id.save_img:
                if (!checkImagesWithCode()) {
                    return;
                }
                shareButtons.saveBitmap(templateCard.captureBitmap());
                break;
        }
    }

    public String getShareText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22868, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: shareText "Go" with path "a/b" gives "Go\n【传送门】a/b". With a null shareInfo or
        // an empty path, the result is just "Go".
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22869, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the image URLs matter here, checked through isShareInfoReady; the code does not
        // need to have loaded.
        SparseArray<String> imageUrls = templateCard.getImageUrls();
        if (!shareButtons.isShareInfoReady(imageUrls)) {
            String hint = getString(R.string.activity_share_create_fial);
            Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkImagesWithCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22870, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        SparseArray<String> imageUrls = templateCard.getImageUrls();
        // The code sits in the main image here, so isMainLoaded is the readiness flag passed to
        // isShareable.
        boolean isCodeReady = templateCard.isMainLoaded();
        if (!shareButtons.isShareable(imageUrls, isCodeReady)) {
            // Failure gives the same toast as checkShareReady and returns false, so the click case
            // stops.
            String hint = getString(R.string.activity_share_create_fial);
            Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


}
