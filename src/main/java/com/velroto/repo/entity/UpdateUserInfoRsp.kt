/*
 * Plain class holding one mutable user field, null until assigned.
 */
package com.velroto.repo.entity

import com.velroto.repo.UserInfo

class UpdateUserInfoRsp {
    var user: UserInfo? = null;
}
