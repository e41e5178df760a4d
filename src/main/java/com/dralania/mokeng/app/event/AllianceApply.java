package com.dralania.mokeng.app.event;

/**
 * @Description: 申请加入联盟成功, posted on "TAG_Alliance" with the alliance id.
 */
public class AllianceApply {

    private String id;

    public AllianceApply(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
