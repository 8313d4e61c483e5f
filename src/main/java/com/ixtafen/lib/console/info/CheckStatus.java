/*
 * An immutable line of a check list: its fields are set once in the constructor and only read
 * afterwards, and state is a plain int with no range check.
 */
package com.ixtafen.lib.console.info;

/** One line of a check list: what was checked, its group, and its state (1 passed, 2 failed). */
public class CheckStatus {
    private final String name;
    private final String tag;
    private final int state;

    public CheckStatus(String name, String tag, int state) {
        this.name = name;
        this.tag = tag;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }
}
