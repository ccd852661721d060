package com.fenvelio.bucketlist.utils;

/**
 * A bucket or an item of one: its row id, its name and whether it is ticked.
 */
public class EventItems {
    private int id;
    private String eventname;
    private boolean click;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
