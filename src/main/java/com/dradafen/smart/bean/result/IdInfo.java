package com.dradafen.smart.bean.result;

/**
 * A single id in a reply, e.g. the home to switch to after a home was deleted (0 = none).
 */
public class IdInfo {
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
