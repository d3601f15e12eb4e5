package com.mivaro.mobile.snsoda.category.adapter2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.category.interf.MultipleEntity;

import java.util.List;

/**
 * Adapter for mixed item types, where each entity reports its own view type through getViewType().
 */
public abstract class MultipleTypeAdapter extends BaseRecyclerAdapter<MultipleEntity> {
    public static ChangeQuickRedirect quickRedirect2;

    /**
     * 绑定数据
     * @param holder holder
     * @param item 数据
     */
    @Override
    public void convert(CommonViewHolder holder, MultipleEntity item) {
        // Runs only for rows whose view type is 0. Those rows go through convert, while every
        // other type goes through onBindItem and convertEntity.
        onBindEntity(holder, item);
    }

    /**
     * 构造函数1
     * @param data 数据
     */
    public MultipleTypeAdapter(List<MultipleEntity> data){
        super(data);
    }

    /**
     * 获取item的类别
     * @param position position
     * @return 类别
     */
    @Override
    public int getViewType2(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, quickRedirect2, false, 14658, new Class[]{Integer.TYPE}, Integer.TYPE);
        // When a Robust patch handles this method, its result wins. Otherwise the type is read
        // from the entity stored at this position.
        return result.isSupported ? ((Integer)result.result).intValue() : ((MultipleEntity)this.getData().get(position)).getViewType();
    }

    /**
     * 绑定holder
     * @param holder holder
     * @param position 位置
     */
    @Override
    public void onBindItem(CommonViewHolder holder, int position) {
        // Any view type that is not 0 and not one of the footer, empty or header types arrives
        // here. For example, an entity of type 3 is bound by convertEntity and not by
        // onBindEntity.
        if(!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, quickRedirect2, false, 14659, new Class[]{CommonViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onBindItem(holder, position);
            this.convertEntity(holder, (MultipleEntity)this.getData().get(position));
        }
    }

    /**
     * 按位置绑定数据，子类必须实现该方法
     * @param holder holder
     * @param item 数据
     */
    public abstract void convertEntity(CommonViewHolder holder, MultipleEntity item);

    /**
     * 绑定数据，默认空实现
     * @param holder holder
     * @param item item
     */
    public void onBindEntity(CommonViewHolder holder, MultipleEntity item){

    }
}
