/*
 * Shows an unrecognised message in the left text layout. It keeps the base touch handling but
 * replaces the displayed text with the message's show tip, and offers a one-item menu whose copy
 * text is that same tip.
 */
package com.mivaro.mobile.yunxin.ui.view.message.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class NotRecognizeMessageView extends TextLeftMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NotRecognizeMessageView(Context context) {
        super(context);
    }

    public NotRecognizeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, final MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, list, position}, this, changeQuickRedirect,
                false, 33680, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The full base text binding runs first, including span building and listeners. The lines
        // below then overwrite the text and the long-click listener.
        super.showMessage(activity, msgEntity, conversationEntity, list, position);
        if (msgEntity == null) return;
        mTextView.setText(mMessage.getShowTip());
        // This listener replaces the base one, so long press no longer disables the URL spans
        // before the menu opens. The base touch listener stays in place.
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33682,
                        new Class[]{View.class}, boolean.class);
                if (proxyResult.isSupported) return (boolean) proxyResult.result;
                showMenu();
                return false;
            }
        });
    }

    @Override
    public int[] getMenuItems() {
        // Unlike the base class, this method has no PatchProxy check. It returns the single item
        // {1} while a message is bound, and null otherwise.
        if (mMessage != null) {
            return new int[]{1};
        } else {
            return null;
        }
    }

    @Override
    public String getMenuCopyText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33681,
                new Class[]{}, String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        // Requires a bound message. It copies exactly the tip that showMessage displays.
        return mMessage.getShowTip();
    }

}
