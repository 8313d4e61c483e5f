/*
 * Counts tracked events in a three-level tree: event name, then parameter key, then the
 * parameter's value as text. addEvent walks down the tree with find. It creates a node at each
 * level the first time a name appears and raises the count of every node on the path. copy() takes
 * a snapshot of the whole tree through a Gson JSON round trip.
 */
package com.ixtafen.lib.event.info;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nativead.manager.GsonHolder;

/**
 * What dev mode collected of the events sent: each event's count, its parameters' counts and
 * each parameter value's count, under the app version they were collected in.
 */
public class CollectEventInfo {
    public String version;
    public List<EventInfo> eventInfoList = new ArrayList<>();

    public void addEvent(String name, Map<String, Object> properties) {
        // Example: two calls of addEvent("login", {method=google}) leave login at 2, method at 2
        // and google at 2. A third call with {method=mail} makes login 3 and method 3, and adds
        // mail at 1. properties must not be null, and an empty map raises only the event count.
        EventInfo event = find(eventInfoList, name, new EventInfo());
        event.num++;
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            ParameterInfo parameter = find(event.parameterInfoList, property.getKey(), new ParameterInfo());
            parameter.num++;
            // Values are keyed by String.valueOf. A null value counts under "null", and the number
            // 1 and the text "1" share one entry.
            find(parameter.valueInfoList, String.valueOf(property.getValue()), new ValueInfo()).num++;
        }
    }

    /** A deep copy, so a screen can show it while events go on arriving. */
    public CollectEventInfo copy() {
        return GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(this), CollectEventInfo.class);
    }

    /**
     * A linear search by name. The created item is named and added only when no match exists, so
     * each name appears once per list, in first-seen order.
     */
    private static <T extends Counted> T find(List<T> list, String name, T created) {
        for (T item : list) {
            if (item.name.equals(name)) return item;
        }
        created.name = name;
        list.add(created);
        return created;
    }

    public static class Counted {
        public String name;
        public int num;

        public int getNum() {
            return num;
        }
    }

    public static class EventInfo extends Counted {
        public List<ParameterInfo> parameterInfoList = new ArrayList<>();
    }

    public static class ParameterInfo extends Counted {
        public List<ValueInfo> valueInfoList = new ArrayList<>();
    }

    public static class ValueInfo extends Counted {
    }
}
