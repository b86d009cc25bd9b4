/*
 * Immutable value type bundling three strings: title, comment and name.
 */
package com.velroto.pay

data class CommentEntity(val title:String,val comment:String,val name:String)
