/*
 * Shows the collected events in a two-level expandable list and checks each one against loaded
 * event rules. The activity takes its eventInfo from EventManager.getCollectInfo().copy() when it
 * is constructed. In onCreate it loads a rule map keyed by event name. EventAdapter renders one
 * group per collected event with a status label, and gives each event a single child row that
 * holds a nested ExpandableListView driven by ParameterAdapter. ParameterAdapter lists that
 * event's parameters as groups and their values as children. Both adapters read the same eventInfo
 * field by position.
 */
package com.ixtafen.lib.ui.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.event.info.CollectEventInfo;

import java.util.HashMap;
import java.util.Map;

import rules.EventRule;
import rules.EventRules;
import app.event.EventManager;

public class IIxtafenEventActivity extends AppCompatActivity {

    public ExpandableListView listView;
    /**
     * Created with the activity, but it reads eventInfo and checkedEvents only when the list asks
     * for rows, so both must be ready before bindAdapter runs.
     */
    public final EventAdapter adapter = new EventAdapter();
    /**
     * Keyed by event name. getGroupView uses key presence to tell known events from unknown ones,
     * and uses the mapped rule's requiredParams for the pass check. onCreate replaces the whole
     * map with what EventRules.load() returns.
     */
    public Map<String, EventRule> checkedEvents = new HashMap<>();
    /**
     * Every group count, row and child lookup in both adapters indexes into this one object, which
     * is set once when the activity instance is built.
     */
    public final CollectEventInfo eventInfo = EventManager.getCollectInfo().copy();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_event_activity_layout);
        listView = findViewById(R.id.lisViewParent);
        // Rules are attached and loaded before bindAdapter, so the first rows rendered already see
        // the loaded map.
        EventRules.attach(this);
        this.checkedEvents = EventRules.load();

        bindAdapter();

        findViewById(R.id.ivBlack).setOnClickListener(v -> onCloseClicked(v));
    }

    /**
     * Hands the shared adapter to the list and asks it to re-render; calling it again after
     * checkedEvents changes refreshes the status labels.
     */
    public final void bindAdapter() {
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Adds 0.5 so the int cast rounds to the nearest value for positive input: 60dp at density
     * 2.75 gives 165.5, which truncates to 165, and 3dp at density 1.5 gives 5.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Top-level adapter with one group per collected event, each with one child row that hosts the
     * nested parameter list.
     */
    public class EventAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return eventInfo.eventInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Always one child per event; that single row contains the whole parameter list for
            // the event, not one row per parameter.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return eventInfo.eventInfoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // With one child per group, childPosition is 0 here, so this yields the event's first
            // parameter entry.
            return eventInfo.eventInfoList.get(groupPosition).parameterInfoList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so the stable ids reported by hasStableIds hold only while
            // the list order does not change.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            EventHolder holder;
            // Reuses a recycled row and its tagged holder when one is given; otherwise it inflates
            // the event row and tags it with a new holder so later reuse skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_event_item_event_layout, parent, false);
                holder = new EventHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (EventHolder) convertView.getTag();
            }
            // The local name shadows the activity's eventInfo field, which is why the qualified
            // IIxtafenEventActivity.this access is needed on the right.
            final CollectEventInfo.EventInfo eventInfo = IIxtafenEventActivity.this.eventInfo.eventInfoList.get(groupPosition);
            holder.nameView.setText(eventInfo.name);
            holder.numView.setText(String.valueOf(eventInfo.getNum()));
            holder.stateView.setVisibility(View.VISIBLE);
            // There are three outcomes. A name absent from checkedEvents gets the text shown with
            // the empty colour. A present name starts with the success text and colour. It is
            // downgraded to the fail text and colour as soon as one required parameter is missing.
            // A name mapped to null keeps the success text.
            if (checkedEvents.containsKey(eventInfo.name)) {
                holder.stateView.setText("通过");
                holder.stateView.setTextColor(getResources().getColor(R.color.ixtafen_console_bg_ind_success));
                final EventRule eventRule = checkedEvents.get(eventInfo.name);
                if (eventRule != null) {
                    // Every required parameter must have been collected for this event
                    for (String parameterName : eventRule.requiredParams) {
                        // Example: requiredParams [id, type] against collected parameters [id]
                        // finds id, then misses type, so the row switches to the fail label and
                        // the loop stops.
                        boolean isPassed = false;
                        for (CollectEventInfo.ParameterInfo parameterInfo : eventInfo.parameterInfoList) {
                            if (parameterInfo.name.equals(parameterName)) {
                                isPassed = true;
                                break;
                            }
                        }
                        if (!isPassed) {
                            holder.stateView.setText("不通过");
                            holder.stateView.setTextColor(getResources().getColor(R.color.ixtafen_console_bg_ind_fail));
                            // One missing parameter decides the result, so the remaining required
                            // names are not checked.
                            break;
                        }
                    }
                }

            } else {
                holder.stateView.setText("未知埋点");
                holder.stateView.setTextColor(getResources().getColor(R.color.ixtafen_console_bg_ind_empty));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so each child gets its
            // own ParameterAdapter bound to this groupPosition.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_event_item_parameter_layout, parent, false);
            ParameterRowHolder holder = new ParameterRowHolder(view, groupPosition);
            view.setTag(holder);
            // Nested list is sized to show every parameter row plus one, 60dp each
            ViewGroup.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx((IIxtafenEventActivity.this.eventInfo.eventInfoList.get(groupPosition).parameterInfoList.size() + 1) * 60));
            // For an event with 3 parameters the height is (3 + 1) * 60 = 240dp, which is 480px at
            // density 2.
            holder.listView.setLayoutParams(layoutParams);
            holder.adapter.notifyDataSetChanged();
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Caches the three text views of an event row so that recycled rows are rebound without
         * lookups.
         */
        public class EventHolder {

            public TextView nameView;
            public TextView numView;
            public TextView stateView;

            public EventHolder(View view) {
                nameView = view.findViewById(R.id.tvName);
                numView = view.findViewById(R.id.tvNum);
                stateView = view.findViewById(R.id.tvState);
            }
        }

        /**
         * Pairs the nested list of a child row with a ParameterAdapter for one event index. The
         * adapter is attached in the constructor, so the notifyDataSetChanged call in getChildView
         * refreshes a list that is already bound.
         */
        public class ParameterRowHolder {

            public ExpandableListView listView;
            public ParameterAdapter adapter;

            public ParameterRowHolder(View view, int eventIndex) {
                listView = view.findViewById(R.id.listView);
                adapter = new ParameterAdapter(eventIndex);
                listView.setAdapter(adapter);
            }
        }
    }


    /**
     * Second-level adapter for one event, selected by eventIndex in the shared eventInfo: its
     * groups are the parameters and its children are each parameter's recorded values.
     */
    public class ParameterAdapter extends BaseExpandableListAdapter {

        /**
         * Position of the event in eventInfo.eventInfoList. Every method reads the list again
         * through it, so it must stay within that list's bounds.
         */
        public final int eventIndex;

        public ParameterAdapter(int eventIndex) {
            this.eventIndex = eventIndex;
        }

        @Override
        public int getGroupCount() {
            return eventInfo.eventInfoList.get(eventIndex).parameterInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return eventInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition).valueInfoList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return eventInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return eventInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition).valueInfoList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParameterHolder holder;
            if (convertView == null) {
                // Parameter rows reuse the event row layout, but only the name and count views are
                // bound here.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_event_item_event_layout, parent, false);
                holder = new ParameterHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ParameterHolder) convertView.getTag();
            }
            final CollectEventInfo.ParameterInfo parameterInfo = eventInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition);
            holder.nameView.setText(parameterInfo.name);
            holder.numView.setText(String.valueOf(parameterInfo.getNum()));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ValueHolder holder;
            // Same reuse pattern as the group rows, using the value row layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_event_item_value_layout, parent, false);
                holder = new ValueHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ValueHolder) convertView.getTag();
            }
            CollectEventInfo.ValueInfo valueInfo = eventInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition).valueInfoList.get(childPosition);
            holder.nameView.setText(valueInfo.name);
            holder.numView.setText(String.valueOf(valueInfo.getNum()));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        public class ParameterHolder {

            public TextView nameView;
            public TextView numView;

            public ParameterHolder(View view) {
                nameView = view.findViewById(R.id.tvName);
                numView = view.findViewById(R.id.tvNum);
            }
        }

        public class ValueHolder {

            public TextView nameView;
            public TextView numView;

            public ValueHolder(View view) {
                nameView = view.findViewById(R.id.tvName);
                numView = view.findViewById(R.id.tvNum);
            }
        }
    }

}
