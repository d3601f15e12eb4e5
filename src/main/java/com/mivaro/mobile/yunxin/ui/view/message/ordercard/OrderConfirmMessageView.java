/*
 * Renders a chat message whose content is a JSON order-confirmation card with a title, a clickable
 * middle area holding an image and two text lines, an optional list of description lines, and one
 * or two buttons. showMessage parses the same content string three separate times, through
 * getTitleMap, getDesc and getButtonEvent. It hides the whole card when the title map or the
 * button list comes back empty, and otherwise binds the views. A click records a custom event and,
 * depending on the event type, routes to a page. A type "2" button instead rewrites the stored
 * content to a single disabled button and saves it to the database, so later binds show that
 * state. Most non-trivial methods first offer the call to a PatchProxy hook and return the patched
 * result when one is supported.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.XChildListView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认收货模板
 *
 */
public class OrderConfirmMessageView extends BaseStateMessageView {

    private static final String TAG = "OrderConfirmMessageView";
    /**
     * Patch hook read by every PatchProxy check in this class, including the anonymous listeners
     * and the adapter, which all refer to this static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Container of the whole card; it is hidden when the data cannot be shown and carries the
     * long-press menu.
     */
    private ViewGroup orderConfirmLayout;
    private TextView mTitleTv;
    private RelativeLayout mContentLayout;
    private ImageView mImageImg;
    private TextView mMainContentTv, mSubContentTv;
    private XChildListView mDescribeListView;
    /**
     * With two or more buttons both are shown and clickable; with one button only the right one
     * shows, disabled.
     */
    private Button mRightBtn, mLeftBtn;

    public OrderConfirmMessageView(Context context) {
        // Delegates with no attributes so both constructors share the two-argument path.
        this(context, null);
    }

