/*
 * Orders Role objects by their index in ascending order.
 */
package com.velroto.app.float_

import com.velroto.repo.entity.Role

class AiReplyActivityRoleIndexComparator : Comparator<Role> {
    override fun compare(o1: Role, o2: Role): Int {
        return compareValues(o1.index, o2.index)
    }
}
