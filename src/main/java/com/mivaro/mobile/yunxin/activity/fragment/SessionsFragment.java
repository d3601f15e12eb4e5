/*
 * Builds the message centre screen in code. A horizontal RecyclerView shows the block
 * conversations, and a ListView below it shows every other conversation; each is backed by one of
 * the fragment's two lists. Each onResume calls refresh, which reads both conversation tables on a
 * TaskManager thread, splits the rows by conversation type and sorts the non-block rows. It then
 * swaps the results into mBlocks and mSessions on the UI thread and notifies both adapters. A tap
 * on either list goes through open, which picks the target screen from the conversation's chart
 * and conversation types and passes the conversation as the "map" intent extra.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.activity.ChatActivity;
import com.mivaro.mobile.yunxin.activity.PointChatActivity;
import com.mivaro.mobile.yunxin.activity.PushMessageActivity;
import com.mivaro.mobile.yunxin.activity.adapter.YXSessionRecyclerAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The message centre's one page: the row of message blocks on top (conversation type 4) and the
 * list of the other conversations (service channels, friends, pushes), pinned ones first, then
 * newest first, each with its last message and unread count. Tapping one opens its chat (or the
 * block's push messages). The list is read again each time the page shows.
 */
public class SessionsFragment extends YunxinBaseFragment {

    /**
     * Conversation type that puts a row in the top block strip instead of the list. open also
     * sends this type to the push message screen.
     */
    private static final int TYPE_BLOCK = 4;

    /**
     * Both lists are cleared and refilled only inside refresh's UI-thread runnable. The adapters
     * read them directly, so they must not be changed from the worker thread.
     */
    private final List<ConversationEntity> mBlocks = new ArrayList<ConversationEntity>();
    private final List<ConversationEntity> mSessions = new ArrayList<ConversationEntity>();
    private YXSessionRecyclerAdapter mBlockAdapter;
    private SessionAdapter mSessionAdapter;

    /**
     * Public no-argument constructor, which Android needs in order to recreate the fragment by
     * reflection.
     */
    public SessionsFragment() {
    }

