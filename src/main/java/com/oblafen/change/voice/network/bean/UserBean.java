/*
 * User record read from JSON by Gson, with the fields common to every response coming from
 * BaseResultData. Timestamps are kept as the strings the server sends, with no parsing, so any
 * comparison is left to callers.
 */
package com.oblafen.change.voice.network.bean;

import com.google.gson.annotations.SerializedName;

import app.util.text.StringHelper;

public class UserBean extends BaseResultData {
    /**
     * Zero when the JSON has no "id".
     */
    private int id;
    private String phone;

    @SerializedName("expire_at")
    private String expireAt;

    @SerializedName("created_at")
    private String createdAt;

    private int identity;

    /**
     * Read from "is_expire" as sent; nothing here compares expireAt with the clock.
     */
    @SerializedName("is_expire")
    private boolean isExpire;

    /** The user's id on the campaign pages (prize page, vouchers); empty when no user is stored. */
    private String cid = "";

    public String getCreatedAt() {
        return createdAt;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public int getId() {
        return id;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * cid has no setter; it changes only if the parsed JSON carries a "cid" key.
     */
    public String getCid() {
        return cid;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isExpire() {
        return isExpire;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * cid and the fields inherited from BaseResultData are left out of this text.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringHelper.newBuilder("UserBean{");
        builder.append("id=").append(id);
        builder.append(", phone='").append(phone).append('\'');
        builder.append(", expireAt='").append(expireAt).append('\'');
        builder.append(", createdAt='").append(createdAt).append('\'');
        builder.append(", identity=").append(identity);
        builder.append(", isExpire=").append(isExpire);
        builder.append('}');
        return builder.toString();
    }
}
