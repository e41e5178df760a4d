/*
 * Immutable follow event pairing an id with its follow state; both are fixed at construction and
 * can only be read afterwards.
 */
package com.dralania.mokeng.app.event;

/**
 * @Description: 关注事件
 */
public class FocusEvent {

    private String id;
    private int followState;

    public FocusEvent(String id, int followState) {
        this.id = id;
        this.followState = followState;
    }

    public String getId() {
        return id;
    }

    public int getFollowState() {
        return followState;
    }
}
