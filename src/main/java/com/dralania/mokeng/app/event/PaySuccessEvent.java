/*
 * Immutable payment-success event recording the order id, whether it was a ticket, whether to jump
 * to the detail page, the purchase count and the SKU id.
 */
package com.dralania.mokeng.app.event;

public class PaySuccessEvent {

    private boolean isTicket;
    private boolean jumpDetail;
    private String orderId;
    private int buyCount;
    private String skuId;

    /**
     * The order id comes first here, ahead of the two flags, which differs from the field order.
     */
    public PaySuccessEvent(String orderId,boolean isTicket,boolean jumpDetail,int buyCount,String skuId) {
        this.isTicket=isTicket;
        this.jumpDetail=jumpDetail;
        this.orderId=orderId;
        this.buyCount=buyCount;
        this.skuId=skuId;
    }

    public boolean isTicket() {
        return isTicket;
    }

    public boolean isJumpDetail() {
        return jumpDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getSkuId() {
        return skuId;
    }
}
