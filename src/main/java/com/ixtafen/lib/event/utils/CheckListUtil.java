/*
 * Checks events against rules that EventRules.load supplies once, and records in each rule whether
 * its latest check passed. getStatusList turns those flags into console statuses. Every entry
 * point is synchronized on the class, so loading, checking and listing never interleave.
 */
package com.ixtafen.lib.event.utils;

import com.ixtafen.lib.console.info.CheckStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rules.EventRule;
import rules.EventRules;

/**
 * Checks collected events against the app's event plan: a planned event must carry all its
 * parameters; an event outside the plan passes.
 */
public final class CheckListUtil {
    private static Map<String, EventRule> rules;

    private CheckListUtil() {
    }

    private static synchronized Map<String, EventRule> rules() {
        // Loaded on first use and kept, so later calls reuse the same map.
        if (rules == null) rules = EventRules.load();
        return rules;
    }

    public static synchronized boolean check(String eventName, Map<String, Object> properties) {
        EventRule rule = rules().get(eventName);
        if (rule == null) return true;
        // containsAll lets extra keys through. With required {level, score}, the set {level,
        // score, extra} passes and {level} fails. The flag holds the latest result, so a failing
        // check after a passing one sets it back to false.
        rule.passed = properties.keySet().containsAll(rule.requiredParams);
        return rule.passed;
    }

    /** Each planned event: passed (1) once seen with all its parameters, else not yet (2). */
    public static synchronized List<CheckStatus> getStatusList() {
        List<CheckStatus> list = new ArrayList<>();
        for (EventRule rule : rules().values()) {
            list.add(new CheckStatus(rule.eventName, "event", rule.passed ? 1 : 2));
        }
        return list;
    }
}
