/*
 * One chat line: its text and a side type, where 0 means alternating.
 */
package com.velroto.guide

data class GuideImBean(val msg: String = "", val type: Int = 0) {

}
