/*
 * Shows a list of ABParameterInfo entries as key/value rows and hands a tapped row's entry to the
 * adapter's listener. Each row is inflated from one layout and bound by position in
 * onBindViewHolder. The holder's click handler reads the enclosing adapter's items and listener,
 * which is why it is an inner class.
 */
package app.abtest.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.abtest.info.ABParameterInfo;
import com.ixtafen.lib.ui.config.R;

import java.util.List;

public class ParameterAdapter extends ItemAdapter<ParameterAdapter.ParameterHolder, ABParameterInfo> {

    public ParameterAdapter(List<ABParameterInfo> items) {
        super(items);
    }

    @NonNull
    @Override
    public ParameterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.abtest_ab_history_parameter_item_layout, parent, false);
        return new ParameterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParameterHolder holder, int position) {
        // The position comes from RecyclerView and indexes items directly, so the list must not
        // change without notifying the adapter.
        ABParameterInfo info = items.get(position);
        holder.keyView.setText(info.key);
        holder.valueView.setText(info.value);
    }

    public class ParameterHolder extends RecyclerView.ViewHolder {
        public TextView keyView;
        public TextView valueView;
        public LinearLayout container;

        public ParameterHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.tvKey);
            valueView = itemView.findViewById(R.id.tvValue);
            container = itemView.findViewById(R.id.llParameter);
            // Only the llParameter container takes clicks, not the whole itemView.
            container.setOnClickListener(this::onParameterClick);
        }

        private void onParameterClick(View v) {
            if (listener == null) {
                return;
            }
            // getAdapterPosition returns NO_POSITION (-1) while the holder is unbound or its row
            // is being removed; the range check drops such clicks, as well as any position past
            // the end of items.
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) {
                return;
            }
            listener.onItemClick(items.get(position));
        }
    }
}
