/*
 * Binds A/B test values (ABValueInfo) to rows that show a plan name, a valid or invalid label, the
 * name, the description and a nested list of the value's parameters. Each row holder owns its own
 * ParameterAdapter, which is refilled from the value's parameterMap on every bind. A tap on a
 * nested parameter goes from ParameterAdapter to the holder. The holder resolves its current row
 * and hands the row index, the value and the parameter to the one OnParameterClickListener set on
 * this adapter.
 */
package com.ixtafen.lib.ui.config;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.abtest.info.ABParameterInfo;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.abtest.ui.ItemAdapter;
import app.abtest.ui.ParameterAdapter;

public class ABHistoryAdapter extends ItemAdapter<ABHistoryAdapter.ABHistoryViewHolder, ABValueInfo> {

    public OnParameterClickListener listener;

    public ABHistoryAdapter(List<ABValueInfo> items) {
        super(items);
    }

    @NonNull
    @Override
    public ABHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout params declared on the item's root element are not
        // resolved against parent.
        View view = View.inflate(parent.getContext(), R.layout.abtest_ab_history_item_layout, null);
        return new ABHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ABHistoryViewHolder holder, int position) {
        ABValueInfo item = items.get(position);
        // The plan label comes from the value's own position field through ABTestHelper, not from
        // the adapter position.
        String plan = com.ixtafen.lib.config.ABTestHelper.getPlanName(item.position);
        holder.planView.setText(plan);

        // setSelected puts validity into the view state as well as the text, for any state-based
        // styling in the layout.
        if (item.isValid()) {
            holder.validView.setText("有效");
            holder.validView.setSelected(true);
        } else {
            holder.validView.setText("无效");
            holder.validView.setSelected(false);
        }

        holder.nameView.setText(item.name);
        holder.descView.setText(item.desc);
        // bind rebuilds the nested parameter list; without it a recycled holder would keep the
        // parameters of the value it showed before.
        holder.bind(item);
    }

    /**
     * Static access to the listener, used by the inner holder through ABHistoryAdapter.this.
     */
    public static OnParameterClickListener getListener(ABHistoryAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(OnParameterClickListener listener) {
        this.listener = listener;
    }

    public class ABHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView validView;
        public TextView planView;
        public RecyclerView parameterList;
        public TextView descView;
        /**
         * Parameter rows for this holder only; the list object never changes and is handed to
         * parameterAdapter once, so bind refills it in place instead of replacing it.
         */
        public final List<ABParameterInfo> parameters = new ArrayList<>();
        public ParameterAdapter parameterAdapter = new ParameterAdapter(parameters);

        public ABHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            validView = itemView.findViewById(R.id.tvValid);
            planView = itemView.findViewById(R.id.tvPlan);
            parameterList = itemView.findViewById(R.id.recyclerView);
            descView = itemView.findViewById(R.id.tvDesc);
            parameterList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            parameterList.setAdapter(parameterAdapter);

            parameterAdapter.setListener(this::onParameterSelected);
        }

        private void onParameterSelected(ABParameterInfo parameterInfo) {
            if (getListener(ABHistoryAdapter.this) != null) {
                // getAdapterPosition returns -1 when the holder has no current position, so the
                // bounds check drops such taps instead of indexing out of range.
                int pos = getAdapterPosition();
                if (pos >= 0 && pos < items.size()) {
                    ABValueInfo value = items.get(pos);
                    getListener(ABHistoryAdapter.this).onParameterClick(pos, value, parameterInfo);
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        public void bind(ABValueInfo value) {
            // Clearing first keeps repeated binds from piling up entries; rows are added in the
            // key set's iteration order, so the shown order follows the map's own ordering.
            parameters.clear();
            Set<String> keys = value.parameterMap.keySet();
            for (String key : keys) {
                String parameter = value.parameterMap.get(key);
                ABParameterInfo item = new ABParameterInfo();
                item.key = key;
                item.value = parameter;
                parameters.add(item);
            }
            // A full refresh, because the whole list was rebuilt rather than changed item by item.
            parameterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * valuePos is the outer row's adapter position at the moment of the tap.
     */
    public interface OnParameterClickListener {
        void onParameterClick(int valuePos, ABValueInfo value, ABParameterInfo parameter);
    }
}
