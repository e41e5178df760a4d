/*
 * Blind-box event carrying either a congratulation flag or a pay-completion code, depending on
 * which constructor built it.
 */
package com.dralania.mokeng.app.event;

/**
 * @Description: 盲盒事件
 */
public class BlindBoxEvent {

    private boolean congratulation;
    /**
     * Stays 0 unless the int constructor sets it.
     */
    private int payComplete;

    public BlindBoxEvent() {
    }

    public BlindBoxEvent(boolean congratulation) {
        this.congratulation = congratulation;
    }

    public BlindBoxEvent(int payComplete) {
        this.payComplete = payComplete;
    }

    public boolean isCongratulation() {
        return congratulation;
    }

    public int getPayComplete() {
        return payComplete;
    }
}
