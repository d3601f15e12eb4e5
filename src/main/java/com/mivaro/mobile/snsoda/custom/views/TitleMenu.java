/*
 * Builds a title menu from layout_title_menu. The constructor inflates it and adds it as a single
 * wrap-content child, and initViews gathers its text, line and image views into a MenuViewHolder.
 * A click on the title text reaches onClick, which reports menuIndex to tabClickListener when one
 * is set.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

/**
 * @class describe 标题菜单
 */

public class TitleMenu extends LinearLayout implements View.OnClickListener{

    /**
     * Read by each PatchProxy.proxy check here; a supported call returns before the method body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private MenuViewHolder viewHolder;//标题视图
    private OnMenuTabClick tabClickListener;
    /**
     * Position handed to onTabClick; it starts at 0.
     */
    private int menuIndex = 0;

    /**
     * 构造标题菜单
     *
     * @param context 上下文
     * @param attrs
     */
    public TitleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the XML root's own layout attributes are not applied; the
        // params passed to addView size it instead.
        View v = View.inflate(context, R.layout.layout_title_menu, null);
        addView(v, params);
        // Must follow addView, since findViewById only searches views already inside this layout.
        initViews();
    }

    /**
     * 初始化视图
     *
     */
    private void initViews(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                16140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewHolder = new MenuViewHolder();
        viewHolder.titleText = (TextView)findViewById(R.id.djh_menu_one_text);
        viewHolder.titleLine = (TextView)findViewById(R.id.djh_menu_one_line);
        viewHolder.titleImage = (ImageView)findViewById(R.id.djh_menu_one_img);
        // Only the text view listens, so taps on the line or image are not reported.
        viewHolder.titleText.setOnClickListener(this);
    }


    public interface OnMenuTabClick{
        /**
         * 监听标题点击切换
         *
         * @param position 位置
         */
        void onTabClick(int position);
    }

    public class MenuViewHolder {
        TextView titleText;
        TextView titleLine;
        ImageView titleImage;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                16145, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a listener, a click does nothing.
        if (tabClickListener != null){
            tabClickListener.onTabClick(menuIndex);
        }
    }

}