    public SessionsFragment(SuningBaseActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView blockView = new RecyclerView(mActivity);
        // The block strip scrolls sideways, and its height wraps its items (see the layout params
        // below).
        blockView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mBlockAdapter = new YXSessionRecyclerAdapter(mBlocks);
        mBlockAdapter.setOnItemClickListener(new YXSessionRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click can carry the position of a row that a later refresh has removed, so the
                // index is checked against the current list before use.
                if (position >= 0 && position < mBlocks.size()) {
                    open(mBlocks.get(position));
                }
            }
        });
        blockView.setAdapter(mBlockAdapter);
        root.addView(blockView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(mActivity);
        mSessionAdapter = new SessionAdapter();
        listView.setAdapter(mSessionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView's positions index mSessions directly, because SessionAdapter
                // reports mSessions.size() as its count.
                open(mSessions.get(position));
            }
        });
        // A height of 0 with weight 1 makes the list take all the height left below the block
        // strip.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reads the conversations again (off the main thread) and shows them. */
    public void refresh() {
        // Copied into a final local so that the worker and UI runnables use the same activity. If
        // the fragment is not attached yet, nothing is read.
        final SuningBaseActivity activity = mActivity;
        if (activity == null) {
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                List<ConversationEntity> all = new ArrayList<ConversationEntity>();
                // Rows from the point conversation table are appended after the regular ones.
                // Nothing here removes duplicates between the two sources.
                all.addAll(DataBaseManager.queryConversationList(activity));
                all.addAll(DataBaseManager.queryPointConversationList(activity));
                final List<ConversationEntity> blocks = new ArrayList<ConversationEntity>();
                final List<ConversationEntity> sessions = new ArrayList<ConversationEntity>();
                for (ConversationEntity conv : all) {
                    (conv.getConversationType() == TYPE_BLOCK ? blocks : sessions).add(conv);
                }
                // Pinned rows come first, then newer last-message times. For example, isTop 1
                // against 0 gives 0 - 1 = -1, so the pinned row sorts first; between two unpinned
                // rows, times 500 and 300 put 500 first. The blocks keep their query order.
                Collections.sort(sessions, new Comparator<ConversationEntity>() {
                    @Override
                    public int compare(ConversationEntity a, ConversationEntity b) {
                        if (a.getIsTop() != b.getIsTop()) {
                            return b.getIsTop() - a.getIsTop();
                        }
                        return Long.compare(b.getLastMsgTime(), a.getLastMsgTime());
                    }
                });
                // The finished lists are handed to the UI thread so that adapter data only changes
                // on the thread that draws it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBlocks.clear();
                        mBlocks.addAll(blocks);
                        mSessions.clear();
                        mSessions.addAll(sessions);
                        // refresh can finish before onCreateView has built the adapters, so each
                        // adapter is checked before it is notified.
                        if (mBlockAdapter != null) {
                            mBlockAdapter.notifyData(mBlocks);
                        }
                        if (mSessionAdapter != null) {
                            mSessionAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /** Opens the conversation: a friend's chat, a block's or push channel's messages, or the service chat. */
    private void open(ConversationEntity conv) {
        // The checks on conversation types run in order. Chart type "3" wins even for a type 4
        // conversation, and a type 4, 6 or 7 conversation opens push messages even when its chart
        // type is "2".
        if (mActivity == null || conv == null) {
            return;
        }
        Class<?> screen;
        if ("3".equals(conv.getChartType())) {
            screen = PointChatActivity.class;
        } else if (conv.getConversationType() == TYPE_BLOCK || conv.getConversationType() == 6
                || conv.getConversationType() == 7) {
            screen = PushMessageActivity.class;
        } else if ("2".equals(conv.getChartType())) {
            return;
        } else {
            screen = ChatActivity.class;
        }
        Intent intent = new Intent(mActivity, screen);
        intent.putExtra("map", ConversationUtils.getIntentDataFromConversation(conv));
        mActivity.startActivity(intent);
    }

    @Override
    public String getStatisticsTitle() {
        return "消息中心";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Builds each row in code. Child 0 is a vertical block holding the name and the last message
     * text, and child 1 is the unread count. getView reads the children back by these indices.
     */
    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSessions.size();
        }

        @Override
        public ConversationEntity getItem(int position) {
            return mSessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already has its children, so only the binding below runs for it.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                // A padding of 12 dp converted to pixels. At density 2.0 this gives 24 px.
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                LinearLayout texts = new LinearLayout(parent.getContext());
                texts.setOrientation(LinearLayout.VERTICAL);
                TextView name = new TextView(parent.getContext());
                name.setTextColor(0xFF333333);
                texts.addView(name);
                TextView last = new TextView(parent.getContext());
                last.setTextColor(0xFF999999);
                last.setSingleLine(true);
                texts.addView(last);
                row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                TextView unread = new TextView(parent.getContext());
                unread.setTextColor(0xFFFF5500);
                row.addView(unread);
            }
            ConversationEntity conv = getItem(position);
            LinearLayout texts = (LinearLayout) row.getChildAt(0);
            ((TextView) texts.getChildAt(0)).setText(conv.getContactName());
            // A missing last message shows as an empty line.
            String last = conv.getLastMsgEntity() == null ? "" : conv.getLastMsgEntity().getMsgContent();
            ((TextView) texts.getChildAt(1)).setText(TextUtils.isEmpty(last) ? "" : last);
            // For a subscribed conversation (isSub 1) the show-unread count is used, otherwise the
            // raw unread count. A count of 0 or less leaves the badge blank.
            int count = conv.getIsSub() == 1 ? conv.getShowUnreadCount() : conv.getUnreadMsgCount();
            ((TextView) row.getChildAt(1)).setText(count > 0 ? String.valueOf(count) : "");
            return row;
        }
    }
}
