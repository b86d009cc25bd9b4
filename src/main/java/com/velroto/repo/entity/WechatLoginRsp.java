package com.velroto.repo.entity;

import com.google.gson.annotations.SerializedName;
import com.velroto.repo.TokenInfo;
import com.velroto.repo.UserInfo;

/**
 * 微信登录响应数据模型类，包含用户信息、令牌数据和是否新用户的标记
 */
public class WechatLoginRsp {

    /**
     * 用户信息，详见{@link UserInfo}
     */
    public UserInfo user;

    /**
     * 令牌信息，详见{@link TokenInfo}
     */
    public TokenInfo token;

    /**
     * 是否为新用户，对应JSON字段"is_new"
     */
    @SerializedName("is_new")
    public Boolean newUser;
}
