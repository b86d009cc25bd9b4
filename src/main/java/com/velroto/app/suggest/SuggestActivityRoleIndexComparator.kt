/*
 * Orders roles by ascending index for the style list, before inactive roles are filtered out.
 */
package com.velroto.app.suggest

import com.velroto.repo.entity.Role

class SuggestActivityRoleIndexComparator : Comparator<Role> {
    override fun compare(a: Role, b: Role): Int {
        return compareValues(a.index, b.index)
    }
}
