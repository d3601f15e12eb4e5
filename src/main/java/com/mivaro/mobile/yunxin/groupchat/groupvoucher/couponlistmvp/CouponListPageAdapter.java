/*
 * Binds a list of coupon activity entries to RecyclerView rows and sends row taps to the listener
 * given at construction. setDatas swaps in a new list and refreshes the rows. onBindViewHolder
 * fills in the price, the label and a coloured type-plus-rule line, and stores the entry in the
 * row's tag. The adapter itself is every row's click listener, so onClick reads that tag back to
 * find which entry was tapped.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;

import java.util.List;

public class CouponListPageAdapter extends RecyclerView.Adapter<CouponListPageHolder>
        implements View.OnClickListener {

    /**
     * Stays null until setDatas gets a non-null list; while it is null, getItemCount reports 0 and
     * binding does nothing.
     */
    private List<CouponActInfoEntity> datas = null ;

    private CouponListPageItemClickListener mCouponListPageItemClickListener = null ;



    public CouponListPageAdapter(CouponListPageItemClickListener couponListPageItemClickListener) {
        mCouponListPageItemClickListener = couponListPageItemClickListener ;
    }

    @Override
    public CouponListPageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_list,parent,false);
        CouponListPageHolder viewHolder=new CouponListPageHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CouponListPageHolder holder, int position) {

        if (datas == null || datas.size() <= position)
            return ;

        CouponActInfoEntity couponActInfoEntity = datas.get(position) ;

        if (couponActInfoEntity == null)
            return ;

        holder.price.setText(formatString(couponActInfoEntity.getCouponValue()));


        holder.couponType.setText(formatString(couponActInfoEntity.getPromotionLabel()));

        Spanned text= formatCouponTypeAndPromotionLabel(couponActInfoEntity.getCouponType(),couponActInfoEntity.getCouponRuleName());
        holder.couponNameAndRule.setText(text);

        // The tag is rewritten on every bind, so a recycled row always reports the entry it
        // currently shows.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(couponActInfoEntity);

    }

    public Spanned formatCouponTypeAndPromotionLabel(String couponType, String promotionLabel) {

        // The type is wrapped in brackets in an orange font and the second argument follows
        // uncoloured; for type A and rule B the text becomes <font color=#FF5500>[A]</font>B.
        return Html.fromHtml(new StringBuffer().append("<font color=#FF5500>[")
                .append(formatString(couponType)).append("]</font>")
                .append(formatString(promotionLabel)).toString());
    }

    public String formatString(String s) {

        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public int getItemCount() {

        return datas != null ? datas.size() : 0;
    }

    /**
     * 设置数据
     */
    public void setDatas(List<CouponActInfoEntity> mdatas) {

        // A null list is ignored and the current rows stay, so setDatas(null) never clears the
        // list.
        if (mdatas == null)
            return ;

        datas = mdatas ;

        notifyDataSetChanged();


    }



    @Override
    public void onClick(View v) {

        Object tag = v.getTag() ;

        if (tag == null || !(tag instanceof CouponActInfoEntity))
            return ;

        CouponActInfoEntity couponActInfoEntity = (CouponActInfoEntity) tag ;

        if (mCouponListPageItemClickListener != null)
            mCouponListPageItemClickListener.onItemClick(couponActInfoEntity);
    }
}
