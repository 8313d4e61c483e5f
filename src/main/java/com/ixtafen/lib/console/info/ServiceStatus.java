/*
 * A mutable bean that a service fills through setters; name, content and tip stay null and state
 * stays 0 until they are set.
 */
package com.ixtafen.lib.console.info;

/** A service's status in the debug console: state 1 good, 2 wrong, 4 to look at, 0 off. */
public class ServiceStatus {
    private String name;
    private String content;
    private String tip;
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
