package com.mivaro.mobile.snsoda.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.bean.SSearvice;

import java.util.ArrayList;
import java.util.List;

/**
 * The service filters of the search drawer, each toggled on and off by a click: free shipping,
 * coupon ("优惠券") and group buying ("苏宁拼购"), the names the result pages look the filters up
 * by. A search started from the group-buying channel starts with group buying on.
 */
public class SearchServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String[] SERVICES = {"包邮", "优惠券", "苏宁拼购"};

    private String keyword;
    private boolean fromPg;
    private List<SSearvice> serviceList = new ArrayList<>();

    public SearchServiceAdapter(String keyword, boolean fromPg) {
        this.keyword = keyword;
        this.fromPg = fromPg;
        for (String name : SERVICES) {
            SSearvice service = new SSearvice();
            service.setName(name);
            serviceList.add(service);
        }
        resetSelection();
    }

    public List<SSearvice> getServiceList() {
        return serviceList;
    }

    /**
     * Back to the starting selection: nothing on, except group buying for a group-buying search.
     */
    public void resetSelection() {
        for (SSearvice service : serviceList) {
            service.setSelect(fromPg && "苏宁拼购".equals(service.getName()));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_service, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SSearvice service = serviceList.get(position);
        final TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_search_service);
        nameView.setText(service.getName());
        nameView.setSelected(service.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.setSelect(!service.isSelect());
                nameView.setSelected(service.isSelect());
            }
        });
    }
}
