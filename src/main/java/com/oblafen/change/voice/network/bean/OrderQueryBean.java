/*
 * Gson result of an order query: an ok flag from "is_ok" and the user record from "user". When
 * "is_ok" is missing the flag stays false, and a missing "user" makes getUserBean return null.
 */
package com.oblafen.change.voice.network.bean;

import com.google.gson.annotations.SerializedName;

import app.util.text.StringHelper;

public class OrderQueryBean {
    @SerializedName("is_ok")
    private boolean isOk;

    @SerializedName("user")
    private UserBean userBean;


    public UserBean getUserBean() {
        return userBean;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelper.newBuilder("OrderQueryBean2{");
        builder.append("isOk=").append(isOk);
        // The nested user is printed through UserBean.toString.
        builder.append(", userBean=").append(userBean);
        builder.append('}');
        return builder.toString();
    }
}
