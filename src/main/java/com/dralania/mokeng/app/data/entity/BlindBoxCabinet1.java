/*
 * Holds one id and one price, both kept as text with no parsing or checks, in a Serializable
 * object; the empty constructor leaves both null, the other sets both at once.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;

/**
 * id and price of one cabinet item sent for a transfer.
 */
public class BlindBoxCabinet1 implements Serializable {
    private String id;
    private String price;

    public BlindBoxCabinet1() {
    }

    public BlindBoxCabinet1(String id, String price) {
        this.id = id;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
