/*
 * Shows the entries from ConfigLoader as a list in which each row gives the key and a readable
 * description, and shows the raw value when the row is expanded. Tapping a row expands it and
 * collapses the row that was expanded before; tapping the expanded row collapses it. The expanded
 * row is held in the static selectedPosition, which every ConfigAdapter instance shares. It lasts
 * as long as the class stays loaded, so it can carry over when the screen is opened again.
 */
package com.ixtafen.lib.ui.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.ConfigLoader;

import java.util.List;

import configs.ConfigSource;

public class IIxtafenConfigActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_config_activity_layout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<ConfigSource.Entry> configList = ConfigLoader.getInstance().getEntries();
        ConfigAdapter adapter = new ConfigAdapter(configList);
        recyclerView.setAdapter(adapter);
        View ivBlack = findViewById(R.id.ivBlack);
        ivBlack.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    public static class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ConfigViewHolder> {
        public final List<ConfigSource.Entry> items;
        /**
         * -1 means no row is expanded.
         */
        public static int selectedPosition = -1;

        public ConfigAdapter(List<ConfigSource.Entry> items) {
            this.items = items;
        }

        /**
         * A fixed set of known keys gets fixed labels; every other key falls back to
         * ConfigLoader's description table, cast to String.
         */
        public final String describeKey(String key) {
            switch (key) {
                case "IxtafenAdConfigA":
                    return "通用广告策略控制(A方案)";
                case "adControllerConfigA":
                    return "新通用广告策略控制(A方案)";
                case "IxtafenEventConfig":
                    return "通用埋点开关配置";
                case "holidayConfig":
                    return "通用节日开关配置";
                case "native_ads":
                    return "原生列表广告配置";
                case "nativeAdCard":
                    return "原生卡片广告配置";
                case "native_switch":
                    return "原生列表广告开关";
                case "ABTest":
                    return "AB测试配置";
                case "no_ad_version_name":
                    return "原生列表广告-无广告版本";
                case "upload_stats":
                    return "原生列表广告-上报数据开关";
                default:
                    return (String) ConfigLoader.getDescriptions().get(key);
            }
        }

        public static int getSelectedPosition() {
            return selectedPosition;
        }

        public static int setSelectedPosition(int selectedPosition) {
            ConfigAdapter.selectedPosition = selectedPosition;
            return selectedPosition;
        }

        @NonNull
        @Override
        public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false, so the item's layout params come
            // from parent while RecyclerView does the attaching itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_config_activity_item_layout, parent, false);
            return new ConfigViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ConfigViewHolder holder, int position) {
            ConfigSource.Entry item = items.get(position);
            holder.keyView.setText(item.key);
            holder.valueView1.setText(describeKey(item.key));
            holder.valueView2.setText(item.value);
            // Only the row whose position equals selectedPosition shows its value block. Every
            // bind sets the visibility again, so a recycled holder never keeps an old expanded
            // state.
            if (position == selectedPosition) {
                holder.valueLayout.setVisibility(View.VISIBLE);
            } else {
                holder.valueLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ConfigViewHolder extends RecyclerView.ViewHolder {
            public final TextView keyView;
            public final TextView valueView1;
            public final TextView valueView2;
            public final LinearLayoutCompat valueLayout;

            public ConfigViewHolder(@NonNull View itemView) {
                super(itemView);
                keyView = itemView.findViewById(R.id.tvKey);
                valueView1 = itemView.findViewById(R.id.tvValue1);
                valueView2 = itemView.findViewById(R.id.tvValue2);
                valueLayout = itemView.findViewById(R.id.llValue);
                itemView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view) {
                // Example: with row 3 expanded, a tap on row 5 marks row 3 changed, stores 5 and
                // marks row 5 changed. Rebinding happens on the next layout pass, so both rows see
                // 5: row 3 collapses and row 5 expands. Tapping row 5 again stores -1 and
                // collapses it.
                int pos = getAdapterPosition();
                if (pos == getSelectedPosition()) {
                    setSelectedPosition(-1);
                    notifyItemChanged(pos);
                } else {
                    notifyItemChanged(getSelectedPosition());
                    setSelectedPosition(pos);
                    notifyItemChanged(getSelectedPosition());
                }
            }
        }
    }
}
