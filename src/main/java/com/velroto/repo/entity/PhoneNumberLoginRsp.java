/*
 * Gson maps the phone_number, is_verified and message JSON keys onto these fields.
 */
package com.velroto.repo.entity;

import com.google.gson.annotations.SerializedName;

public class PhoneNumberLoginRsp {
    @SerializedName("phone_number")
    public String phone_number;
    @SerializedName("is_verified")
    public Boolean is_verified;
    @SerializedName("message")
    public String message;
}
