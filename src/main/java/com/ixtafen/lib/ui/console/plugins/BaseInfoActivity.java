/*
 * Shows a list of configured keys and app IDs with the middle of each value masked, one row per
 * tag, each with a checkbox. onCreate builds the list and then runs collectKeys on a background
 * thread. Every value goes through addItem, which builds the row off the UI thread and appends it
 * on the UI thread. Each row's checkbox state is stored in the KeyValueStore under
 * "<tag>_checked". That state is read back when the row is built and written again on each click,
 * so it carries over to the next visit.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.ui.console.R;
import com.ixtafen.lib.ui.console.helper.SdkEasyHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import region.RegionHelper;

import feature.FeatureFlags;

import util.KeyValueStore;
import util.ThreadUtil;

public class BaseInfoActivity extends AppCompatActivity {

    /**
     * One displayed row. The title is the tag, and it is also the prefix of the preference key for
     * the checkbox. The content has already been masked.
     */
    public static class InfoItem {
        public boolean checked = false;
        public String title;
        public String content;
    }

    /**
     * The adapter holds this same list, so anything added here is what the RecyclerView shows. It
     * is changed only on the UI thread.
     */
    public final List<InfoItem> items = new ArrayList<>();
    public final InfoAdapter adapter = new InfoAdapter(items);

    /**
     * Assigned in onCreate before collectKeys is started, because addItem reads from it straight
     * away.
     */
    public KeyValueStore prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_plugins_base_info_activity_layout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ivBlack).setOnClickListener(this::onBackClick);

        prefs = KeyValueStore.getInstance(this);

        // Keys are gathered off the UI thread. Rows still reach the list only through
        // runOnUiThread inside addItem.
        ThreadUtil.runInBackground(this::collectKeys);
    }

    /**
     * Adds a row per tag in a fixed order. Tags whose feature is off still get a row, with null
     * content. The three max_* rows come from SdkEasyHelper callbacks, so where they appear
     * depends on when those callbacks run.
     */
    public final void collectKeys() {
        if (FeatureFlags.hasMax() && FeatureFlags.hasSdkEasy()) {
            addItem("max_key", getMetaData("applovin.sdk.key"));
            // Each method reference returns Unit so it fits the callback type SdkEasyHelper takes.
            // Each one adds its row through addItem.
            SdkEasyHelper.getMaxVideoKey(this::addMaxVideoKey);
            SdkEasyHelper.getMaxInterstitialKey(this::addMaxInterstitialKey);
            SdkEasyHelper.getMaxBannerKey(this::addMaxBannerKey);
        }
        if (FeatureFlags.hasUmeng())
            addItem("umeng_key", RegionHelper.getConfig().getUmengKey());
        else addItem("umeng_key", null);
        if (FeatureFlags.hasYifan()) addItem("yifan_key", getMetaData("EAS_APP_ID"));
        else addItem("yifan_key", null);
        if (FeatureFlags.hasAdjust()) addItem("adjust_key", RegionHelper.getConfig().getAdjustKey());
        else addItem("adjust_key", null);
        addItem("ixtafen_app_id", RegionHelper.getConfig().getIxtafenAppId());
        // Posted after every direct addItem call, so it runs after their rows are in the list.
        runOnUiThread(adapter::notifyDataSetChanged);
    }

    /**
     * Reads a string from the app's own manifest meta-data. It returns null when the key is
     * absent, or when the package lookup throws NameNotFoundException.
     */
    @Nullable
    public final String getMetaData(String key) {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle metaData = info.metaData;
                return metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Unit addMaxBannerKey(String s) {
        addItem("max_banner_key", s);
        return Unit.INSTANCE;
    }

    private Unit addMaxInterstitialKey(String s) {
        addItem("max_interstitial_key", s);
        return Unit.INSTANCE;
    }

    private Unit addMaxVideoKey(String s) {
        addItem("max_video_key", s);
        return Unit.INSTANCE;
    }

    /**
     * The checkbox state is read from prefs on the calling thread. Content is masked only when it
     * is non-empty. For example, null becomes the text "null", "" stays "", and "abcdef" becomes
     * "ab***f".
     */
    public final void addItem(String tag, String content) {
        boolean checked = prefs.getBoolean(tag + "_checked", false);

        InfoItem infoItem = new InfoItem();
        infoItem.title = tag;
        if (content == null || content.isEmpty()) {
            // Concatenating with "" turns null into the literal text "null" and leaves ""
            // unchanged.
            infoItem.content = content + "";
        } else {
            infoItem.content = maskValue(content);
        }
        infoItem.checked = checked;
        // Rows come from background threads; the list changes on the UI thread, with the adapter told.
        runOnUiThread(() -> {
            items.add(infoItem);
            adapter.notifyDataSetChanged();
        });
    }

    // Hides the middle part of the value behind asterisks.
    public final String maskValue(String content) {
        int half;
        // Values shorter than 2 characters come back unchanged. With 3 characters, "abc" gives
        // half = 1 and startX = 1, so the result is "a*c". With 5 characters, "abcde" gives half =
        // 2 and startX = 1, so the result is "a**de".
        if (content == null || content.isEmpty() || content.length() < 2) return content;
        // Example for a 10-character value "abcdefghij": half = 5 and startX = 2, so "cdefg" is
        // hidden behind 5 asterisks, giving "ab*****hij".
        half = content.length() / 2;
        int startX = (content.length() - half) / 2;
        StringBuilder hide = new StringBuilder();
        for (int i = 0; i < half; i++) {
            hide.append("*");
        }
        // The result has the same length as the input, because exactly half characters are
        // replaced by half asterisks.
        content = content.substring(0, startX) + hide + content.substring(startX + half);
        return content;
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Inner (non-static) class, so the view holder can reach the activity's prefs and adapter
     * fields.
     */
    public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {
        public final List<InfoItem> items;

        public InfoAdapter(List<InfoItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
            InfoItem infoItem = items.get(position);
            holder.titleView.setText(infoItem.title);
            holder.contentView.setText(infoItem.content);
            holder.checkBox.setChecked(infoItem.checked);
        }

        @NonNull
        @Override
        public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout_* attributes on the item's root view are
            // not applied.
            @SuppressLint("InflateParams") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_console_base_info_item_layout, null);
            return new InfoViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class InfoViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView contentView;
            public CheckBox checkBox;

            public InfoViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvTitle);
                contentView = itemView.findViewById(R.id.tvContent);
                checkBox = itemView.findViewById(R.id.checkbox);
                // A click copies the checkbox state into the row, persists it under the row's tag,
                // and rebinds that position so the bound data matches the model.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        InfoItem infoItem = items.get(position);
                        infoItem.checked = checkBox.isChecked();

                        prefs.putBoolean(infoItem.title+"_checked", infoItem.checked);

                        adapter.notifyItemChanged(position);
                    }
                });
            }

        }

    }

}
