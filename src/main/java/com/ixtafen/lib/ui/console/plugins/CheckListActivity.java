/*
 * Collects the statuses from every registered check on a background thread. Each check's statuses
 * are sorted by state and its group is appended to a list shared with the adapter. Groups appear
 * in the order getAllCheckList iterates them. Each row is a CheckListLayout built in code, showing
 * the status name, its tag and its state.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.ui.console.R;
import com.ixtafen.lib.ui.console.layout.CheckListLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.ThreadUtil;

/**
 * Shows every status reported by the checks registered with IxtafenConsole, grouped per check.
 */
public class CheckListActivity extends AppCompatActivity {

    /**
     * Static adapter. It only reads the list handed in by the activity, and the activity owns all
     * changes to that list.
     */
    public static class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.CheckListViewHolder> {

        public final List<CheckStatus> statuses;

        public CheckListAdapter(List<CheckStatus> statuses) {
            this.statuses = statuses;
        }

        @Override
        public void onBindViewHolder(@NonNull CheckListViewHolder holder, int position) {
            CheckStatus checkStatus = statuses.get(position);
            holder.layout.setTitle(checkStatus.getName());
            holder.layout.setEventName(checkStatus.getTag());
            holder.layout.setState(checkStatus.getState());
        }

        @NonNull
        @Override
        public CheckListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row view is a CheckListLayout created directly, with no XML inflation. The
            // holder relies on this, because it casts itemView back to that type.
            CheckListLayout layout = new CheckListLayout(parent.getContext());
            return new CheckListViewHolder(layout);
        }

        public static class CheckListViewHolder extends RecyclerView.ViewHolder {
            public CheckListLayout layout;

            public CheckListViewHolder(@NonNull View itemView) {
                super(itemView);
                layout = (CheckListLayout) itemView;
            }

        }

        @Override
        public int getItemCount() {
            return statuses.size();
        }
    }


    /**
     * Shared with the adapter. It is appended to only inside runOnUiThread blocks.
     */
    public final List<CheckStatus> statuses = new ArrayList<>();
    public final CheckListAdapter adapter = new CheckListAdapter(statuses);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_plugins_check_list_activity_layout);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ivBlack).setOnClickListener(this::onBackClick);

        // Gathering and sorting run off the UI thread. Only the final append and refresh run on
        // it.
        ThreadUtil.runInBackground(this::loadChecks);
    }

    /**
     * Must run on the UI thread. Every caller here posts it with runOnUiThread.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void loadChecks() {
        Collection<CheckImp> checks = IxtafenConsole.getAllCheckList();
        for (CheckImp check : checks) {
            List<CheckStatus> status = check.onGetStatus();
            // Copied so that sorting does not reorder the list returned by onGetStatus. The copy
            // is also a fresh list for the lambda below.
            List<CheckStatus> checkStatuses = new ArrayList<>(status);

            // State 2 comes first, then state 0, then state 1.
            Collections.sort(checkStatuses, new Comparator<CheckStatus>() {
                @Override
                public int compare(CheckStatus o1, CheckStatus o2) {
                    if (o1.getState() == 2 && o2.getState() != 2) {
                        return -1;
                    } else if (o2.getState() == 2 && o1.getState() != 2) {
                        return 1;
                    } else if (o2.getState() == 2 && o1.getState() == 2) {
                        return 0;
                    } else {
                        if (o1.getState() == 0 && o2.getState() == 1) {
                            return -1;
                        } else if (o1.getState() == 0 && o2.getState() == 0) {
                            return 0;
                        } else if (o2.getState() == 0 && o1.getState() == 1) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            });

            // The list changes on the UI thread, with the adapter told.
            runOnUiThread(() -> {
                statuses.addAll(checkStatuses);
                refreshAdapter();
            });
        }
        // And once more, on the UI thread, after all groups have been appended.
        runOnUiThread(this::refreshAdapter);
    }

}
