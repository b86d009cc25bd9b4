package com.velroto.widget.banner.itemdecoration

/**
 * 列表项间距：LinearLayoutManager 纵向时加在上下，横向时加在左右（Banner 库的 MarginDecoration）
 */
class MarginDecoration(margin: Int) : com.youth.banner.itemdecoration.MarginDecoration(margin)
