/*
 * Shows the user's chat groups so that a product, passed in as JSON, can be shared into one of
 * them, or shows recommended groups to join when the user has none. onCreate binds the views and
 * parses the "keyword" extra into a GroupProductInfo. It then queries groups with the session id,
 * or waits for a session-success event if no id exists yet. The query result switches between the
 * group list and an empty view. Picking a group stores its id on the product info, and the send
 * button serializes that object with Gson, posts it, and opens the group chat on success.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.QueryShareGroupProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.SendShareMsgProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network.UserShareGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.listener.ConnectEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the product being shared in prodcutInfo for the whole screen; it is null when the extra is
 * absent or cannot be parsed, and a send then always ends in a failure toast.
 */
public class YXGroupShareProductActivity extends SuningBaseActivity {
    /**
     * Static hook passed to every PatchProxy.proxy guard in this class; when a guard reports
     * isSupported, the method returns at once, or returns the guard's result, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup mShareView;
    private ViewGroup mShareEmptyView;
    private ViewGroup mShareRecommendView;
    private ImageView mIVEmpty;
    private RecyclerView mShareRecyclerView;
    private RecyclerView mRecommedRecyclerView;
    private LinearLayout mLLShareInput;
    private TextView mTvShareInput;
    /**
     * Translucent overlay shown while the soft keyboard is open; tapping it hides both the
     * keyboard and itself.
     */
    private View mAlphaLayer;
    /**
     * Layer over the input bar, made visible with the group list and hidden on the first group
     * selection.
     */
    private View mLLInputAlpha;
    private TextView mTvShareSend;
    private InputManagerUtils mInputManagerUtils;
    /**
     * Created only when the user has groups; handleGroupSelected refreshes it after changing check
     * states.
     */
    private GroupShareProductAdapter mAdapter;
    /**
     * Set once in initData and later given the chosen group id and the typed text before it is
     * sent.
     */
    private GroupProductInfo prodcutInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29556, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_share_product, false);
        // initView must run before initData, because the group query's callback and the loading
        // timeout write to the views found here.
        initView();
        initTitleView();
        initData();
        initKeyboardInfo();
    }

    /**
     * 软键盘的监听
     */
    private void initKeyboardInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29557, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mInputManagerUtils = new InputManagerUtils();
        // Watches layout changes of the root content view to detect the keyboard opening or
        // closing; the listener is removed again in onDestroy.
        mInputManagerUtils.initViewLayoutListener(findViewById(android.R.id.content));
        mInputManagerUtils.registerInputToogleListener(new InputManagerUtils.IInputToogleListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void toogle(boolean isOpen) {
                if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29573, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Mirrors the keyboard state onto the dimming layer: open shows it, closed removes
                // it from layout.
                mAlphaLayer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Both removals run on every destroy, although the connect listener was only registered
        // when no session id existed at start.
        mInputManagerUtils.unRegisterInputToogleListener();
        EventNotifier.getInstance().unregisterConnectEventListener(mConntectListener);
    }

    private void initTitleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setPageTitle(getString(R.string.group_chat));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29574, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The title bar back button behaves like the system back key.
                onBackPressed();
            }
        });
    }

    private ConnectEventListener mConntectListener = new ConnectEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(ConnectAction action, String arg1) {
            if (PatchProxy.proxy(new Object[]{action, arg1}, this, changeQuickRedirect, false, 29571, new Class[]{ConnectAction.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only a successful session start triggers the query and other connect actions are
            // ignored; the session id is read again because it was empty when this listener was
            // registered.
            if (action == ConnectAction.ACTION_SESSION_SUCCESS) {
                String userName = ConnectionManager.getInstance().getSessionId();
                requestGroupInfo(userName);
            }
        }
    };


    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29560, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras prodcutInfo stays null, and a missing or malformed "keyword" also yields
        // null.
        if (bundle != null) {
            prodcutInfo = createProductInfoFromKeyword(bundle.getString("keyword"));
        }

        String userName = ConnectionManager.getInstance().getSessionId();
        displayInnerLoadView();
        // Caps the loading indicator at 5000 ms: loadingRunable hides it if the query has not
        // answered by then, and onResult cancels the timer when the answer comes.
        if (mHandler != null) mHandler.postDelayed(loadingRunable, 5000);
        // An empty session id means the IM connection is not ready, so the query waits for
        // ACTION_SESSION_SUCCESS instead of being sent with an empty user name.
        if (TextUtils.isEmpty(userName)) {
            EventNotifier.getInstance().registerConnectEventListener(mConntectListener);
        } else {
            requestGroupInfo(userName);
        }
    }


    private void requestGroupInfo(String userName) {
        if (PatchProxy.proxy(new Object[]{userName}, this, changeQuickRedirect, false, 29561, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The result picks one of three states: a null entity shows the empty view with no
        // recommendations; an entity without own groups shows the empty view with its recommended
        // groups; otherwise the user's groups are listed for selection.
        QueryShareGroupProcessor processor = new QueryShareGroupProcessor(that, new QueryShareGroupProcessor.CallBackListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(UserShareGroupEntity userShareGroupEntity) {
                if (PatchProxy.proxy(new Object[]{userShareGroupEntity}, this, changeQuickRedirect, false, 29575, new Class[]{UserShareGroupEntity.class}, Void.TYPE).isSupported) {
                    return;
                }

                hideInnerLoadView();
                // Cancels the 5-second fallback so it does not fire after the result has already
                // been shown.
                if (mHandler != null) mHandler.removeCallbacks(loadingRunable);
                if (userShareGroupEntity == null) {  // 获取失败时显示空页面
                    showShareView(true);
                    handleGroupEmpty(null);
                } else {
                    if (userShareGroupEntity.getUserGroups() == null || userShareGroupEntity.getUserGroups().isEmpty()) {
                        showShareView(true);
                        handleGroupEmpty(userShareGroupEntity.getRecommendGroups());
                    } else {
                        showShareView(false);
                        handleShareUserGroups(userShareGroupEntity.getUserGroups());
                    }
                }
            }
        });
        // Queries with both the IM session id and the login id stored in the local database.
        processor.get(userName, DataBaseManager.getLoginId(that));
    }

    /**
     * Parses the share JSON into a GroupProductInfo, returning null for a null or empty string and
     * for malformed JSON. The opt getters fill missing keys with defaults, 0 for numbers and an
     * empty string for text. For example {"barcodeType":2,"barcodePrice":"9.90"} gives product
     * type 2, price "9.90", start and end times 0 and every other text field empty.
     */
    private GroupProductInfo createProductInfoFromKeyword(String keyword) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 29562, new Class[]{String.class}, GroupProductInfo.class);
        // A supported guard result replaces the whole parse and is returned cast to
        // GroupProductInfo.
        if (proxyResult.isSupported) {
            return (GroupProductInfo) proxyResult.result;
        }
        if (TextUtils.isEmpty(keyword)) return null;
        try {
            JSONObject shareObject = new JSONObject(keyword);
            int productType = shareObject.optInt("barcodeType");
            String imageUrl = shareObject.optString("barcodeImageUrl");
            long startTime = shareObject.optLong("barcodeStartTime");
            long endTime = shareObject.optLong("barcodeEndTime");
            String title = shareObject.optString("barcodeProductName");
            String desc = shareObject.optString("barcodeProductDesc");
            String price = shareObject.optString("barcodePrice");
            String snPrice = shareObject.optString("barcodeSNPrice");
            String progress = shareObject.optString("barcodeProgress");
            String discount = shareObject.optString("barcodeDiscount");
            String productUrl = shareObject.optString("barcodeUrl");
            String logoUrl = shareObject.optString("barcodeBrandLogo");

            GroupProductInfo prodcutInfo = new GroupProductInfo();
            prodcutInfo.setProducType(productType);
            prodcutInfo.setProductImageUrl(imageUrl);
            prodcutInfo.setProductStartTime(startTime);
            prodcutInfo.setProductEndTime(endTime);
            prodcutInfo.setProductName(title);
            prodcutInfo.setProductDesc(desc);
            prodcutInfo.setProductPrice(price);
            prodcutInfo.setProductSNPrice(snPrice);
            prodcutInfo.setProductProgress(progress);
            prodcutInfo.setProductDiscount(discount);
            prodcutInfo.setProductUrl(productUrl);
            prodcutInfo.setLogoUrl(logoUrl);
            return prodcutInfo;

        } catch (JSONException e) {
            // Parse errors are only logged; control falls through to the null return below.
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Fallback that hides the loading indicator after the delay set in initData, in case the group
     * query never calls back.
     */
    private Runnable loadingRunable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29572, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            hideInnerLoadView();
        }
    };

    /**
     * Fills the recommendation list shown on the empty screen; the section is hidden when the list
     * is null or empty, though an adapter is still attached with that list.
     */
    private void handleGroupEmpty(List<UserShareGroupEntity.GroupCatalog> groupCatalogs) {
        if (PatchProxy.proxy(new Object[]{groupCatalogs}, this, changeQuickRedirect, false, 29563, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        boolean isShow = groupCatalogs != null && !groupCatalogs.isEmpty();
        ViewUtils.setViewVisibility(mShareRecommendView, isShow ? View.VISIBLE : View.GONE);
        mRecommedRecyclerView.setLayoutManager(new LinearLayoutManager(that));
        GroupShareRecommendAdapter adapter = new GroupShareRecommendAdapter(that, groupCatalogs);
        adapter.setOnJoinGroupClickListener(new GroupShareRecommendAdapter.OnJoinGroupClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onJoinGroupClicked(int position, UserShareGroupEntity.GroupCatalog groupCatalog) {
                if (PatchProxy.proxy(new Object[]{position, groupCatalog}, this, changeQuickRedirect, false, 29576, new Class[]{Integer.TYPE, UserShareGroupEntity.GroupCatalog.class}, Void.TYPE).isSupported) {
                    return;
                }
                String qrContent = groupCatalog.getCatalogQR();
                // The join click is counted before the QR check, so it is recorded even when the
                // group has no QR content; only a non-empty QR opens the join screen and closes
                // this one.
                InterestGroupHidePointUtils.shareProductJoinClickHidePoints(1, "", groupCatalog.getCatalogId());
                if (!TextUtils.isEmpty(qrContent)) {
                    jumpQrCode(that, qrContent);
                    finish();
                }
            }
        });

        mRecommedRecyclerView.setAdapter(adapter);
    }

    /**
     * 打开扫码入群页面
     */
    private void jumpQrCode(Context context, String content) {
        if (PatchProxy.proxy(new Object[]{context, content}, this, changeQuickRedirect, false, 29564, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the start work from any Context, not only an Activity. The
        // target is named by class string within the app package and receives the QR text under
        // "group_qr_content".
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.mivaro.mobile.yunxin");
        intent.setClassName(context,
                "com.mivaro.mobile.yunxin.groupchat.groupqrcode.GroupQRCodeJoinActivity");
        intent.putExtra("group_qr_content", content);
        context.startActivity(intent);
    }

    /**
     * Builds a fresh layout manager and adapter on each call; the click listener captures
     * userGroups, so a selection updates the objects in the same list passed to updateData.
     */
    private void handleShareUserGroups(final List<UserShareGroupEntity.ShareGroupInfo> userGroups) {
        if (PatchProxy.proxy(new Object[]{userGroups}, this, changeQuickRedirect, false, 29565, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(that));
        mAdapter = new GroupShareProductAdapter(that);
        mShareRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GroupShareProductAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClicked(int position, UserShareGroupEntity.ShareGroupInfo shareGroupInfo) {
                if (PatchProxy.proxy(new Object[]{position, shareGroupInfo}, this, changeQuickRedirect, false, 29577, new Class[]{Integer.TYPE, UserShareGroupEntity.ShareGroupInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleGroupSelected(shareGroupInfo, userGroups);
            }
        });
        mAdapter.updateData(userGroups);
    }

    /**
     * isHide true shows only the empty view; false shows the group list, the input bar and its
     * overlay and hides the empty view, so the two sets are always opposite.
     */
    private void showShareView(boolean isHide) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29566, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (!isHide) {
            ViewUtils.setViewVisibility(mShareView, View.VISIBLE);
            ViewUtils.setViewVisibility(mLLShareInput, View.VISIBLE);
            ViewUtils.setViewVisibility(mLLInputAlpha, View.VISIBLE);
            ViewUtils.setViewVisibility(mShareEmptyView, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mShareView, View.GONE);
            ViewUtils.setViewVisibility(mLLShareInput, View.GONE);
            ViewUtils.setViewVisibility(mLLInputAlpha, View.GONE);
            ViewUtils.setViewVisibility(mShareEmptyView, View.VISIBLE);
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29567, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mShareView = (ViewGroup) findViewById(R.id.ll_share);
        mShareEmptyView = (ViewGroup) findViewById(R.id.ll_share_empty);
        mShareRecommendView = (ViewGroup) findViewById(R.id.recommend_view);
        mIVEmpty = (ImageView) findViewById(R.id.iv_empty);
        // The empty-state image is resolved through PictureCodeResolver from a numeric code rather
        // than a direct resource id.
        ViewUtils.setBackgroundDrawable(mIVEmpty, ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getDrawableResId(100004)));
        mShareRecyclerView = (RecyclerView) findViewById(R.id.share_recyclerview);
        mRecommedRecyclerView = (RecyclerView) findViewById(R.id.share_recommend_group);
        mLLShareInput = (LinearLayout) findViewById(R.id.ll_share_input);
        mTvShareInput = (TextView) findViewById(R.id.tv_share_input);
        mAlphaLayer = findViewById(R.id.alpha_layer);
        // Dims the screen behind the keyboard with a translucent black.
        mAlphaLayer.setBackgroundColor(Color.parseColor("#4D000000"));
        mAlphaLayer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {//透明层点击隐藏键盘，隐藏透明层。
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29578, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                hidekeyboard(v);
                // The layer is hidden here directly rather than waiting for the keyboard listener
                // to report the close.
                mAlphaLayer.setVisibility(View.GONE);
            }
        });
        mLLInputAlpha = findViewById(R.id.ll_share_input_alpha);

        mTvShareSend = (TextView) findViewById(R.id.tv_share_send);
        mTvShareSend.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29579, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                //分享按钮点击统计
                if (prodcutInfo != null) {
                    // The click is counted whenever product info exists, even if no group is
                    // picked yet and the send is then refused below.
                    InterestGroupHidePointUtils.shareProductClickHidePoints(1, prodcutInfo.getShareGroupId(), "");
                }
                // A share needs both parsed product data and a group id, which only
                // handleGroupSelected sets; otherwise a failure toast is shown and nothing is
                // sent.
                if (prodcutInfo == null || TextUtils.isEmpty(prodcutInfo.getShareGroupId())) {
                    ToastUtils.showToast(that, "分享失败");
                    return;
                }

                //此处拼接消息
                if (mTvShareInput != null) {
                    // The trimmed input travels inside the product object as its ps value, so it
                    // becomes part of the JSON built below.
                    String input = mTvShareInput.getText().toString().trim();
                    prodcutInfo.setPs(input);
                }
                // Serialized only after ps is set, so the JSON carries the typed text and the
                // chosen group id.
                String keyword = new Gson().toJson(prodcutInfo);
                SendShareMsgProcessor processor = new SendShareMsgProcessor(that, new SendShareMsgProcessor.CallBackListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void succeed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29580, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        hideInnerLoadView();
                        // Disables the send button so that no second send can start before finish
                        // takes effect.
                        mTvShareSend.setClickable(false);
                        if (prodcutInfo != null && !TextUtils.isEmpty(prodcutInfo.getShareGroupId())) {
                            jumpGroupChat(prodcutInfo.getShareGroupId());
                        }
                        // finish runs whether or not the group chat was opened.
                        finish();
                    }

                    @Override
                    public void failed(String resultDesc) {
                        if (PatchProxy.proxy(new Object[]{resultDesc}, this, changeQuickRedirect, false, 29581, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        hideInnerLoadView();
                        // The server message is preferred, and the generic failure text covers an
                        // empty one; the screen stays open so the user can send again.
                        if (!TextUtils.isEmpty(resultDesc)) {
                            ToastUtils.showToast(that, resultDesc);
                        } else {
                            ToastUtils.showToast(that, "分享失败");
                        }
                    }
                });
                // Loading is shown before the request starts, and both callbacks hide it.
                displayInnerLoadView();
                // Sends to the selected group id with the product JSON as its payload.
                processor.get(prodcutInfo.getShareGroupId(), keyword);
            }
        });
    }


    private void jumpGroupChat(String groupId) {
        if (PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 29568, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the group chat activity is already in the task, the
        // activities above it are closed when it is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName(that, "com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity");
        startActivity(intent);
    }

    /**
     * Marks the clicked group with check state 1 and every other group with 0, matching by
     * reference (==) rather than equals, and stores the picked group id on prodcutInfo for the
     * send button. For example, clicking the second of three groups leaves states 0, 1, 0 and the
     * send then uses that group's id. With a null prodcutInfo only the check marks change.
     */
    private void handleGroupSelected(UserShareGroupEntity.ShareGroupInfo groupInfo, List<UserShareGroupEntity.ShareGroupInfo> userGroups) {
        if (PatchProxy.proxy(new Object[]{groupInfo, userGroups}, this, changeQuickRedirect, false, 29569, new Class[]{UserShareGroupEntity.ShareGroupInfo.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        for (UserShareGroupEntity.ShareGroupInfo groupInfo0 : userGroups) {
            if (groupInfo == groupInfo0) {
                groupInfo0.setCheckState(1);
                if (prodcutInfo != null) {
                    prodcutInfo.setShareGroupId(groupInfo.getGroupId());
                }
            } else {
                groupInfo0.setCheckState(0);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The overlay over the input bar goes away at the first pick and stays hidden for later
        // picks.
        if (mLLInputAlpha.getVisibility() == View.VISIBLE) {
            mLLInputAlpha.setVisibility(View.GONE);
        }
    }


    private void hidekeyboard(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29570, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Fixed page path label used for statistics.
        return "云信消息中心/商品四级页/分享组件/分享群列表";
    }

}
