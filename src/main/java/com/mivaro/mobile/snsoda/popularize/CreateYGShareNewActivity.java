/*
 * Builds a product share screen: it reads the product, price, coupon and sale fields from the
 * launching Intent into a ProductDetailBean, shows a commission line, and requests a share link
 * over the network. The reply lays out one of three panels (small-program, text, image poster)
 * plus a grid of share-channel buttons. onCreate runs initViews, then initData, which picks a
 * first mode with computeShareMode and starts the requests; onNetResult then calls applyShareLink
 * or applyInternalLink. Those recompute the mode, hand the data to ProductShareController and
 * build the image adapters and poster views. The controller calls back through the ShareContollerI
 * methods (getShareInfo, getShareTitle, isImageReady, copyShareText, copyCommand). Those methods
 * and the layout code share the mode flags, shareLink, shareInfoList and the loaded-URL lists.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.home.guide.HomeGuide;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.mine.ui.SwitchButtonView;
import com.mivaro.mobile.snsoda.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.ShareAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareCommissionBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareInternalCLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareBtnInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ProductShareController;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.share.CommissionRateRequest;
import com.mivaro.mobile.snsoda.popularize.share.InternalShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 创建社交分享链接activity
 */
public class CreateYGShareNewActivity extends CreateShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {

	/**
	 * Read by every PatchProxy.proxy guard in this class; when a patch is registered for a
	 * method's index, the guard reports it as supported and the method returns at once, or returns
	 * the patch's result for non-void methods.
	 */
	public static ChangeQuickRedirect patchRedirect;

	/**
	 * 特卖商品对应的活动ID
	 */
	private String activityId;

	/**
	 * Sent with activityId to PromotionShareLinkTask; set to "" rather than null when the Intent
	 * lacks the extra.
	 */
	private String activityType;

	/**
	 * Raw "commodityType" extra sent to the promotion link request. Unlike productDetail's
	 * commodity type it is not defaulted to "0", only to "" when absent.
	 */
	private String commodityTypeValue;

	/**
	 * 搜索关键字key  unecodeKey
	 */
	private String searchKey;
	/**
	 * 限时特卖标记，默认为-1（非限时特卖）
	 */
	private int limitSaleFlag = -1;

	/**
	 * 特卖-开始时间
	 */
	private long limitSaleStartTime;
	/**
	 * 特卖结束时间
	 */
	private long limitSaleEndTime;

	/**
	 * Value "1" changes two paths: the commission line is computed locally from the
	 * "rebateCommissionRate" extra instead of requested, and, when areaCode and storeCode are also
	 * non-empty, the share link comes from InternalShareLinkTask (id 13079) instead of
	 * PromotionShareLinkTask (id 8585).
	 */
	protected String internalFlag;

	/**
	 * Together with storeCode, must be non-empty for requestShareLink to choose the internal link
	 * request.
	 */
	protected String areaCode;

	protected String storeCode;

	/**
	 * 商品信息
	 */
	public RelativeLayout rootLayout;
	/**
	 * The public fields from here to imgVersion are copied from Intent extras in readIntentExtras
	 * and mirrored into productDetail, which is what the poster, title and controller read.
	 */
	public String commodityCode;
	public String supplierCode;
	public String commodityName;
	public String commodityPrice;
	/**
	 * Replaced by the new coupon bean's after-coupon price in readIntentExtras when
	 * newCouponEnabled and that bean carries a detail.
	 */
	public String couponSpecialPrice;
	public String isOwnCommodity;
	public String imgVersion;
	/**
	 * Receives the commission text from showCommission or showRate; rateImage is made visible
	 * whenever that text is set.
	 */
	private TextView rateText;
	/** 提示图标 */
	private ImageView rateImage;

	/**
	 * Created in onCreate before initViews so that the controller and every ImagesAdapter built
	 * later get the same loader; destroyed in onDestroy.
	 */
	private ImageLoader imageLoader;
	private int createShareFromType;

	/*新分享布局*/
	private TextView tvShareWeixinGroup;//微信
	/**
	 * These TextViews inside rl_share only have their visibility switched by updateShareChannels;
	 * the clickable channel list is the RecyclerView fed from shareButtons.
	 */
	private TextView tvShareWeixin;//朋友圈
	private TextView tvShareWeibo;//微博
	private TextView tvShareQq;//QQ
	private TextView tvShareQqZone;//QQ空间
	private TextView tvSaveImg;//保存图片
	private TextView tvShareMini;//小程序
	private RelativeLayout shareNewLayout;
	private RelativeLayout shareLayout;
	private RecyclerView shareRecyclerView;
	private ShareAdapter shareAdapter;
	private TextView commandShareText;
	/**
	 * Replaced by refreshLayoutManager each time the button set changes, so its span count tracks
	 * the number of buttons.
	 */
	private GridLayoutManager gridLayoutManager;
	/**
	 * Hosts the command-share guide anchored to a button icon; hidden by copyCommand, and by
	 * onTabClick once showCommandTip is false.
	 */
	private View commandLayout;

	/**
	 * Upper bound enforced on smallContentEdit by TextLimitWatcher; longer text is cut back to
	 * this many characters.
	 */
	private int maxTextLength = 200;
	/**
	 * The list the ShareAdapter holds; it is cleared and refilled from shareButtonMap on every add
	 * or remove, so its order always follows the map's ascending keys.
	 */
	private List<ShareBtnInfoBean> shareButtons = new ArrayList<>();
	/**
	 * Keyed by channel code, so adding a code twice keeps one button and iteration yields buttons
	 * sorted by code. Example: flag 9 gives keys {1,2,5}; adding 8 then 3 gives shareButtons in
	 * order 1,2,3,5,8.
	 */
	private TreeMap<Integer, ShareBtnInfoBean> shareButtonMap = new TreeMap<>();

	/**
	 * Fetched once in onCreate with default "0"; "1" makes the sn_international views visible for
	 * products whose mark or commodity type is "3".
	 */
	private String internationalSwitch;


	/*
	 * 公共分享模块
	 * */
	private LinearLayout textShareLayout;
	private EditText contentEdit;
	private Button clipboardButton;

	private LinearLayout commonShareLayout;
	private GridView commonImageGrid;
	/**
	 * Rewritten in onActivityResult with the count of images checked in the common grid.
	 */
	TextView checkedPicCount;
	private View commodityPicCommon;

	/**
	 * Last text put on the clipboard by copyShareText; null until that runs, and returned as is by
	 * getShareText.
	 */
	String shareText;
	/*
	* 小程序分享模块
	* */
	private LinearLayout smallProgramLayout;
	private GridView smallImageGrid;
	private TextView smallCheckedPicCount;
	private View snInternationalSmall;
	private View snInternational;
	private EditText smallContentEdit;
	private Button smallClipboardButton;
	private View commodityPicSmall;
	/*
   实现分享功能
    */
	private ShareInfoBean shareInfo;
	/**
	 * Created lazily by getShareController, never directly; always reach it through that method.
	 */
	private ProductShareController shareController;
	/**
	 * Common-panel adapter over shareInfoList itself, so its checked state lives in those beans;
	 * onActivityResult edits them directly.
	 */
	private ImagesAdapter imagesAdapter;
	/**
	 * Small-program adapter over copies of the shareInfoList beans made in
	 * buildSmallProgramImages, so checking images here does not change the common grid's
	 * selection.
	 */
	private ImagesAdapter smallImagesAdapter;
	/**
	 * 接口传入的商品信息
	 */
	private ProductDetailBean productDetail;
	/**
	 * 生成活动分享返回的信息
	 */
	private CreateShareLinkBean shareLink;
	/**
	 * Filled by buildShareInfoList with at most four images, the first one checked; empty until a
	 * link reply arrives.
	 */
	private ArrayList<ShareInfoBean> shareInfoList = new ArrayList<>();
	/**
	 * Image URLs whose load finished in the common grid, without duplicates; isImageReady requires
	 * every checked item's URL to be here.
	 */
	private List<String> checkedUrlsCommon = new ArrayList<>();
	/**
	 * Same as checkedUrlsCommon for the small-program grid.
	 */
	private List<String> checkedUrlsSmall = new ArrayList<>();


	/**
	 * From the "picList" extra; can become null when the extra is missing, which
	 * buildShareInfoList checks before use.
	 */
	private List<String> picUrls = new ArrayList<>();

	/**
	 * Small-program code image URL from the link reply; stored before the apply step because
	 * updateShareChannels and bindShareViews read it.
	 */
	private String spQrCode;
	/**
	 * Exactly one of these is true after setModeFlags or onTabClick for a known mode or page; all
	 * stay false for mode 7 or an unknown page.
	 */
	private boolean isSmallProgramMode = false, isTextMode = false, isPosterMode = false;


	/**
	 * Passed to both share-link requests.
	 */
	private String dataFlowId;