    public OrderConfirmMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_confirm_view;
    }

    @Override
    public void findView() {
        // If an installed patch supports this method, it replaces the lookups below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        orderConfirmLayout = ((ViewGroup) findViewById(R.id.order_confirm_content));
        mTitleTv = (TextView) findViewById(R.id.confirm_title);
        mContentLayout = (RelativeLayout) findViewById(R.id.confirm_content_layout);
        mImageImg = (ImageView) findViewById(R.id.confirm_image);
        mMainContentTv = (TextView) findViewById(R.id.confirm_content_main);
        mSubContentTv = (TextView) findViewById(R.id.confirm_content_sub);
        mDescribeListView = (XChildListView) findViewById(R.id.confirm_describe);
        mRightBtn = (Button) findViewById(R.id.confirm_right_button);
        mLeftBtn = (Button) findViewById(R.id.confirm_left_button);
    }

    @Override
    public void showMessage(final SuningBaseActivity activity, final MsgEntity message, final ConversationEntity entity, List<MsgEntity> msgList, int position) {
        // Patched implementation, when supported, replaces the whole bind.
        if (PatchProxy.proxy(new Object[]{activity, message, entity, msgList, new Integer(position)}, this, changeQuickRedirect, false, 33374, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base bind runs first; the checks below read mActivity, mMessage and context, which
        // are fields of the base class.
        super.showMessage(activity, message, entity, msgList, position);
        // Without an activity, message or context, the time, header and card are hidden and
        // nothing is bound.
        if (mActivity == null || mMessage == null || context == null) {
            ViewUtils.setViewsVisibility(View.GONE, mTimeView);
            ViewUtils.setViewsVisibility(View.GONE, mHeaderView);
            ViewUtils.setViewsVisibility(View.GONE, orderConfirmLayout);
            return;
        }
        // The same JSON string feeds all three parsers, each building its own JSON object from it.
        String msgContent = mMessage.getMsgContent();
        final HashMap<String, String> contentMap = getTitleMap(msgContent);
        ArrayList<String> descList = getDesc(msgContent);
        final ArrayList<ButtonEvent> eventList = getButtonEvent(msgContent);
        // getTitleMap always stores "title" once the JSON parses, so an empty map means the
        // content was not a valid JSON object. The button list is empty when "buttons" is missing
        // or holds no object entries. Either case hides the card.
        if (contentMap == null || contentMap.isEmpty() || eventList == null || eventList.isEmpty()) {
            ViewUtils.setViewsVisibility(View.GONE, mTimeView);
            ViewUtils.setViewsVisibility(View.GONE, mHeaderView);
            ViewUtils.setViewsVisibility(View.GONE, orderConfirmLayout);
            return;
        }
        //长按弹出菜单
        ViewUtils.setViewsVisibility(View.VISIBLE, orderConfirmLayout);
        // A long press on the card opens the base menu; returning true consumes the press so no
        // click follows.
        orderConfirmLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33381, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                showMenu();
                return true;
            }
        });

        //标题
        mTitleTv.setText(contentMap.get("title"));
        //中间内容区域
        final ButtonEvent contentEvent = new ButtonEvent();
        // Keys from the middle area's "event" object; if that object was absent, the map lacks
        // them and these fields stay null.
        contentEvent.bpType = contentMap.get("bpType");
        contentEvent.bpKeys = contentMap.get("bpKeys");
        contentEvent.action = contentMap.get("action");
        contentEvent.adId = contentMap.get("adId");
        contentEvent.bpValues = contentMap.get("bpValues");
        contentEvent.type = contentMap.get("type");
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33382, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null type, meaning no "event" object, makes the click do nothing. An event
                // object without "type" gives an empty string and falls to the default case, which
                // only records the event.
                if (contentEvent.type != null) {
                    switch (contentEvent.type) {
                        case "1":
                            // 大H5
                            YunXinDepend.getInstance().setCustomEvent(contentEvent.bpType, contentEvent.bpKeys, contentEvent.bpValues);
                            // Type "1" routes with a fixed code and the action; type "3" below
                            // passes the action and adId instead.
                            ActivityJumpUtils.pageRouter(context, 0, "1002", contentEvent.action, null);
                            break;

                        case "3":
                            // 小H5
                            YunXinDepend.getInstance().setCustomEvent(contentEvent.bpType, contentEvent.bpKeys, contentEvent.bpValues);
                            ActivityJumpUtils.pageRouter(context, 0, contentEvent.action, contentEvent.adId, null);
                            break;

                        default:
                            YunXinDepend.getInstance().setCustomEvent(contentEvent.bpType, contentEvent.bpKeys, contentEvent.bpValues);
                            break;
                    }
                }
            }
        });
        // The middle area gets the same long-press menu as the card container.
        mContentLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 33383, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                showMenu();
                return true;
            }
        });
        // Either text is null when "descList" lacks entry 0 or 1, and a TextView shows empty text
        // for null.
        mMainContentTv.setText(contentMap.get("mainContent"));
        mSubContentTv.setText(contentMap.get("subContent"));
        // "image" is stored only when "content.descList" exists, so the URL is null without that
        // array.
        String imageUrl = contentMap.get("image");
        YXImageUtils.loadImage(context, mImageImg, imageUrl, R.drawable.default_notice_background_small);

        // A new adapter is built on each bind; the list view is hidden when there are no
        // description lines.
        if (descList == null || descList.isEmpty()) {
            ViewUtils.setViewsVisibility(View.GONE, mDescribeListView);
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, mDescribeListView);
            OrderConfirmDesAdapter adapter = new OrderConfirmDesAdapter(context, descList);
            mDescribeListView.setAdapter(adapter);
        }

        //按钮处理
        //只有一个按钮时，显示为不可点击状态；否则显示左右两个可点击按钮
        if (eventList.size() == 1) {
            // One button means a read-only state, which is also the shape the content takes after
            // a type "2" click.
            ButtonEvent button = eventList.get(0);
            disableButton(button.text);
        } else {
            // Only the first two buttons are used; further entries in "buttons" are ignored.
            final ButtonEvent first = eventList.get(0);
            final ButtonEvent second = eventList.get(1);
            ViewUtils.setViewsVisibility(View.VISIBLE, mLeftBtn);
            ViewUtils.setViewsVisibility(View.VISIBLE, mRightBtn);
            {
                //左按钮 first
                mLeftBtn.setText(first.text);
                mLeftBtn.setTextColor(ContextCompat.getColor(context, R.color.yx_evaluate_no_select_color));
                mLeftBtn.setEnabled(true);
                mLeftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 33384, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The button itself is passed so a type "2" click can build its new label
                        // from the current text.
                        doClick(mLeftBtn, first);
                    }
                });
            }
            {
                // 右按钮 second
                mRightBtn.setText(second.text);
                mRightBtn.setTextColor(ContextCompat.getColor(context, R.color.yx_white));
                // Re-enabled and recoloured here because disableButton may have left this view
                // disabled and greyed on an earlier bind.
                mRightBtn.setEnabled(true);
                mRightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 33385, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        doClick(mRightBtn, second);
                    }
                });
            }
        }

    }

    /**
     * 获取中间区域相关内容
     *
     * @param content
     * @return
     */
    private HashMap<String, String> getTitleMap(String content) {
        // Patched implementation, when supported, replaces the parsing below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 33375, new Class[]{String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap<String, String>) result.result;
        }
        // Null or empty content returns null, which showMessage treats the same as an empty map.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The map is created before parsing, so a parse failure returns an empty map or the
        // entries stored up to the failure.
        HashMap<String, String> titleMap = new HashMap<String, String>();
        String mainContent, subContent, bpType, bpKeys, action, adId, image, type, bpValues;
        String title;
        try {
            JSONObject data = new JSONObject(content);
            JSONObject centerObj;
            {
                title = data.optString("title");
            }
            // optString gives an empty string for a missing "title", so any parsed object yields a
            // non-empty map.
            titleMap.put("title", title);
            centerObj = data.optJSONObject("content");
            if (centerObj != null) {
                JSONArray contentArr = centerObj.optJSONArray("descList");
                if (contentArr != null) {
                    // Entries 0 and 1 of "descList" become the main and sub lines; later entries
                    // are ignored and non-object entries are skipped.
                    JSONObject content0 = contentArr.optJSONObject(0);
                    if (content0 != null) {
                        mainContent = content0.optString("text");
                        titleMap.put("mainContent", mainContent);
                    }

                    JSONObject content1 = contentArr.optJSONObject(1);
                    if (content1 != null) {
                        subContent = content1.optString("text");
                        titleMap.put("subContent", subContent);
                    }

                    // imageUrl is read from the content object but only inside the descList
                    // branch.
                    image = centerObj.optString("imageUrl");
                    titleMap.put("image", image);
                }

                // Each key present in "event" is copied; a missing key is stored as an empty
                // string.
                JSONObject eventObj = centerObj.optJSONObject("event");
                if (eventObj != null) {
                    bpType = eventObj.optString("bpType");
                    titleMap.put("bpType", bpType);

                    bpKeys = eventObj.optString("bpKeys");
                    titleMap.put("bpKeys", bpKeys);

                    action = eventObj.optString("action");
                    titleMap.put("action", action);

                    adId = eventObj.optString("adId");
                    titleMap.put("adId", adId);

                    type = eventObj.optString("type");
                    titleMap.put("type", type);

                    bpValues = eventObj.optString("bpValues");
                    titleMap.put("bpValues", bpValues);
                }
            }
        } catch (Throwable ex) {
        }
        // Example: {"title":"T","content":{"descList":[{"text":"A"}],"event":{"type":"1"}}} yields
        // title T, mainContent A, image "" and type 1, with empty strings for the other event
        // keys.
        return titleMap;
    }

    /**
     * 获取描述列表数据
     *
     * @param content
     * @return
     */
    private ArrayList<String> getDesc(String content) {
        // Patched implementation, when supported, replaces the parsing below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 33376, new Class[]{String.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Created before parsing, so invalid JSON returns an empty list and the card shows no
        // description block.
        ArrayList<String> descList = new ArrayList<String>();
        String desc = "";
        try {
            JSONObject object = new JSONObject(content);
            JSONArray contentArray = object.optJSONArray("desc");
            if (contentArray != null) {
                int length = contentArray.length();
                for (int i = 0; i < length; i++) {
                    // Entries with an empty or missing "text" are dropped. A non-object entry
                    // makes optJSONObject return null, the call on it throws, and the catch ends
                    // parsing with the lines gathered so far.
                    desc = contentArray.optJSONObject(i).optString("text");
                    if (!TextUtils.isEmpty(desc)) {
                        descList.add(desc);
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return descList;
    }

    /**
     * 获取按钮列表
     *
     * @param content
     * @return
     */
    private ArrayList<ButtonEvent> getButtonEvent(String content) {
        // Patched implementation, when supported, replaces the parsing below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 33377, new Class[]{String.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<ButtonEvent>) result.result;
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Created before parsing, so invalid JSON gives an empty list and showMessage hides the
        // card.
        ArrayList<ButtonEvent> buttonList = new ArrayList<ButtonEvent>();

        try {
            JSONObject object = new JSONObject(content);
            JSONArray contentArray = object.optJSONArray("buttons");
            if (contentArray != null) {
                int length = contentArray.length();
                for (int i = 0; i < length; i++) {
                    // Non-object entries are skipped. A button without an "event" keeps only its
                    // text; its type stays null, so doClick ignores it.
                    ButtonEvent buttonEvent = new ButtonEvent();
                    JSONObject button = contentArray.optJSONObject(i);
                    if (button != null) {
                        buttonEvent.text = button.optString("text");
                        JSONObject object2 = button.optJSONObject("event");

                        if (object2 != null) {
                            buttonEvent.bpType = object2.optString("bpType");
                            buttonEvent.adId = object2.optString("adId");
                            buttonEvent.bpKeys = object2.optString("bpKeys");
                            buttonEvent.action = object2.optString("action");
                            buttonEvent.type = object2.optString("type");
                            buttonEvent.bpValues = object2.optString("bpValues");
                        }
                        buttonList.add(buttonEvent);
                    }
                }
            }
        } catch (Throwable ex) {
        }
        // Example: [{"text":"OK","event":{"type":"2"}},{"text":"Later"}] gives two events, the
        // first of type "2" and the second with a null type.
        return buttonList;
    }

    /**
     * 隐藏左按钮，右按钮显示指定文案并置为不可点击
     */
    private void disableButton(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 33378, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE rather than GONE keeps the left button's space in the layout.
        ViewUtils.setViewsVisibility(View.INVISIBLE, mLeftBtn);
        ViewUtils.setViewsVisibility(View.VISIBLE, mRightBtn);
        mRightBtn.setText(text);
        mRightBtn.setTextColor(ContextCompat.getColor(context, R.color.yx_evaluate_no_select_color));
        // Disabled and greyed so the read-only label cannot be clicked again.
        mRightBtn.setEnabled(false);
    }

    /**
     * 按事件类型处理按钮点击：1 大H5，3 小H5，2 更新按钮状态并保存消息
     *
     * @param event
     */
    private void doClick(Button button, ButtonEvent event) {
        if (PatchProxy.proxy(new Object[]{button, event}, this, changeQuickRedirect, false, 33379, new Class[]{Button.class, ButtonEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null type, meaning the button had no event object, makes the click do nothing.
        if (event.type != null) {
            switch (event.type) {
                case "1":
                    // 大H5
                    YunXinDepend.getInstance().setCustomEvent(event.bpType, event.bpKeys, event.bpValues);
                    ActivityJumpUtils.pageRouter(context, 0, "1002", event.action, null);
                    break;

                case "3":
                    // 小H5
                    YunXinDepend.getInstance().setCustomEvent(event.bpType, event.bpKeys, event.bpValues);
                    ActivityJumpUtils.pageRouter(context, 0, event.action, event.adId, null);
                    break;

                case "2":
                    // 按钮状态
                    YunXinDepend.getInstance().setCustomEvent(event.bpType, event.bpKeys, event.bpValues);
                    // A non-empty action is used as the new label; otherwise a fixed prefix goes
                    // before the button's current text. For example, an empty action on a button
                    // reading "Confirm" gives that prefix followed by "Confirm".
                    String text = TextUtils.isEmpty(event.action) ? "\u5df2" + button.getText() : event.action;
                    disableButton(text);
                    // The in-memory content is replaced first. The second call for the database
                    // then reads this updated content, copies the same title, content and desc
                    // with the same single button, and produces the identical string.
                    mMessage.setMsgContent(updateOrderConfirmMsgContent(text));
                    // The message's second content field and its id are passed through unchanged.
                    DataBaseManager.updateMessageContent(context, updateOrderConfirmMsgContent(text), mMessage.getMsgContent1(), mMessage.getMsgId());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 更新消息的文本
     *
     * @param status
     */
    private String updateOrderConfirmMsgContent(String status) {
        // Patched implementation, when supported, replaces the rebuild below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 33380, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Empty content or a parse failure returns the current content unchanged.
            if (!TextUtils.isEmpty(mMessage.getMsgContent())) {
                JSONObject messageObj = new JSONObject(mMessage.getMsgContent());
                JSONObject moduleData = new JSONObject();
                // opt returns null for a missing key, and putting null removes the key, so absent
                // sections stay absent in the rebuilt JSON.
                moduleData.put("title", messageObj.opt("title"));
                moduleData.put("content", messageObj.opt("content"));
                moduleData.put("desc", messageObj.opt("desc"));

                // The button list is replaced by a single button carrying only text and no event,
                // so later binds reach disableButton and the button cannot trigger doClick again.
                JSONArray array = new JSONArray();
                JSONObject button = new JSONObject();
                button.put("text", status);
                array.put(button);

                moduleData.put("buttons", array);
                return moduleData.toString();
            }
        } catch (Throwable e) {
        }
        return mMessage.getMsgContent();
    }

    /**
     * 描述节控制器
     */
    class OrderConfirmDesAdapter extends BaseAdapter {

        /**
         * The context used to inflate rows, separate from the outer view's context field.
         */
        private Context context;
        private List<String> mList;

        OrderConfirmDesAdapter(Context context, List<String> list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // Patched implementation, when supported, supplies the count.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33386, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // A null list counts as zero rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 33387, new Class[]{Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // No bounds check; the list view asks only for positions below getCount.
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 33388, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // A row is inflated only when no recycled view is offered; its holder is kept in the
            // view's tag and reused afterwards.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_order_confirm_item, null);
                holder.contentTv = (TextView) (convertView.findViewById(R.id.item_order_confirm_desc));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String desc = mList.get(position);
            // getDesc already drops empty strings, so the text is normally set for every row.
            if (!TextUtils.isEmpty(desc)) {
                holder.contentTv.setText(desc);
            }
            return convertView;
        }

    }

    /**
     * 按钮
     */
    class ButtonEvent {
        /**
         * All fields stay null until a parser fills them; doClick acts on types "1", "2" and "3",
         * and the middle area on "1" and "3".
         */
        String text, bpType, bpKeys, action, adId, type, bpValues;
    }

    @Override
    public int[] getMenuItems() {
        // A single fixed menu item is offered on long press.
        return new int[]{1};
    }

    @Override
    public int getChatItemId() {
        // The same container id that findView stores in orderConfirmLayout.
        return R.id.order_confirm_content;
    }

    static class ViewHolder {
        //描述文案
        TextView contentTv;
    }

    @Override
    public boolean isServerMsg() {
        // Always reports this message type as a server message.
        return true;
    }
}
