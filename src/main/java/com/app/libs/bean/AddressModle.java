/*
 * Holds one delivery address, set either through the setters or read from a JSON object by the
 * second constructor.
 */
package com.app.libs.bean;

import org.json.JSONObject;

/**
 * 收货地址
 */
public class AddressModle extends BaseModle {
    private long id;
    private String receiver;//收货人
    private String phone;//联系电话
    private String address;//详细地址

    public AddressModle() {
    }

    /**
     * Missing keys give 0 or an empty string.
     */
    public AddressModle(JSONObject object) {
        // The opt getters never throw on absent keys, and a numeric string id is converted. The
        // object itself must be non-null, because it is used directly.
        setId(object.optLong("id"));
        setReceiver(object.optString("receiver"));
        setPhone(object.optString("phone"));
        setAddress(object.optString("address"));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
