/*
 * Gson result of creating a pay order, mapping "identity", "order_no" and "pay_info" onto fields,
 * with only getters, setters and a toString on top.
 */
package com.oblafen.change.voice.network.bean;

import com.google.gson.annotations.SerializedName;

import app.util.text.StringHelper;

public class PayOrderBean {
    @SerializedName("identity")
    private int identity;

    @SerializedName("order_no")
    private String orderNo;

    /**
     * Its content is whatever CreatePayOrder declares; null when the response has no "pay_info".
     */
    @SerializedName("pay_info")
    private CreatePayOrder pay_info;

    public int getIdentity() {
        return identity;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public CreatePayOrder getPay_info() {
        return pay_info;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPay_info(CreatePayOrder pay_info) {
        this.pay_info = pay_info;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, with the pay info printed through its own toString.
        StringBuilder append = StringHelper.newBuilder("PayBean{");
        append.append("identity=").append(identity);
        append.append(", orderNo='").append(orderNo).append('\'');
        append.append(", payBean=").append(pay_info);
        append.append('}');
        return append.toString();
    }
}
