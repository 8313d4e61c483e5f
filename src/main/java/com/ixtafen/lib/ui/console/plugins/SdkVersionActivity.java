/*
 * Lists library versions under section headers, loading them on a background thread. For each
 * name, addSdk compares ReflectUtils.getPreVersion with getVersion, shows both as "pre ->
 * current", and flags the row when the two texts differ. Headers (type 1) and rows (type 0) share
 * one list. The type drives both the view type and the layout. The Max and TopOn sections are
 * added only when their feature flags are on.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.ui.console.R;

import java.util.ArrayList;
import java.util.List;

import reflect.ReflectUtils;

import feature.FeatureFlags;

import util.ThreadUtil;

public class SdkVersionActivity extends AppCompatActivity {


    /**
     * type 0 is a version row and type 1 is a section header. version and warning are used only
     * for type 0.
     */
    public static class VersionItem {
        public int type;
        public String title;
        public String version;
        public boolean warning = false;
    }

    /**
     * Shared with the adapter. It is changed only inside runOnUiThread blocks.
     */
    public final List<VersionItem> items = new ArrayList<>();
    public final VersionAdapter adapter = new VersionAdapter(items);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_plugins_sdk_version_activity_layout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ivBlack).setOnClickListener(this::onBackClick);
        ThreadUtil.runInBackground(this::loadSdkVersions);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void addSdk(String title) {
        VersionItem item = new VersionItem();
        item.type = 0;
        item.title = title;
        // Both results are turned into text with String.valueOf, so they can be shown and compared
        // as strings.
        String preVersion = String.valueOf(ReflectUtils.getPreVersion(title));
        String version = String.valueOf(ReflectUtils.getVersion(title));
        item.version = preVersion + " -> " + version;
        // For example, "1.2.0" and "1.3.0" give "1.2.0 -> 1.3.0" with warning on. Equal texts
        // leave warning off.
        item.warning = !preVersion.equals(version);
        // Rows come from the background thread; the list changes on the UI thread, with the adapter told.
        runOnUiThread(() -> {
            items.add(item);
            refreshAdapter();
        });
    }

    /**
     * Adds a section row with only a title. bind uses it for the divider logic.
     */
    public final void addHeader(String title) {
        VersionItem item = new VersionItem();
        item.type = 1;
        item.title = title;
        runOnUiThread(() -> {
            items.add(item);
            refreshAdapter();
        });
    }

    /**
     * Headers and rows are added in display order. Each section header must come before the addSdk
     * calls that belong under it.
     */
    public final void loadSdkVersions() {
        addHeader("Acme系列");
        addSdk("IxtafenAdCard");
        addSdk("IxtafenSdk");
        addSdk("IxtafenCore");
        addSdk("IxtafenEvent");
        addSdk("IxtafenConfig");
        addSdk("IxtafenAd");
        addSdk("IxtafenLog");
        addSdk("IxtafenUnionConfig");
        addSdk("IxtafenConsole");
        addSdk("IxtafenRate");
        addSdk("IxtafenBilling");
        addSdk("IxtafenBilling-Google");
        addSdk("IxtafenBilling-Huawei");

        if (FeatureFlags.hasMax()) {
            addHeader("Max广告系列");
            addSdk("Applovin");
            addSdk("Bytedance");
            addSdk("Chartboost");
            addSdk("Facebook");
            addSdk("Fyber");
            addSdk("GoogleAdManager");
            addSdk("Google");
            addSdk("Inmobi");
            addSdk("Ironsource");
            addSdk("Mintegral");
            addSdk("Smooto");
            addSdk("Tapjoy");
            addSdk("UnityAds");
            addSdk("Vungle");
        }

        if (FeatureFlags.hasTopOn()) {
            addHeader("TopOn广告系列");
            addSdk("TopOn");
        }

        addHeader("分析系列");
        addSdk("Adjust");
        addSdk("Umeng-Analytics");
        addSdk("Firebase-Analytics");

        // No new header comes before these, so they are listed under the header added just above,
        // together with the last row.
        addSdk("Umeng-Config");
        addSdk("Firebase-Config");

        addSdk("YF-Analytics");

        // Queued after every append posted above, so it runs after all of them.
        runOnUiThread(this::refreshAdapter);
    }

    /**
     * Static adapter that reads the shared list. getItemViewType returns each item's type, which
     * selects both the layout and the bind branch.
     */
    public static class VersionAdapter extends RecyclerView.Adapter<VersionAdapter.VersionViewHolder> {
        public final List<VersionItem> items;

        public VersionAdapter(List<VersionItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
            VersionItem versionItem = items.get(position);
            if (versionItem.type == 0) {
                holder.titleView.setText(versionItem.title);
                holder.versionView.setText(versionItem.version);
                // Both branches set a colour, because holders are recycled. Without the else, a
                // view coloured for a warning could keep that colour when reused for a matching
                // row.
                if (versionItem.warning) {
                    holder.versionView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.ixtafen_console_bg_ind_warn));
                } else {
                    holder.versionView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.ixtafen_sdk_black));
                }
            } else {
                holder.titleView.setText(versionItem.title);
                // The divider is hidden only on a header at position 0, so the list does not open
                // with a line. It is shown again otherwise, because recycled headers may have had
                // it hidden.
                if (position == 0) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        }

        @NonNull
        @Override
        public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate;
            // viewType 0 gets the row layout, and any other value gets the header layout.
            if (viewType == 0) {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_plugins_sdk_version_item_layout, parent, false);
            } else {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_plugins_sdk_version_space_layout, parent, false);
            }
            return new VersionViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        /**
         * One holder class for both layouts. onBindViewHolder touches versionView only for rows
         * and dividerView only for headers.
         */
        public static class VersionViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView versionView;
            public View dividerView;

            public VersionViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvTitle);
                versionView = itemView.findViewById(R.id.tvVersion);
                dividerView = itemView.findViewById(R.id.viewLineTop);
            }
        }
    }

}