	/**
	 * GradeFragment中的商品
	 */
	private boolean gradeFragmentFlag = false;
	/**
	 * From the Intent; when empty the command button (code 8) is removed and copyCommand only logs
	 * and returns.
	 */
	private String commandUrl;
	private ImageView qrCodeTipImage;
	/**
	 * Whether the command tip is still shown; cleared when there is no command or it was copied.
	 */
	private boolean showCommandTip = true;
	/**
	 * Gets spQrCode appended after each successful load, so it can hold duplicates; only its
	 * emptiness matters, since isImageReady returns false in small-program mode while it is empty.
	 */
	private List<String> loadedSmallUrls = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Returns before super.onCreate when a patch takes over this method.
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 21350, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, which looks up every view by id.
		setContentViewWithBar(R.layout.activity_create_share_new, true);
		setTabClickListener(this);
		imageLoader = new ImageLoader(this);
		initViews();
		// The null check means the switch is read once per instance; later readers get the cached
		// value, "0" by default.
		if (internationalSwitch == null) {
			internationalSwitch = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
		}
	}

	private void initViews() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21351, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// selectedPosition is static on ImagesAdapter, so it is reset to 0 here to keep a previous
		// screen's selection from carrying over.
		ImagesAdapter.selectedPosition = 0;
		rootLayout = (RelativeLayout) findViewById(R.id.sv_main);
		rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
		rateImage = (ImageView) findViewById(R.id.activity_create_share_rate_img);
		TextView shareRuleText = (TextView) findViewById(R.id.tv_activity_share_rule);

		/*分享模块*/

		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		tvShareWeixinGroup = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
		tvShareWeixin = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
		tvShareWeibo = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
		tvShareQq = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
		tvShareQqZone = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
		tvSaveImg = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
		tvShareMini = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);
		shareNewLayout = (RelativeLayout) findViewById(R.id.rl_share_new);
		shareRecyclerView = (RecyclerView) shareNewLayout.findViewById(R.id.share_rv);
		commandShareText = (TextView) findViewById(R.id.tv_activity_command_share);
		commandLayout = findViewById(R.id.command_layout);

		// Runs before the adapter exists; its addShareButton(9) call skips refreshLayoutManager,
		// which would otherwise call notifyDataSetChanged on a still-null shareAdapter.
		initLayoutManager();
		// The adapter keeps a reference to shareButtons, so later rebuilds of that list appear
		// after refreshLayoutManager notifies it.
		shareAdapter = new ShareAdapter(this, shareButtons, new ShareAdapter.IShareListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onShareClick(int position) {

				if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 21396, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}

				// Adapter positions 4 and 5 get the QR image redrawn from the share URL before the
				// share starts, and redrawn again after it.
				boolean isClickWeiXinOrQQ=false;
				if(position==5||position==4) {
					isClickWeiXinOrQQ=true;
				}
				if(isClickWeiXinOrQQ) {
					if (shareLink != null && !TextUtils.isEmpty(shareLink.getShareUrl())) {
						String url = shareLink.getShareUrl();
						Bitmap qrcode2 = createQrBitmap(url);
						qrCodeImage.setImageBitmap(qrcode2);
					}
				}
				// The controller performs the share for the tapped position using the current mode
				// set by switchShareLayout.
				getShareController().shareByIndex(position);
				if(isClickWeiXinOrQQ) {
					// In small-program mode with a code URL, the remote code image replaces the
					// generated QR; the listener records a successful load for isImageReady, and
					// on failure falls back to a QR generated from the share URL.
					if (isSmallProgramMode && !TextUtils.isEmpty(spQrCode)) {
						Meteor.with(CreateYGShareNewActivity.this).loadImage(spQrCode, qrCodeImage, R.drawable.default_background_small, new LoadListener() {
							public static ChangeQuickRedirect patchRedirect;

							@Override
							public void onLoadCompleted(View v, ImageInfo imgInfo) {
								if (PatchProxy.proxy(new Object[]{v, imgInfo}, this, patchRedirect, false, 21398, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
									return;
								}
								if (null != imgInfo && imgInfo.isLoadSuccess()) {
									loadedSmallUrls.add(spQrCode);
								} else {
									if (shareLink != null && !TextUtils.isEmpty(shareLink.getShareUrl())) {
										String url = shareLink.getShareUrl();
										Bitmap qrcode2 = createQrBitmap(url);
										qrCodeImage.setImageBitmap(qrcode2);
									}
								}
							}
						});
					} else {
						if (shareLink != null && !TextUtils.isEmpty(shareLink.getShareUrl())) {
							String url = shareLink.getShareUrl();
							Bitmap qrcode2 = createQrBitmap(url);
							qrCodeImage.setImageBitmap(qrcode2);
						}
					}
				}
			}

			@Override
			public void onIconBound(ImageView icon) {
				if (PatchProxy.proxy(new Object[]{icon}, this, patchRedirect, false, 21397, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
					return;
				}
				// The guide is only shown while the command tip is still wanted and both the
				// anchor layout and the bound icon exist.
				if (showCommandTip) {//复制跟单
					if (commandLayout != null && icon != null) {
						showHomeGuide(commandLayout, icon, R.dimen.android_public_space_44dp);
					}
				}
			}
		});
		// Attached after initLayoutManager so the RecyclerView already has a layout manager when
		// data arrives.
		shareRecyclerView.setAdapter(shareAdapter);


		/*
		 * 公用分享模块
		 */
		textShareLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
		contentEdit = (EditText) findViewById(R.id.edt_content);
		clipboardButton = (Button) findViewById(R.id.tv_clipboard_promotion);
		commonShareLayout = (LinearLayout) findViewById(R.id.rv_common_share_layout);
		commonImageGrid = (GridView) commonShareLayout.findViewById(R.id.gv_images);
		checkedPicCount = (TextView) commonShareLayout.findViewById(R.id.txt_already_check_pic_num);
		commodityPicCommon = commonShareLayout.findViewById(R.id.share_comodity_pic);
		snInternational = commonShareLayout.findViewById(R.id.sn_international);
		// The barcode switch starts checked; switchShareLayout hides it in every mode except the
		// image mode 2.
		switchButton = (SwitchButtonView) commonShareLayout.findViewById(R.id.create_share_barcode_switch);
		switchButton.setChecked(true);
		qrCodeTipImage = (ImageView) commonShareLayout.findViewById(R.id.iv_qrcode_tip);

		/*
		 * 小程序分享模块
		 */
		smallProgramLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
		smallImageGrid = (GridView) smallProgramLayout.findViewById(R.id.gv_images);
		smallCheckedPicCount = (TextView) smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
		commodityPicSmall = smallProgramLayout.findViewById(R.id.share_comodity_pic);
		snInternationalSmall = smallProgramLayout.findViewById(R.id.sn_international);
		smallContentEdit = (EditText) smallProgramLayout.findViewById(R.id.edt_content_new);
		smallClipboardButton = (Button) smallProgramLayout.findViewById(R.id.tv_clipboard_promotion_new);

		// 小程序分享不显示太阳码切换
		smallProgramLayout.findViewById(R.id.layout_qrcode_switch).setVisibility(View.GONE);
		// 调整小程序图片下边距
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallImageGrid.getLayoutParams();
		params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
		smallImageGrid.setLayoutParams(params);

		shareRuleText.setOnClickListener(this);
		findViewById(R.id.rl_create_share1).setOnClickListener(this);
		clipboardButton.setOnClickListener(this);
		smallClipboardButton.setOnClickListener(this);


		// 二维码浮层
		qrCodeTipImage.setOnClickListener(this);
		bindSwitch();
		// initData reads the Intent, chooses the starting layout and sends the network requests,
		// so it must run after every view above is looked up.
		initData();
		// Runs after initData because the tab styling reads the mode flags that initData set.
		initShareTabs();
	}

	/**
	 * Styles the tab of the layout initData chose as selected; setShareType leaves code 0 unstyled.
	 */
	private void initShareTabs() {
		updateMiniShareButton(isSmallProgramMode);
		updateTextShareButton(isTextMode);
		updatePicShareButton(isPosterMode);
	}


	/**
	 * 初始化小程序、非竞品分享渠道布局
	 */
	private void initLayoutManager() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21352, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Starts with three columns for the default buttons; refreshLayoutManager replaces it as
		// soon as a button is added or removed with any flag other than 9.
		gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		shareRecyclerView.setLayoutManager(gridLayoutManager);
		addShareButton(9);
	}

	private void refreshLayoutManager() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21353, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		// Span count equals the number of buttons up to four, else five; zero buttons still get
		// one column because a GridLayoutManager span count must be at least 1. Example: 3 buttons
		// give 3 columns, 7 give 5 columns over two rows.
		if(shareButtons.size()<5) {

			gridLayoutManager = new GridLayoutManager(this, shareButtons.size()>0?shareButtons.size():1, LinearLayoutManager.VERTICAL, false);
			gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			shareRecyclerView.setLayoutManager(gridLayoutManager);
		}else{
			gridLayoutManager = new GridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false);
			gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			shareRecyclerView.setLayoutManager(gridLayoutManager);
		}
		shareAdapter.notifyDataSetChanged();
	}

	/**
	 * 1微信好友 2朋友圈 3小程序 4微博 5QQ 6短信 7保存图片 8口令分享 9默认渠道组合
	 */
	private void addShareButton(int flag) {
		// Each flag puts one ShareBtnInfoBean under its own code, replacing any button already
		// stored for that code; flag 9 puts codes 1, 2 and 5 at once, and an unknown flag adds
		// nothing.
		if (PatchProxy.proxy(new Object[]{flag}, this, patchRedirect, false, 21354, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		boolean isShowCommommodity = false;
		switch (flag) {
			case 1:
				shareButtonMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends), R.mipmap.icon_share_weixin, 1));
				break;
			case 2:
				shareButtonMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle), R.mipmap.icon_microshop_share_weixin_group, 2));
				break;
			case 3:
				shareButtonMap.put(3, new ShareBtnInfoBean(getString(R.string.microshop_share_mini), R.mipmap.tv_activity_share_mini, 3));
				break;
			case 4:
				shareButtonMap.put(4, new ShareBtnInfoBean(getString(R.string.act_share_sina), R.mipmap.icon_microshop_share_sina, 4));
				break;
			case 5:
				shareButtonMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq), R.mipmap.icon_microshop_share_qq, 5));
				break;
			case 6:
				shareButtonMap.put(6, new ShareBtnInfoBean(getString(R.string.act_share_message), R.mipmap.tk_msm_share, 6));
				break;
			case 7:
				shareButtonMap.put(7, new ShareBtnInfoBean(getString(R.string.microshop_save_img), R.mipmap.icon_microshop_save_img, 7));
				break;
			case 8:
				shareButtonMap.put(8, new ShareBtnInfoBean(getString(R.string.tk_command_share), R.mipmap.tk_pwd_share_new, 8));
				break;
			case 9:
				shareButtonMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends), R.mipmap.icon_share_weixin, 1));
				shareButtonMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle), R.mipmap.icon_microshop_share_weixin_group, 2));
				shareButtonMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq), R.mipmap.icon_microshop_share_qq, 5));
				isShowCommommodity = true;
				break;
			default:
				break;
		}
		// Rebuilds shareButtons from the map in key order; the layout is refreshed for every flag
		// except 9, which is only used before the adapter exists.
		if (!shareButtonMap.isEmpty()) {
			shareButtons.clear();
			Set<Integer> shareBtnSet = shareButtonMap.keySet();
			Iterator<Integer> iterator = shareBtnSet.iterator();
			while (iterator.hasNext()) {
				shareButtons.add(shareButtonMap.get(iterator.next()));
			}
			if (!isShowCommommodity) {
				refreshLayoutManager();
			}
		}
	}

	private void removeShareButton(int flag) {
		if (PatchProxy.proxy(new Object[]{flag}, this, patchRedirect, false, 21355, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		// Does nothing when the map is already empty, not even a layout refresh; removing a code
		// that is absent still rebuilds the list and refreshes the layout.
		if (!shareButtonMap.isEmpty()) {
			shareButtons.clear();
			shareButtonMap.remove(flag);
			Set<Integer> shareBtnSet = shareButtonMap.keySet();
			Iterator<Integer> iterator = shareBtnSet.iterator();
			while (iterator.hasNext()) {
				shareButtons.add(shareButtonMap.get(iterator.next()));
			}
			refreshLayoutManager();
		}
	}

	private boolean hasShareButton(int flag) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{flag}, this, patchRedirect, false, 21356, new Class[]{int.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// True only when a button for the code is currently in the map.
		if (!shareButtonMap.isEmpty()) {
			return shareButtonMap.containsKey(flag);
		}
		return false;
	}


	private void switchShareLayout(int i) {
		// Holds View.VISIBLE (0) unless changed to View.GONE (8) below.
		int switchVisibility = 0;
		if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 21357, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Mode 0 shows the small-program panel, 1 the text panel, and any other value the common
		// image panel.
		if (i == 0) {
			smallProgramLayout.setVisibility(View.VISIBLE);
			textShareLayout.setVisibility(View.GONE);
			commonShareLayout.setVisibility(View.GONE);
		} else if (i == 1) {
			textShareLayout.setVisibility(View.VISIBLE);
			commonShareLayout.setVisibility(View.GONE);
			smallProgramLayout.setVisibility(View.GONE);
		} else {
			commonShareLayout.setVisibility(View.VISIBLE);
			textShareLayout.setVisibility(View.GONE);
			smallProgramLayout.setVisibility(View.GONE);
		}
		// The controller gets the same mode number, and the link's share type once a link reply
		// has been stored.
		getShareController().setShareMode(i);
		if (shareLink != null) {
			getShareController().setShareType(shareLink.getSpType());
		}
		updateShareChannels(i);
		// Chooses the poster view by isSmallProgramMode rather than by i, so the flag must already
		// match the new mode; onTabClick sets it before calling here, while computeShareMode runs
		// before setModeFlags.
		initPicViews(isSmallProgramMode ? commodityPicSmall : commodityPicCommon);

		if (switchButton != null) {
			View view = switchButton;
			// The barcode switch is visible only in mode 2.
			if (i != 2) {
				switchVisibility = 8;
			}
			view.setVisibility(switchVisibility);
		}
	}

	private void updateShareChannels(int i) {
		if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 21358, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Small-program channels: buttons 1, 2 and 7 are added only when a code image exists and
		// the "eBuySpQRSwitch" switch is "1", else removed. Button 3 is always added, 6 and 4 only
		// when their switches are "1". Example: a default set {1,2,5} with code and switch on
		// becomes {1,2,3,5,7}, shown in five columns.
		if (i == 0) { //小程序

			String eBuySpQRSwitch = SwitchManager.getInstance(this).getSwitchValue("eBuySpQRSwitch", "0");
			if (!TextUtils.isEmpty(spQrCode) && TextUtils.equals(eBuySpQRSwitch, "1")) {

				tvShareWeixinGroup.setVisibility(View.VISIBLE);
				tvSaveImg.setVisibility(View.VISIBLE);
				tvShareWeixin.setVisibility(View.VISIBLE);

				addShareButton(1);
				addShareButton(2);
				addShareButton(7);


			} else {
				tvShareWeixinGroup.setVisibility(View.GONE);
				tvSaveImg.setVisibility(View.GONE);
				tvShareWeixin.setVisibility(View.GONE);
				removeShareButton(1);
				removeShareButton(2);
				removeShareButton(7);
			}


			tvShareMini.setVisibility(View.VISIBLE);
			tvShareWeibo.setVisibility(View.GONE);
			tvShareQq.setVisibility(View.GONE);
			tvShareQqZone.setVisibility(View.GONE);


			addShareButton(3);
			if (TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("message_switch", "0"))) {
				addShareButton(6);
			}
			if (TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("weibo_switch", "0"))) {
				addShareButton(4);
			}
			// Records a statistics bean for this mode only when the command button is present.
			if (hasShareButton(8)) {
				CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
						.setCommodityCode("0My")
						.setSupplierCode("xcxfx")
						.setCommodityName("5")
						.build();
				StatisticsUtil.trackBeanEvent(detail,false);
			}
		} else if (i == 1) { //文本分享
			tvShareWeixinGroup.setVisibility(View.GONE);
			tvShareWeixin.setVisibility(View.VISIBLE);

			tvShareQq.setVisibility(View.VISIBLE);
			tvShareQqZone.setVisibility(View.GONE);
			tvSaveImg.setVisibility(View.GONE);
			tvShareMini.setVisibility(View.GONE);

			if (hasShareButton(8)) {
				CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
						.setCommodityCode("0My")
						.setSupplierCode("wafx")
						.setCommodityName("5")
						.build();
				StatisticsUtil.trackBeanEvent(detail,false);
			}
		} else { //安卓图片分享
			tvShareWeixinGroup.setVisibility(View.VISIBLE);
			tvShareWeixin.setVisibility(View.VISIBLE);

			tvShareQq.setVisibility(View.VISIBLE);
			tvShareQqZone.setVisibility(View.GONE);

			tvSaveImg.setVisibility(View.VISIBLE);
			tvShareMini.setVisibility(View.GONE);

			if (hasShareButton(8)) {
				CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
						.setCommodityCode("0My")
						.setSupplierCode("tpfx")
						.setCommodityName("6")
						.build();
				StatisticsUtil.trackBeanEvent(detail,false);
			}

		}
	}

	private synchronized ProductShareController getShareController() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21359, new Class[0], ProductShareController.class);
		if (result.isSupported) {
			return (ProductShareController) result.result;
		}
		// Lazily creates the controller with this activity as its owner and the shared image
		// loader; synchronized so concurrent first calls build one instance.
		if (shareController == null) {
			shareController = new ProductShareController(this, imageLoader);
		}
		return shareController;
	}


	private int computeShareMode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21360, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// Returns a mode code from the three channel flags and shows the matching panel. Codes 0,
		// 2, 3 and 6 show the small-program panel, 1 and 5 the text panel, 4 the image panel.
		// Example: mini off, text and image on gives 1 with the text panel; mini and text on,
		// image off gives 3 with the small-program panel.
		if (miniShareVisible && textShareVisible && picShareVisible) {
			switchShareLayout(0);
			return 0;
		} else if (!miniShareVisible && textShareVisible && picShareVisible) {
			switchShareLayout(1);
			return 1;
		} else if (miniShareVisible && !textShareVisible && picShareVisible) {
			switchShareLayout(0);
			return 2;
		} else if (miniShareVisible && textShareVisible) {
			switchShareLayout(0);
			return 3;
		} else if (!miniShareVisible && !textShareVisible && picShareVisible) {
			switchShareLayout(2);
			return 4;
		} else if (!miniShareVisible && textShareVisible) {
			switchShareLayout(1);
			return 5;
		} else if (miniShareVisible) {
			switchShareLayout(0);
			return 6;
		}

		// All three flags off: no panel is switched and 7 is returned, which setModeFlags maps to
		// no mode.
		return 7;
	}


	private void initData() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21361, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		SwitchManager.getInstance(this).getSwitchValue("eBuySpSwitch", "0");
		SwitchManager.getInstance(this).getSwitchValue("SNEbuyShareTextSwitch", "0");
		SwitchManager.getInstance(this).getSwitchValue("SNEbuyShareImageSwitch", "0");
		// All three channels start enabled, so the first computeShareMode call here always returns
		// 0 (small-program layout). miniShareVisible is turned off later if the link reply
		// lacks small-program support or the request fails.
		miniShareVisible = true;//小程序分享开关
		//文字分享开关
		this.textShareVisible = true;
		//图片分享开关
		picShareVisible = true;
		// Must run first: it builds productDetail and adds or removes the command button, which
		// computeShareMode's channel update and every productDetail read below depend on.
		readIntentExtras();
		int shareMode = computeShareMode();
		setShareType(shareMode);
		// The mode flags are set after computeShareMode, so switchShareLayout inside it saw the
		// previous flags.
		setModeFlags(shareMode);
		// Pre-sale types 1, 2 and 3 get no commission line here; bindShareViews shows one from the
		// rebate rate once the link reply arrives.
		if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 3 || productDetail.getIsBookCommodity() == 2) {
		} else {
			if (TextUtils.equals(internalFlag, "1")) {
				// Internal products compute the commission amount locally by applying
				// multiplySafely twice, price with rate and then with "0.01", and show it with the
				// rate.
				showRate(DecimalUtils.multiplySafely(DecimalUtils.multiplySafely(productDetail.getCommodityPrice(), productDetail.getCommissionRate()), "0.01"), productDetail.getCommissionRate(), true);
			} else {
				requestCommissionRate();
			}
		}
		// The link request is sent after the commission request (when one is sent); their replies
		// are matched by task id in onNetResult.
		requestShareLink();
		updateShareText();

		// Page statistics carry the product and supplier codes from the Intent.
		getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_create_share));
		getPageStatisticsData().setLayer1("10009");
		getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_create_share));
		getPageStatisticsData().setLayer5(commodityCode);
		getPageStatisticsData().setLayer7(supplierCode);
		// The guide is posted to the view's message queue so it runs after the current layout
		// pass, when shareLayout has been measured.
		if (showShareGuide) {
			shareLayout.post(new Runnable() {
				public static ChangeQuickRedirect patchRedirect;

				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21399, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					HomeGuide.showStepThreeGuide(CreateYGShareNewActivity.this, shareLayout, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			});
		}
	}


	private void setModeFlags(int shareMode) {
		// Clears all three flags first so exactly one is set for modes 0 to 6 and none for 7.
		isSmallProgramMode = false;
		isTextMode = false;
		isPosterMode = false;

		switch (shareMode) {
			case 0:
			case 2:
			case 3:
			case 6:
				isSmallProgramMode = true;
				break;
			case 1:
			case 5:
				isTextMode = true;
				break;
			case 4:
				isPosterMode = true;
				break;
		}

	}


	private void updateShareText() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21362, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		boolean hasCoupon = hasCoupon();
		StringBuffer contentBuffer = new StringBuffer();
		// Three templates: pre-sale types 1, 2 and 3 list name, pre-sale price and an optional
		// saving; limited sales use the limit-sale strings; everything else lists name, price and
		// an optional coupon price.
		if (productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 3 || productDetail.getIsBookCommodity() == 1) {
			//预售和定金预售
			if (!TextUtils.isEmpty(commodityName)) {
				contentBuffer.append(commodityName);
			}
			contentBuffer.append("\n");
			contentBuffer.append("【预售价】" + productDetail.getBookOriginalPrice() + "元");
			if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon) {
				String saveAmount = "";
				// The saving is price minus after-coupon price when the new coupon bean has a
				// detail, otherwise the pre-sale saving combined with the coupon text through
				// addAmounts; the same rule appears in getShareTitle and bindShareViews.
				if (newCouponEnabled) {
					if (couponDetail != null && couponDetail.getCouponDetail() != null) {
						saveAmount = DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice(), 2, 1).toString();
					} else {
						saveAmount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
					}
				} else {
					saveAmount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());

				}
				contentBuffer.append("\n");
				contentBuffer.append("【立省】" + saveAmount + "元");
			}
		} else {
			// A sale counts as limited when the Intent set limitSaleFlag to anything but -1 or the
			// price type code is "6".
			if (limitSaleFlag != -1 || "6".equals(productDetail.getPriceTypeCode())) {
				//特卖分享文字模板
				if (!TextUtils.isEmpty(commodityName)) {
					contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_title), commodityName));
				}
				// The time line needs both start and end, since 0 is the default for a missing
				// extra.
				if (0 != limitSaleStartTime && 0 != limitSaleEndTime) {
					contentBuffer.append("\n");
					contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_time), CommonUtil.formatTime(limitSaleStartTime, "yyyy/MM/dd HH:mm"), CommonUtil.formatTime(limitSaleEndTime, "yyyy/MM/dd HH:mm")));
				}
				// With a coupon that changes the price, the list price line appears only when it
				// is higher than the coupon price. Example: price "99" and coupon price "89" give
				// both lines, while equal prices fall to the else branch.
				if (hasCoupon && CommonUtil.parseFloatSafe(commodityPrice) != CommonUtil.parseFloatSafe(couponSpecialPrice)) {
					//手机价
					if (!TextUtils.isEmpty(commodityPrice) && CommonUtil.parseFloatSafe(commodityPrice) > CommonUtil.parseFloatSafe(couponSpecialPrice)) {
						contentBuffer.append("\n");
						contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), commodityPrice));
					}
					//券后价
					if (!TextUtils.isEmpty(couponSpecialPrice) && CommonUtil.parseFloatSafe(commodityPrice) != CommonUtil.parseFloatSafe(couponSpecialPrice)) {
						contentBuffer.append("\n");
						contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), couponSpecialPrice));
					}
				} else {
					//苏宁价
					if (!TextUtils.isEmpty(productDetail.getSnPrice()) && CommonUtil.parseFloatSafe(productDetail.getSnPrice()) > CommonUtil.parseFloatSafe(commodityPrice)) {
						contentBuffer.append("\n");
						contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_snprice), productDetail.getSnPrice()));
					}
					//手机价
					if (!TextUtils.isEmpty(commodityPrice)) {
						contentBuffer.append("\n");
						contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), commodityPrice));
					}
				}
			} else {

				if (!TextUtils.isEmpty(commodityName)) {
					contentBuffer.append(commodityName);
				}
				if (!TextUtils.isEmpty(commodityPrice)) {
					// The price line template depends on whether the product is a group-buy good
					// and whether it has a coupon.
					if (productDetail.isPgGood() && hasCoupon) {
						contentBuffer.append("\n");
						contentBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), commodityPrice));
					} else if (productDetail.isPgGood()) {
						contentBuffer.append("\n");
						contentBuffer.append(String.format(getResources().getString(R.string.pg_commodity_create_content_price), commodityPrice));
					} else {
						contentBuffer.append("\n");
						contentBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_price), commodityPrice));
					}
				}
				if (hasCoupon) {
					// The coupon price line is skipped when it equals the price, which avoids two
					// identical lines.
					if (CommonUtil.parseFloatSafe(commodityPrice) != CommonUtil.parseFloatSafe(couponSpecialPrice)) {
						contentBuffer.append("\n");
						contentBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), couponSpecialPrice));
					}

				}
			}
		}
		// Text is set before the watcher is attached, so filling the field does not trigger the
		// watcher's event or trimming.
		contentEdit.setText(contentBuffer);
		TextLimitWatcher ww = new TextLimitWatcher();
		contentEdit.addTextChangedListener(ww);

		// Both editors get the same starting text and their own watcher; each watcher trims
		// smallContentEdit, whichever editor fired it.
		smallContentEdit.setText(contentBuffer);
		TextLimitWatcher ww2 = new TextLimitWatcher();
		smallContentEdit.addTextChangedListener(ww2);
	}

	/**
	 * Records a click event when an attached editor is about to change, and keeps smallContentEdit
	 * at no more than maxTextLength characters.
	 */
	class TextLimitWatcher implements TextWatcher {

		public static ChangeQuickRedirect patchRedirect;

		private final int maxChars;

		TextLimitWatcher() {
			maxChars = 10;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, patchRedirect, false, 21405, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
				return;
			}
			// Fires for every edit, including programmatic setText calls after attachment.
			StatisticsTools.setClickEvent("300003001");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 21406, new Class[]{Editable.class}, Void.TYPE).isSupported) {
				return;
			}
			// Cuts to the first maxTextLength characters and puts the cursor back, clamped to the
			// new end. Example: 205 characters with the cursor at 205 become 200 with the cursor
			// at 200. The setText re-enters this method, but the second pass sees exactly 200 and
			// stops.
			Editable edt = smallContentEdit.getText();
			if (edt.length() > maxTextLength) {
				int index = Selection.getSelectionEnd(edt);
				String restrictText = edt.toString().substring(0, maxTextLength);
				smallContentEdit.setText(restrictText);
				edt = smallContentEdit.getText();
				Selection.setSelection(edt, index > edt.length() ? edt.length() : index);
			}
		}

	}


	private void requestCommissionRate() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21363, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Task id 8584 is the key onNetResult uses to route this reply to showCommission.
		CommissionRateRequest commissionRateRequest = new CommissionRateRequest();
		commissionRateRequest.setId(8584);
		commissionRateRequest.setRequestParams(getUserService().getCustNum(), commodityCode, supplierCode, commodityPrice, couponSpecialPrice);

		executeNetTask(commissionRateRequest);
	}

	private void requestShareLink() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21364, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String activeId = "";
		String couponShowType = "";
		// With newCouponEnabled, the coupon activity id and show type come from the new coupon bean,
		// otherwise from the intent's coupon extras. If the new bean lacks a detail, both stay "".
		if (newCouponEnabled) {
			if (couponDetail != null && couponDetail.getCouponDetail() != null) {
				activeId = couponDetail.getCouponDetail().getActivityId();
				couponShowType = couponDetail.getCouponDetail().getCouponShowType();
			} else {
				activeId = "";
				couponShowType = "";
			}
		} else {
			if (productDetail != null) {
				activeId = productDetail.getCouponActiveId();
				couponShowType = productDetail.getCouponShowType();
			}
		}
		if (TextUtils.equals("1", internalFlag) && !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(storeCode)) {
			InternalShareLinkTask request = new InternalShareLinkTask();
			request.setId(13079);
			request.setRequestParams(commodityCode, supplierCode, dataFlowId, areaCode, storeCode);
			executeNetTask(request);
		} else {
			PromotionShareLinkTask request = new PromotionShareLinkTask();
			request.setId(8585);
			request.setRequestParams(commodityCode, supplierCode, activityId, activityType, commodityTypeValue, searchKey, activeId, couponShowType);
			request.setDataFlowId(dataFlowId);
			request.setShareType(2);
			executeNetTask(request);
		}
	}

	private ArrayList<ShareInfoBean> buildShareInfoList(CreateShareLinkBean shareLinkBean) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{shareLinkBean}, this, patchRedirect, false, 21365, new Class[]{CreateShareLinkBean.class}, ArrayList.class);
		if (result.isSupported) {
			return (ArrayList) result.result;
		}
		// A count of zero or below returns an empty list, whatever picUrls holds.
		int imgCount = CommonUtil.parseIntSafe(shareLinkBean.getImgCount());
		ArrayList<ShareInfoBean> images = new ArrayList<>();
		if (imgCount <= 0) {
			return images;
		}
		// With picUrls, one entry is made for each of the first four URLs even if imgCount is
		// smaller; each is resized to 600, falling back to a built image URI for index i+1 when
		// resizing yields "". Example: imgCount "7" with two picUrls gives two entries.
		if (picUrls != null && !picUrls.isEmpty()) {
			for (int i = 0; i < picUrls.size(); i++) {
				if (i == 4) {
					break;
				}
				ShareInfoBean uri = new ShareInfoBean();
				if (i == 0) {
					uri.setChecked(true);
				}
				String resizeUrl = resizeImageUrl(picUrls.get(i), 600);
				if (!TextUtils.isEmpty(resizeUrl)) {
					uri.setImageUrl(resizeUrl);
				} else {
					uri.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(), i + 1, 600, productDetail.getImgVersion()));
				}
				uri.linkUrl = shareLinkBean.getShareUrl();
				uri.setBaoyou(shareLinkBean.getBaoyou());
				images.add(uri);
			}
		} else {
			// Without picUrls, indices 1 to imgCount are built, capped at four; e.g. imgCount "7"
			// gives four images. In both paths only the first entry starts checked.
			if (imgCount > 4) {
				imgCount = 4;
			}
			for (int i = 1; i <= imgCount; i++) {
				ShareInfoBean uri = new ShareInfoBean();
				if (1 == i) {
					uri.setChecked(true);
				}
				uri.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(), i, 600, productDetail.getImgVersion()));
				uri.linkUrl = shareLinkBean.getShareUrl();
				uri.setBaoyou(shareLinkBean.getBaoyou());
				images.add(uri);
			}
		}
		return images;
	}

	private void applyInternalLink(CreateShareInternalCLinkBean bean) {
		if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 21366, new Class[]{CreateShareInternalCLinkBean.class}, Void.TYPE).isSupported) {
			return;
		}
		// Wraps the internal reply into a CreateShareLinkBean with share type "1" and
		// small-program support "1", so the rest of the screen reads one link type.
		shareLink = new CreateShareLinkBean();
		shareLink.setImgCount(bean.getImgCount());
		shareLink.setShareUrl(bean.getShortUrl());
		shareLink.setSpPageUrl(bean.getSpPageUrl());
		shareLink.setSpQRCode(bean.getSpQRCode());
		shareLink.setSpType("1");
		shareLink.setIsSupportBySp("1");
		if (TextUtils.isEmpty(shareLink.getIsSupportBySp()) || TextUtils.equals(shareLink.getIsSupportBySp(), "0")) {
			miniShareVisible = false;
		}
		// Recomputes the layout now that the link is known, then sets the flags that getShareInfo
		// and isImageReady read.
		int mode = computeShareMode();
		setShareType(mode);
		setModeFlags(mode);
		getShareController().bindActivity(this);
		getShareController().initShareData(this, productDetail, couponDetail, newCouponEnabled, shareLink.getShareUrl());
		// The list must exist before bindShareViews loads its first image and before
		// buildSmallProgramImages copies it.
		shareInfoList = buildShareInfoList(shareLink);
		bindShareViews(false);
		// The small-program grid and poster are built only when that channel stays enabled; its
		// bindShareViews(true) call runs after the common one, so the small-program poster is
		// bound last.
		if (miniShareVisible) {
			buildSmallProgramImages();
		}
		imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfoList);
		imagesAdapter.setRoundMode(true);
		imagesAdapter.setDisplayMode(4);
		imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onImageComplete(String imageUrl) {
				if (PatchProxy.proxy(new Object[]{imageUrl}, this, patchRedirect, false, 21400, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				// Records each finished image once so isImageReady can check the selected items.
				if (!checkedUrlsCommon.contains(imageUrl)) {
					checkedUrlsCommon.add(imageUrl);
				}
			}
		});
		imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onElementClick(int position, View v, ShareInfoBean data) {
				if (PatchProxy.proxy(new Object[]{new Integer(position), v, data}, this, patchRedirect, false, 21401, new Class[]{Integer.TYPE, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
					return;
				}

				// Event code is the prefix followed by the 1-based position; position 0 gives
				// "300007001".
				StatisticsTools.setClickEvent("30000700" + (position + 1));
				bindImages(imagesAdapter);
			}
		});
		commonImageGrid.setAdapter(imagesAdapter);
	}

	private void applyShareLink(CreateShareLinkBean shareLinkBean) {
		if (PatchProxy.proxy(new Object[]{shareLinkBean}, this, patchRedirect, false, 21367, new Class[]{CreateShareLinkBean.class}, Void.TYPE).isSupported) {
			return;
		}
		// Stores the reply before anything else, since computeShareMode and bindShareViews read
		// shareLink.
		this.shareLink = shareLinkBean;
		// An empty or "0" support value turns the small-program channel off, so computeShareMode
		// picks the next available layout, e.g. mode 1 text when text and image stay on.
		if (TextUtils.isEmpty(shareLink.getIsSupportBySp()) || TextUtils.equals(shareLink.getIsSupportBySp(), "0")) {
			miniShareVisible = false;
		}
		int mode = computeShareMode();
		setShareType(mode);
		setModeFlags(mode);
		getShareController().bindActivity(this);
		getShareController().initShareData(this, productDetail, couponDetail, newCouponEnabled, shareLinkBean.getShareUrl());
		shareInfoList = buildShareInfoList(shareLinkBean);
		bindShareViews(false);
		if (miniShareVisible) {
			buildSmallProgramImages();
		}
		imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfoList);
		imagesAdapter.setRoundMode(true);
		imagesAdapter.setDisplayMode(4);
		imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onImageComplete(String imageUrl) {
				if (PatchProxy.proxy(new Object[]{imageUrl}, this, patchRedirect, false, 21402, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (!checkedUrlsCommon.contains(imageUrl)) {
					checkedUrlsCommon.add(imageUrl);
				}
			}
		});
		imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onElementClick(int position, View v, ShareInfoBean data) {
				if (PatchProxy.proxy(new Object[]{new Integer(position), v, data}, this, patchRedirect, false, 21403, new Class[]{Integer.TYPE, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
					return;
				}

				StatisticsTools.setClickEvent("30000700" + (position + 1));
				bindImages(imagesAdapter);
			}
		});
		commonImageGrid.setAdapter(imagesAdapter);
	}

	private void buildSmallProgramImages() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21368, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Each bean is copied field by field into a new ShareInfoBean, so the two grids keep
		// separate checked states.
		ArrayList<ShareInfoBean> clonedList = new ArrayList<>();
		for (ShareInfoBean uri : shareInfoList) {
			ShareInfoBean cloned = new ShareInfoBean();
			cloned.setChecked(uri.isChecked());
			cloned.setImageUrl(uri.getImageUrl());
			cloned.linkUrl = uri.linkUrl;
			cloned.setBaoyou(uri.getBaoyou());
			clonedList.add(cloned);
		}
		smallImagesAdapter = new ImagesAdapter(this, imageLoader, clonedList);
		smallImagesAdapter.setRoundMode(true);
		smallImagesAdapter.setDisplayMode(4);
		smallImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onImageComplete(String imageUrl) {
				if (PatchProxy.proxy(new Object[]{imageUrl}, this, patchRedirect, false, 21404, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (!checkedUrlsSmall.contains(imageUrl)) {
					checkedUrlsSmall.add(imageUrl);
				}
			}
		});
		smallImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onElementClick(int position, View v, ShareInfoBean data) {
				if (PatchProxy.proxy(new Object[]{new Integer(position), v, data}, this, patchRedirect, false, 21394, new Class[]{Integer.TYPE, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
					return;
				}
				bindImages(smallImagesAdapter);
			}
		});
		smallImageGrid.setAdapter(smallImagesAdapter);
		// Redraws the poster in its small-program form after the small grid is attached.
		bindShareViews(true);
	}

	private void readIntentExtras() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21369, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (getIntent() == null) {
			return;
		}
		// All Intent reads happen here, before any request or layout decision uses them.
		commodityCode = getIntent().getStringExtra("commodityCode");
		internalFlag = getIntent().getStringExtra("internal_C");
		areaCode = getIntent().getStringExtra("area_code");
		storeCode = getIntent().getStringExtra("store_code");
		boolean isPgGood = getIntent().getBooleanExtra("ISPG", false);
		int baoyou = getIntent().getIntExtra("baoyou", 0);
		gradeFragmentFlag = getIntent().getBooleanExtra("GradeFragmentFlag", false);
		// Products from GradeFragment always use the old intent coupon fields, whatever
		// newCouponEnabled was before.
		if (gradeFragmentFlag) {
			newCouponEnabled = false;//GradeFragment
		}
		supplierCode = getIntent().getStringExtra("supplierCode");
		commodityName = getIntent().getStringExtra("commodityName");
		commodityPrice = getIntent().getStringExtra("commodityPrice");
		couponSpecialPrice = getIntent().getStringExtra("couponSpecialPrice");

		imgVersion = getIntent().getStringExtra("IMG_VERSION");
		String commodityType = getIntent().getStringExtra("commodityType");
		String mark = getIntent().getStringExtra("mark");
		String priceTypeCode = getIntent().getStringExtra("priceTypeCode");
		String snPrice = getIntent().getStringExtra("snPrice");

		// Null when the extra is missing; buildShareInfoList then builds image URIs from the
		// commodity codes.
		picUrls = getIntent().getStringArrayListExtra("picList");
		// These use "" instead of null when the extra is absent, so the promotion request always
		// gets a string.
		activityId = getIntent().hasExtra("activityId") ? getIntent().getStringExtra("activityId") : "";
		activityType = getIntent().hasExtra("activityType") ? getIntent().getStringExtra("activityType") : "";
		commodityTypeValue = getIntent().hasExtra("commodityType") ? getIntent().getStringExtra("commodityType") : "";
		// -1 means not a limited sale; the times default to 0, which the time lines treat as
		// unset.
		limitSaleFlag = getIntent().getIntExtra("limitSaleFlag", -1);
		limitSaleStartTime = getIntent().getLongExtra("limitSaleStartTime", 0);
		limitSaleEndTime = getIntent().getLongExtra("limitSaleEndTime", 0);
		searchKey = getIntent().hasExtra("unencodeSearchKey") ? getIntent().getStringExtra("unencodeSearchKey") : "";
		createShareFromType = getIntent().getIntExtra("createShareFromType", 0);
		isOwnCommodity = getIntent().getStringExtra("isOwnCommodity");
		dataFlowId = getIntent().getStringExtra("dataFlowId");
		String couponType = getIntent().getStringExtra("couponType");
		String couponText = getIntent().getStringExtra("couponText");
		String couponId = getIntent().getStringExtra("couponId");
		showShareGuide = getIntent().getBooleanExtra("show_guide", false);
		commandUrl = getIntent().getStringExtra("commandUrl");
		productDetail = new ProductDetailBean();
		// The command button and its tip follow the commandUrl extra: no URL removes button 8 and
		// disables the tip, a URL adds button 8.
		if (TextUtils.isEmpty(commandUrl)) {
			commandShareText.setVisibility(View.GONE);
			showCommandTip = false;
			removeShareButton(8);
		} else {
			commandShareText.setVisibility(View.VISIBLE);
			addShareButton(8);
		}
		// The instanceof test also covers a missing extra, since null is not an instance of any
		// type.
		if (getIntent().getSerializableExtra("new_coupon_bean") instanceof CouponDetail) {
			couponDetail = (CouponDetail) getIntent().getSerializableExtra("new_coupon_bean");
		}
		// Must run before productDetail.setCouponSpecialPrice below so the bean gets the
		// after-coupon price.
		if (newCouponEnabled && couponDetail != null && couponDetail.getCouponDetail() != null) {
			couponSpecialPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
		}

		Intent intent = getIntent();
		int isBookCommodity = intent.getIntExtra("isBookCommodity", 0);
		//是否定金预售
		if (isBookCommodity == 1 || isBookCommodity == 2 || isBookCommodity == 3) {
			productDetail.setBookAmount(intent.getIntExtra("bookAmount", 0));
			productDetail.setDepositEndTime(intent.getLongExtra("depositEndTime", 0));
			productDetail.setBookSaveAmount(intent.getStringExtra("bookSaveAmount"));
			productDetail.setBookOriginalPrice(intent.getStringExtra("bookOriginalPrice"));
			productDetail.setIsBookCommodity(isBookCommodity);
			productDetail.setRebateCommissionRate(intent.getStringExtra("rebateCommissionRate"));
		}
		// For internal products the same rebate rate extra becomes the commission rate used by
		// initData's local calculation.
		if (TextUtils.equals(internalFlag, "1")) {
			productDetail.setCommissionRate(intent.getStringExtra("rebateCommissionRate"));
		}
		productDetail.setCommodityName(commodityName);
		productDetail.setSupplierCode(supplierCode);
		productDetail.setCommodityCode(commodityCode);
		productDetail.setCommodityPrice(commodityPrice);
		productDetail.setCouponSpecialPrice(couponSpecialPrice);
		productDetail.setIsOwnCommodity(isOwnCommodity);// 是否自营
		productDetail.setImgVersion(imgVersion);
		// Missing commodity type and price type code become "0", so later string comparisons never
		// see null for them.
		productDetail.setCommodityType(TextUtils.isEmpty(commodityType) ? "0" : commodityType);
		productDetail.setPriceTypeCode(TextUtils.isEmpty(priceTypeCode) ? "0" : priceTypeCode);
		productDetail.setMark(mark);
		productDetail.setSnPrice(snPrice);
		productDetail.setLimitSaleType(limitSaleFlag);
		productDetail.setLimitSaleStartTime(limitSaleStartTime);
		productDetail.setLimitSaleEndTime(limitSaleEndTime);
		//优惠券、满减
		productDetail.setCouponShowType(couponType);
		productDetail.setCouponText(couponText);
		productDetail.setCouponActiveId(couponId);
		productDetail.setPgGood(isPgGood);
		productDetail.setBaoyou(baoyou);
	}

	/**
	 * Description 显示佣金信息
	 */
	private void showCommission(CreateShareCommissionBean commissionBean) {
		if (PatchProxy.proxy(new Object[]{commissionBean}, this, patchRedirect, false, 21370, new Class[]{CreateShareCommissionBean.class}, Void.TYPE).isSupported) {
			return;
		}
		// Both rate and amount must be non-empty; otherwise the commission line keeps its previous
		// text.
		if (commissionBean == null || TextUtils.isEmpty(commissionBean.getMyCommissionRate()) || TextUtils.isEmpty(commissionBean.getMyCommissionPrice())) {
			return;
		}
		String commission = commissionBean.getMyCommissionRate();
		String price = commissionBean.getMyCommissionPrice();
		// The template takes the amount first and the rate second.
		String ratetemp = String.format(getResources().getString(R.string.act_activity_create_share_rate_new), price, commission);
		rateText.setText(ratetemp);
		rateImage.setVisibility(View.VISIBLE);
	}


	/**
	 * Description 显示佣金信息
	 */
	private void showRate(String commissionPrice, String commission, boolean hasBook) {
		// An empty rate leaves the commission line unchanged. Otherwise the rate-only template is
		// used, or the amount-and-rate template when hasBook is true and an amount is given.
		if (PatchProxy.proxy(new Object[]{commissionPrice, commission, new Byte(hasBook ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 21371, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(commission)) {
			return;
		}
		String ratetemp = String.format(getResources().getString(R.string.act_activity_create_share_rate), DecimalUtils.formatAmount(commission));
		if (hasBook && !TextUtils.isEmpty(commissionPrice)) {
			ratetemp = String.format(getResources().getString(R.string.act_activity_create_share_rate_new), commissionPrice, commission);
		}
		rateText.setText(ratetemp);
		rateImage.setVisibility(View.VISIBLE);
	}


	@Override
	public ShareInfoBean getShareInfo() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21372, new Class[0], ShareInfoBean.class);
		if (result.isSupported) {
			return (ShareInfoBean) result.result;
		}
		// Small-program shares get a fresh bean carrying only the free-shipping value, and only
		// once the image list is non-empty.
		if (isSmallProgramMode) {
			ShareInfoBean uri = new ShareInfoBean();
			if (!shareInfoList.isEmpty()) {
				uri.setBaoyou(shareLink.getBaoyou());
			}
			return uri;
		}

		// Without an adapter or a selection, the bean from the previous call is returned, which is
		// null until one was stored.
		if (imagesAdapter == null) {
			return shareInfo;
		}
		if (imagesAdapter.getSelectedItem() == null) {
			return shareInfo;
		}
		// The selected bean itself is returned with the current share URL written into it.
		shareInfo = imagesAdapter.getSelectedItem();
		shareInfo.linkUrl = shareLink.getShareUrl();
		return shareInfo;
	}

	/** {@inheritDoc} */
	@Override
	public Object getShareLinkBean() {
		return shareLink;
	}

	@Override
	public boolean isImageReady() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21373, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Small-program mode needs at least one successful code image load and every checked
		// small-grid image loaded; without an adapter or checked list it reports ready.
		if (isSmallProgramMode) {
			if (loadedSmallUrls.size() == 0) {
				return false;
			}
			if (smallImagesAdapter != null && smallImagesAdapter.getCheckedItems() != null) {
				Iterator<ShareInfoBean> smallIt = smallImagesAdapter.getCheckedItems().iterator();
				while (smallIt.hasNext()) {
					ShareInfoBean uri = smallIt.next();
					if (!checkedUrlsSmall.contains(uri.getImageUrl())) {
						return false;
					}
				}
			} else {
				return true;
			}
		} else {
			// Common modes need a non-empty image list and every checked common-grid image loaded;
			// without an adapter or checked list it reports ready.
			if (shareInfoList == null || shareInfoList.isEmpty()) {
				return false;
			}
			if (imagesAdapter != null && imagesAdapter.getCheckedItems() != null) {
				Iterator<ShareInfoBean> commonIt = imagesAdapter.getCheckedItems().iterator();
				while (commonIt.hasNext()) {
					ShareInfoBean uri = commonIt.next();
					if (!checkedUrlsCommon.contains(uri.getImageUrl())) {
						return false;
					}
				}
			} else {
				return true;
			}
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public List<ShareInfoBean> getShareInfoList() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21374, new Class[0], List.class);
		if (result.isSupported) {
			return (List) result.result;
		}
		// Always reads the common grid's checked items, whatever the current mode.
		return imagesAdapter.getCheckedItems();
	}

	/** {@inheritDoc} */
	@Override
	public void copyShareText() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21375, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Without a link the clipboard is overwritten with an empty string, so no previous text
		// stays there.
		if (shareLink == null) {
			if (clipboard != null) {
				clipboard.setText("");
			}
			return;
		}
		// Takes the small-program editor's text; when text sharing is enabled a line built from
		// share_editecontex and the share URL is appended.
		shareText = smallContentEdit.getText().toString();
		if (textShareVisible) {
			shareText += "\n";
			shareText += getResources().getString(R.string.share_editecontex, shareLink.getShareUrl());
		}
		if (clipboard != null) {
			clipboard.setText(shareText);
		}
	}


	@Override
	public String getShareText() {
		return shareText;
	}

	@Override
	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	@Override
	public String getStatisticsTitle() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21376, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Returns the simple class name, the same value getPageTitle returns.
		return getClass().getSimpleName();
	}

	@Override
	public String getPageTitle() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21377, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return getClass().getSimpleName();
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21378, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		switch (v.getId()) {
			// Both the rule text and its row open the rule dialog with a single confirm button and
			// ruleDialogClickListener.
			case R.id.tv_activity_share_rule:
			case R.id.rl_create_share1:
				StatisticsTools.setClickEvent("300002001");
				String confirmButtonText = getString(R.string.commodity_iknow);
				getString(R.string.app_cancel);
				displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content), null, null, confirmButtonText, ruleDialogClickListener);
				break;
			case R.id.tv_clipboard_promotion_new:
			case R.id.tv_clipboard_promotion:
				StatisticsTools.setClickEvent("300004006");
				/*X点确认需要的数据**/
				CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
						.setCommodityCode("0My")
						.setSupplierCode("wafx")
						.setCommodityName("fzwa")
						.setPriceTypeCode(productDetail.getCommodityCode())
						.setCouponPrice(productDetail.getSupplierCode())
						.setCommodityPrice(productDetail.getSupplierCode())
						.build();
				StatisticsUtil.trackBeanClick(detail);
				// Without a link reply nothing can be copied, so the screen shows a failure
				// message and closes.
				if (shareLink == null) {
					SuningToast.showMessage(this, getResources().getString(R.string.activity_share_create_fial));
					finish();
					return;
				}
				copyShareText();
				displayToast(getString(R.string.activity_share_content_has_copy));
				break;
			case R.id.iv_qrcode_tip:
				showBarcodeTip();
				break;
			default:
				break;
		}
	}


	/**
	 * Passed to displayDialog in onClick; records a click event each time it is invoked.
	 */
	final View.OnClickListener ruleDialogClickListener = new View.OnClickListener() {
		public static ChangeQuickRedirect patchRedirect;

		@Override
		public void onClick(View v) {
			if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21393, new Class[]{View.class}, Void.TYPE).isSupported) {
				return;
			}
			StatisticsTools.setClickEvent("1301807");
		}
	};

	final View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public void onNetResult(SuningJsonTask task, SuningNetResult result) {
		if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 21379, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
			return;
		}
		// The base class sees every reply first; null task or result ends handling here.
		super.onNetResult(task, result);
		if (task == null || result == null) {
			return;
		}
		switch (task.getId()) {
			case 8584: //佣金比例查询
				if (result.isSuccess()) {
					// Data that is missing or of another type is reported and leaves the
					// commission line unchanged.
					if (result.getData() == null || !(result.getData() instanceof CreateShareCommissionBean)) {
						ErrorReporter.report(CreateYGShareNewActivity.class, task.getUrl(), "tk_create_queryCustCommodityRate_data_space", "创建分享易购_获取佣金比例_无数据");
						return;
					}
					CreateShareCommissionBean commissionBean = (CreateShareCommissionBean) result.getData();
					if (commissionBean == null) {
						return;
					}
					showCommission(commissionBean);
				} else {
					ErrorReporter.report(CreateYGShareNewActivity.class, task.getUrl(), "tuike-share-1001", "分享页-分享商品信息获取失败");
				}
				break;
			case 8585: // 生成活动分享链接
				if (result.isSuccess()) {
					if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
						return;
					}
					CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) result.getData();
					if (shareLinkBean == null) {
						return;
					}
					// The code URL is stored before applyShareLink because updateShareChannels and
					// bindShareViews read it there; a missing code is reported after the screen is
					// built.
					spQrCode = shareLinkBean.getSpQRCode();
					applyShareLink(shareLinkBean);
					if (TextUtils.isEmpty(spQrCode)) {
						ErrorReporter.report(CreateYGShareNewActivity.class, task.getUrl(), "tuike-share-1003", "联盟分享页-小程序太阳码链接为空");
					}
				} else {
					// A failed link request turns the small-program channel off and restyles the
					// tabs for the recomputed mode, then reports the failure.
					miniShareVisible = false;
					int mode = computeShareMode();
					setShareType(mode);
					ErrorReporter.report(CreateYGShareNewActivity.class, task.getUrl(), "tk_commdotiy_promotionlink_fail", "四级页易购四级页_自买反获取跟单参数_失败");
				}
				break;
			// Internal link reply, handled like 8585 but through applyInternalLink.
			case 13079:
				if (result.isSuccess()) {
					if (result.getData() == null || !(result.getData() instanceof CreateShareInternalCLinkBean)) {
						return;
					}
					CreateShareInternalCLinkBean bean = (CreateShareInternalCLinkBean) result.getData();
					if (bean == null) {
						return;
					}
					spQrCode = bean.getSpQRCode();
					applyInternalLink(bean);
					if (TextUtils.isEmpty(spQrCode)) {
						ErrorReporter.report(CreateYGShareNewActivity.class, task.getUrl(), "tuike-share-1003", "联盟分享页-小程序太阳码链接为空");
					}
				} else {
					// On failure the small-program channel is turned off and the tabs restyled,
					// without an error report.
					miniShareVisible = false;
					int mode = computeShareMode();
					setShareType(mode);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onBackKeyPressed() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21380, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Records a click event and then defers to the base class for the result.
		StatisticsTools.setClickEvent("300005001");
		return super.onBackKeyPressed();
	}

	@Override
	public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 21381, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Records a click event before the base class handles the menu tap.
		StatisticsTools.setClickEvent("300001001");
		return super.onSatelliteHomeClick(item);
	}

	@Override
	public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 21382, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		StatisticsTools.setClickEvent("300001003");
		return super.onSatelliteFeedbackClick(item);
	}

	@Override
	public void onTabClick(int pageIndex) {
		if (PatchProxy.proxy(new Object[]{pageIndex}, this, patchRedirect, false, 21383, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Flags are cleared and one is set before switchShareLayout, which reads
		// isSmallProgramMode to choose the poster view; a page outside 0 to 2 leaves all flags
		// false and the layout unchanged.
		isSmallProgramMode = false;
		isTextMode = false;
		isPosterMode = false;

		switch (pageIndex) {
			case 0:
				StatisticsTools.setClickEvent("300010002");
				isSmallProgramMode = true;
				switchShareLayout(0);
				break;
			case 1:
				isTextMode = true;
				switchShareLayout(1);
				break;
			case 2:
				StatisticsTools.setClickEvent("300010001");
				isPosterMode = true;
				switchShareLayout(2);
				break;
		}
		// Once the tip is no longer wanted, it stays hidden on every tab change.
		if (!showCommandTip) {
			commandLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 21384, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 returns the images checked in the picture browser. All common-grid beans are
		// unchecked and then rechecked by exact URL match, so the returned order does not matter.
		if (requestCode == 101) {
			if (Activity.RESULT_OK == resultCode && data != null && data.getSerializableExtra("intent_extra_checked_img") != null) {
				ArrayList<IImgPagerUri> uris = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");
				//重置已选图片状态
				for (IImgPagerUri in : shareInfoList) {
					in.setChecked(false);
				}
				//更新回传图片状态
				for (IImgPagerUri in : uris) {
					for (IImgPagerUri uri : shareInfoList) {
						if (in.getImgUrl().equals(uri.getImgUrl())) {
							uri.setChecked(true);
						}
					}
				}
				// The adapter rebuilds its checked list from the beans before the count text is
				// formatted.
				imagesAdapter.refreshCheckedItems();
				imagesAdapter.notifyDataSetChanged();
				String checkedStr = MessageFormat.format(getResources().getString(R.string.already_check_pic), imagesAdapter.getCheckedItems().size());
				checkedPicCount.setText(checkedStr);
			}
		}
	}

	/**
	 * 根据长度调整图片尺寸
	 */
	private String resizeImageUrl(String url, int size) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(size)}, this, patchRedirect, false, 21385, new Class[]{String.class, Integer.TYPE}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		String baseUri = "";
		// Takes the text after the last dot and rewrites a "<n>w_<n>h" size there to the requested
		// size. Example: ".../a.jpg_400w_400h_4e" gives parts [jpg, 400w, 400h, 4e] and becomes
		// ".../a.jpg_600w_600h_4e". Any other shape returns "", which buildShareInfoList treats as
		// no resized URL.
		String pictype = url.substring(url.lastIndexOf(".") + 1, url.length());

		if (pictype.contains("_")) {
			String[] pic = pictype.split("_");
			if (pic.length > 2 && pic[1].contains("w") && pic[2].contains("h")) {
				String size2 = pic[1] + "_" + pic[2];
				// indexOf finds the first occurrence of the size text anywhere in the URL, not
				// only in the extension.
				baseUri = url.substring(0, url.indexOf(size2)) + size + "w" + "_" + size + "h" + url.substring(url.indexOf(size2) + size2.length(), url.length());
			}
		}
		return baseUri;
	}

	/**
	 * @return share image url
	 */
	@Override
	public String getFirstImageUrl() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21386, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// The first list entry is the one buildShareInfoList marks checked; "" before the list is
		// filled.
		if (!shareInfoList.isEmpty()) {
			return shareInfoList.get(0).getImageUrl();
		}
		return "";
	}

	@Override
	public String getShareTitle() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21387, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Builds "【...】name". Pre-sale products put the saving or the pre-sale price in the
		// brackets. Others get an optional limit-sale prefix, the price, a label from mark (or
		// commodity type when mark is empty) and a free-shipping label.
		StringBuffer buffer = new StringBuffer();
		buffer.append("【");
		if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 3) {
			if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon()) {
				String saveAmount = "";
				if (newCouponEnabled) {
					if (couponDetail != null && couponDetail.getCouponDetail() != null) {
						saveAmount = DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice(), 2, 1).toString();
					} else {
						saveAmount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
					}
				} else {
					saveAmount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
				}
				buffer.append("立省" + saveAmount + "元");
			} else {
				buffer.append(productDetail.getBookOriginalPrice());
			}
			buffer.append("】");
			buffer.append(productDetail.getCommodityName());
		} else {
			if (limitSaleFlag != -1 || TextUtils.equals(productDetail.getPriceTypeCode(), "6")) {
				buffer.append(getString(R.string.limit_sale_commodity_share_title));
			}
			buffer.append(getResources().getString(R.string.wx_mini_share_yuan, productDetail.getCommodityPrice()));
			if (TextUtils.isEmpty(productDetail.getMark())) {
				if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
					buffer.append(getResources().getString(R.string.act_search_ziyin));
				} else if ("3".equals(productDetail.getCommodityType())) {
					buffer.append(getResources().getString(R.string.commodity_oversea_ziyin));
					// Building the title also sets the visibility of both international views for
					// type "3".
					if (TextUtils.equals("1", internationalSwitch)) {
						snInternationalSmall.setVisibility(View.VISIBLE);
						snInternational.setVisibility(View.VISIBLE);
					} else {
						snInternationalSmall.setVisibility(View.GONE);
						snInternational.setVisibility(View.GONE);
					}
				} else if ("4".equals(productDetail.getCommodityType())) {
					buffer.append(getResources().getString(R.string.commodity_oversea));
				} else if ("6".equals(productDetail.getCommodityType())) {
					buffer.append(getResources().getString(R.string.pricetype_jiwu));
				} else if ("14".equals(productDetail.getCommodityType())) {
					buffer.append(getResources().getString(R.string.pricetype_laox));
				} else if ("15".equals(productDetail.getCommodityType())) {
					buffer.append(getResources().getString(R.string.pricetype_supishi));
				} else {
					buffer.append("");
				}
			} else {
				if ("1".equals(productDetail.getMark()) || "5".equals(productDetail.getMark())) {
					buffer.append(getResources().getString(R.string.act_search_ziyin));
				} else if ("3".equals(productDetail.getMark())) {
					buffer.append(getResources().getString(R.string.commodity_oversea_ziyin));
					if (TextUtils.equals("1", internationalSwitch)) {
						snInternationalSmall.setVisibility(View.VISIBLE);
						snInternational.setVisibility(View.VISIBLE);
					} else {
						snInternationalSmall.setVisibility(View.GONE);
						snInternational.setVisibility(View.GONE);
					}
				} else if ("4".equals(productDetail.getMark())) {
					buffer.append(getResources().getString(R.string.commodity_oversea));
				} else if ("6".equals(productDetail.getMark())) {
					buffer.append(getResources().getString(R.string.pricetype_jiwu));
				} else if ("14".equals(productDetail.getMark())) {
					buffer.append(getResources().getString(R.string.pricetype_laox));
				} else if ("15".equals(productDetail.getMark())) {
					buffer.append(getResources().getString(R.string.pricetype_supishi));
				} else {
					buffer.append("");
				}
			}
			// The free-shipping label follows the link reply, not the "baoyou" Intent extra.
			if (shareLink != null && "1".equals(shareLink.getBaoyou())) {
				buffer.append(getResources().getString(R.string.commodity_baoyou));
			} else {
				buffer.append("");
			}
			buffer.append("】");
			buffer.append(productDetail.getCommodityName());
		}
		return buffer.toString();
	}

	@Override
	public View getShareView() {
		// The view the controller captures for image shares, matching the panel of the current
		// mode.
		return isSmallProgramMode ? commodityPicSmall : commodityPicCommon;
	}


	@Override
	public void copyCommand() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21388, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Copying dismisses the tip for the rest of the screen's life, even when there is no
		// command URL.
		showCommandTip = false;
		commandLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(commandUrl)) {
			Log.i(TAG, "commandUrl is null");
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			// Clipboard text is the small-program editor's text, a newline, then the command URL.
			clipboard.setText(smallContentEdit.getText().toString() + "\n" + commandUrl);
			Toast.makeText(this, getResources().getString(R.string.tk_command_share_success_tips), Toast.LENGTH_SHORT).show();

		}

	}


	/**
	 * 特卖专用
	 * 判断是否设置限时特卖
	 */
	public int getLimitSaleFlag() {
		// -1 when the Intent gave no limit-sale flag.
		return limitSaleFlag;
	}

	/**
	 * 特卖专用
	 */
	public long getLimitSaleStartTime() {
		return limitSaleStartTime;
	}

	/**
	 * 特卖专用
	 */
	public long getLimitSaleEndTime() {
		return limitSaleEndTime;
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21389, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// On teardown the clipboard is cleared, the controller's share bitmap recycled and the
		// image loader released.
		super.onDestroy();
		new ClipboardHelper(this).clearClipboard();
		getShareController().recycleShareBitmap();
		if (imageLoader != null) {
			imageLoader.destory();
		}
	}


	private void bindShareViews(boolean isSmallProgram) {
		if (PatchProxy.proxy(new Object[]{new Byte(isSmallProgram ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 21390, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Fills the poster view of the requested panel: banner image, code image, name, price,
		// coupon, tags, limit-sale and pre-sale details.
		initPicViews(isSmallProgram ? commodityPicSmall : commodityPicCommon);
		//banner
		if (!shareInfoList.isEmpty()) {
			Meteor.with(this).loadImage(shareInfoList.get(0).getImageUrl(), productImage);
		}
		// Small-program posters load the remote code image and fall back to a QR generated from
		// the share URL if the load fails; other posters always use the generated QR.
		if (isSmallProgram && !TextUtils.isEmpty(spQrCode)) {
			//小程序二维码
			Meteor.with(this).loadImage(spQrCode, qrCodeImage, R.drawable.default_background_small, new LoadListener() {
				public static ChangeQuickRedirect patchRedirect;

				@Override
				public void onLoadCompleted(View v, ImageInfo imgInfo) {
					if (PatchProxy.proxy(new Object[]{v, imgInfo}, this, patchRedirect, false, 21395, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
						return;
					}
					if (null != imgInfo && imgInfo.isLoadSuccess()) {
						loadedSmallUrls.add(spQrCode);
					} else {
						String url = shareLink.getShareUrl();
						Bitmap qrcode2 = createQrBitmap(url);
						qrCodeImage.setImageBitmap(qrcode2);
					}
				}
			});
		} else {
			Bitmap qrcode = createQrBitmap(shareLink.getShareUrl());
			qrCodeImage.setImageBitmap(qrcode);
		}
		//商品名称及价格
		if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
			nameText.setVisibility(View.VISIBLE);
			boolean isBook = productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 3;
			// The name gets tag spans scaled to 0.7, with pre-sale and internal status passed in.
			nameText.setText(PriceSpanUtils.createCommodityTagsScaled(this, productDetail, isBook, TextUtils.equals(internalFlag, "1"), 0.7f));
		} else {
			nameText.setVisibility(View.GONE);
		}
		CommonUtil.setPriceTypeface(this, priceText);
		priceText.setText(PriceSpanUtils.createAmountPrice(this, productDetail.getCommodityPrice(), R.dimen.android_public_textsize_7sp));
		lineView.setVisibility(View.GONE);
		//优惠券
		if (hasCoupon() || (couponDetail != null && couponDetail.getBonusRules() != null)) {
			couponLayout.setVisibility(View.VISIBLE);
		} else {
			couponLayout.setVisibility(View.GONE);
		}
		if (hasCoupon()) {
			ticketLayout.setVisibility(View.VISIBLE);
			// With the new coupon bean the ticket shows its display text; otherwise the coupon
			// amount from the Intent with a currency suffix.
			if (newCouponEnabled) {
				if (couponDetail != null && couponDetail.getCouponDetail() != null) {
					String couponmoney = couponDetail.getCouponDetail().getDisplayText();
					ticketPriceText.setText(couponmoney);
				}
			} else {
				String couponmoney = productDetail.getCouponText() + "元券";
				ticketPriceText.setText(couponmoney);
			}
		} else {
			ticketLayout.setVisibility(View.GONE);
		}
		if (couponDetail != null && couponDetail.getBonusRules() != null) {
			activityText.setVisibility(View.VISIBLE);
			activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
		} else {
			activityText.setVisibility(View.GONE);
		}
		//标签：包邮
		if ("1".equals(shareLink.getBaoyou())) {
			freeShipImage.setVisibility(View.VISIBLE);
		} else {
			freeShipImage.setVisibility(View.GONE);
		}
		//标签：自营、海外购
		if (TextUtils.isEmpty(productDetail.getMark())) {
			if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
			} else if ("3".equals(productDetail.getCommodityType())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
				if (TextUtils.equals("1", internationalSwitch)) {
					snInternationalSmall.setVisibility(View.VISIBLE);
					snInternational.setVisibility(View.VISIBLE);
				} else {
					snInternationalSmall.setVisibility(View.GONE);
					snInternational.setVisibility(View.GONE);
				}
			} else if ("4".equals(productDetail.getCommodityType())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
			} else if ("6".equals(productDetail.getCommodityType())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_suningjiwu));
			} else if ("14".equals(productDetail.getCommodityType())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
			} else if ("15".equals(productDetail.getCommodityType())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
			} else {
				commodityTypeImage.setVisibility(View.GONE);
			}
		} else {
			if ("1".equals(productDetail.getMark()) || "5".equals(productDetail.getMark())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
			} else if ("3".equals(productDetail.getMark())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
				if (TextUtils.equals("1", internationalSwitch)) {
					snInternationalSmall.setVisibility(View.VISIBLE);
					snInternational.setVisibility(View.VISIBLE);
				} else {
					snInternationalSmall.setVisibility(View.GONE);
					snInternational.setVisibility(View.GONE);
				}
			} else if ("4".equals(productDetail.getMark())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
			} else if ("6".equals(productDetail.getMark())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_suningjiwu));
			} else if ("14".equals(productDetail.getMark())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
			} else if ("15".equals(productDetail.getMark())) {
				commodityTypeImage.setVisibility(View.VISIBLE);
				commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
			} else {
				commodityTypeImage.setVisibility(View.GONE);
			}
		}
		// Price type "1" and group-buy goods each get their own red tag; any other product hides
		// the tag area.
		if ("1".equals(productDetail.getPriceTypeCode())) {
			newCouponLayout.setVisibility(View.VISIBLE);
			priceTypeImage.setVisibility(View.VISIBLE);
			priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
		} else if (productDetail.isPgGood()) {
			newCouponLayout.setVisibility(View.VISIBLE);
			priceTypeImage.setVisibility(View.VISIBLE);
			priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
		} else {
			newCouponLayout.setVisibility(View.GONE);
			priceTypeImage.setVisibility(View.GONE);
		}
		// Whatever the branches above chose, the type tag and free-shipping icon end up hidden;
		// only the international view changes made there keep their effect.
		commodityTypeImage.setVisibility(View.GONE);
		freeShipImage.setVisibility(View.GONE);
		//特卖商品脸面特殊显示
		if ((TextUtils.equals(productDetail.getPriceTypeCode(), "6") || -1 != limitSaleFlag)) {
			showLimitSaleInfo();
		}
		//价格显示
		if ((productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 3)) {
			//定金预售样式
			specialPriceLabel.setVisibility(View.VISIBLE);
			specialPriceLabel.setText(getResources().getString(R.string.tk_book_sale));
			specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
			priceText.setVisibility(View.VISIBLE);
			String bookOriginalPrice = productDetail.getBookOriginalPrice();
			CommonUtil.setPriceTypeface(CreateYGShareNewActivity.this, priceText);
			if (!TextUtils.isEmpty(productDetail.getBookSaveAmount())) {
				bookOriginalPrice = DecimalUtils.subtractAmounts(bookOriginalPrice, productDetail.getBookSaveAmount());
				specialPriceLabel.setText(getResources().getString(R.string.tk_book_hand_price));
				priceText.setText(PriceSpanUtils.createAmountPrice(this, bookOriginalPrice, R.dimen.android_public_textsize_7sp));
				priceText.setVisibility(View.VISIBLE);
				priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				priceText.setText(getResources().getString(R.string.home_price, productDetail.getBookOriginalPrice()));
			}
			if (hasCoupon()) {
				if (newCouponEnabled) {
					if (couponDetail != null && couponDetail.getCouponDetail() != null) {
						bookOriginalPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
					}
				} else {
					// Old-style coupons lower the price only when the coupon amount is below the
					// commodity price.
					if(CommonUtil.parseDoubleSafe(productDetail.getCouponText()) < CommonUtil.parseDoubleSafe(productDetail.getCommodityPrice())) {
						bookOriginalPrice = DecimalUtils.subtractAmounts(bookOriginalPrice, productDetail.getCouponText());
					}
				}
				specialPriceLabel.setText(getResources().getString(R.string.tk_book_hand_price));
				priceText.setText(PriceSpanUtils.createAmountPrice(this, bookOriginalPrice, R.dimen.android_public_textsize_7sp));
				priceText.setVisibility(View.VISIBLE);
				priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				priceText.setText(getResources().getString(R.string.home_price, productDetail.getBookOriginalPrice()));
			}
			if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon()) {
				saveLayout.setVisibility(View.VISIBLE);
				String saveAmount = "";
				if (newCouponEnabled) {
					if (couponDetail != null && couponDetail.getCouponDetail() != null) {
						saveAmount = DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice(), 2, 1).toString();
					} else {
						saveAmount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
					}
				} else {
					saveAmount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
				}
				savePriceText.setText(PriceSpanUtils.createAmountPrice(this, saveAmount, R.dimen.android_public_textsize_7sp));
			}
			// The commission uses bookOriginalPrice after the saving and coupon steps, applied
			// with the rebate rate; the rate shown is the rebate rate applied with "100".
			showRate(DecimalUtils.multiplySafely(bookOriginalPrice, productDetail.getRebateCommissionRate()), DecimalUtils.multiplySafely(productDetail.getRebateCommissionRate(), "100"), true);
			limitTimeText.setBackground(getResources().getDrawable(R.drawable.book_time_poster_bg));
			limitTimeText.setVisibility(View.VISIBLE);
			limitTimeText.setTextColor(getResources().getColor(R.color.color_222222));
			// Shows the deposit end time formatted as month/day and time.
			String bookTime = String.format(getString(com.mivaro.mobile.snsoda.R.string.book_share_time), CommonUtil.formatTime(productDetail.getDepositEndTime(), "MM/dd HH:mm:ss"));
			limitTimeText.setText(bookTime);
		} else if (productDetail.getIsBookCommodity() == 2) { //预售分享文案简化
			specialPriceLabel.setVisibility(View.VISIBLE);
			specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
			priceText.setVisibility(View.VISIBLE);
			specialPriceLabel.setText(getResources().getString(R.string.tk_book_sale));
			priceText.setText(PriceSpanUtils.createYuanPrefixPrice(CreateYGShareNewActivity.this, productDetail.getBookOriginalPrice(), R.dimen.android_public_textsize_12sp));
			if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon()) {
				saveLayout.setVisibility(View.VISIBLE);
				String saveAmount = "";
				if (newCouponEnabled) {
					if (couponDetail != null && couponDetail.getCouponDetail() != null) {
						saveAmount = DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice(), 2, 1).toString();
					} else {
						saveAmount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
					}
				} else {
					saveAmount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
				}
				savePriceText.setText(PriceSpanUtils.createAmountPrice(this, saveAmount, R.dimen.android_public_textsize_7sp));
			}
			showRate("", DecimalUtils.multiplySafely(productDetail.getRebateCommissionRate(), "100"), false);
			limitTimeText.setBackground(getResources().getDrawable(R.drawable.book_time_poster_bg));
			limitTimeText.setVisibility(View.VISIBLE);
			limitTimeText.setTextColor(getResources().getColor(R.color.color_222222));
			String bookTime = String.format(getString(R.string.book_share_time), CommonUtil.formatTime(productDetail.getDepositEndTime(), "MM/dd HH:mm:ss"));
			limitTimeText.setText(bookTime);
		} else if (hasCoupon()) {
			String price = "";
			if (newCouponEnabled) {
				if (couponDetail != null && couponDetail.getCouponDetail() != null) {
					price = couponDetail.getCouponDetail().getAfterCouponPrice();
				}
			} else {
				if(CommonUtil.parseDoubleSafe(productDetail.getCouponText()) < CommonUtil.parseDoubleSafe(productDetail.getCommodityPrice())) {
					price = productDetail.getCouponSpecialPrice();
				}
			}
			showPriceInfo(price, productDetail.getCommodityPrice());
		}
	}

	private boolean hasCoupon() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21391, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// New coupons count only with show type "1" or "2" and an after-coupon price that parses
		// above zero; e.g. "0" or "" gives false. Old coupons need only show type "1" or "2".
		if (newCouponEnabled) {
			if (couponDetail != null && couponDetail.getCouponDetail() != null) {
				if (TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2")) {
					if (TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice())) {
						return false;
					}
					if (CommonUtil.parseDoubleSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) <= 0) {
						return false;
					}
					return true;
				}
			}
		} else if (productDetail != null && (TextUtils.equals(productDetail.getCouponShowType(), "1") || TextUtils.equals(productDetail.getCouponShowType(), "2"))) {
			return true;
		}
		return false;
	}

	private void showLimitSaleInfo() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21392, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String limitSaleTime;
		// The time line is set only when both times are non-zero; otherwise limitTimeText keeps
		// its prior state.
		if (0 != limitSaleStartTime && 0 != limitSaleEndTime) {
			limitTimeText.setVisibility(View.VISIBLE);
			limitSaleTime = String.format(getString(R.string.limit_sale_commodity_share_time), CommonUtil.formatTime(limitSaleStartTime, "MM/dd HH:mm"), CommonUtil.formatTime(limitSaleEndTime, "MM/dd HH:mm"));
			limitTimeText.setText(limitSaleTime);
		}
		specialPriceLabel.setVisibility(View.VISIBLE);
		specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
		specialPriceLabel.setText(getResources().getString(R.string.price_limit_sale));
		priceText.setVisibility(View.VISIBLE);
		priceText.setText(PriceSpanUtils.createAmountPrice(this, productDetail.getCommodityPrice(), R.dimen.android_public_textsize_7sp));
		CommonUtil.setPriceTypeface(this, priceText);
		// The reference price is shown struck through only when it is higher than the current
		// price; otherwise priceText is emptied. Example: "120" against "99" shows 120 struck
		// through.
		if (CommonUtil.parseFloatSafe(productDetail.getSnPrice()) <= CommonUtil.parseFloatSafe(productDetail.getCommodityPrice())) {
			priceText.setText("");
		} else {
			priceText.setVisibility(View.VISIBLE);
			priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			priceText.setText(getResources().getString(R.string.home_price, productDetail.getSnPrice()));
		}
		newCouponLayout.setVisibility(View.VISIBLE);
		priceTypeImage.setVisibility(View.VISIBLE);
		priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
		// The limit-sale tag image is widened to 57dp.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceTypeImage.getLayoutParams();
		params.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_57dp);
		priceTypeImage.setLayoutParams(params);
	}

	public String getCommandUrl() {
		return commandUrl;
	}

	@Override
	public boolean isPagerStatisticsEnable() {
		return true;
	}

	@Override
	public boolean needShareImage() {
		return true;
	}

}
