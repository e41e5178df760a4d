package com.dralania.mokeng.app.event;

/**
 * @Description: 圈子状态事件, posted on "TAG_Circle_State". The one-argument form reports a deleted
 * dynamic (deleteId); the two-argument form reports a new state for the item with this id
 * (application handled 0/1, member admin flag 0/1).
 */
public class CircleStateEvent {

    private String id;
    private String deleteId;
    private int state;

    public CircleStateEvent(String deleteId) {
        this.deleteId = deleteId;
    }

    public CircleStateEvent(String id, int state) {
        this.id = id;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getDeleteId() {
        return deleteId;
    }

    public int getState() {
        return state;
    }
}
