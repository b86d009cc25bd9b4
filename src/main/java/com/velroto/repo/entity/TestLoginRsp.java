/*
 * Holds an access token string and its token type string.
 */
package com.velroto.repo.entity;

public class TestLoginRsp {

    /**
     * 访问令牌
     */
    public String access_token;

    /**
     * 令牌类型
     */
    public String token_type;

}
