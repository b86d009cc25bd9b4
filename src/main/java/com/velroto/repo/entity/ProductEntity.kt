/*
 * Holds a list of product items and adds no state of its own. Each override below only passes to
 * ArrayList, so lookup and removal match items by data-class equality.
 */
package com.velroto.repo.entity

class ProductEntity : ArrayList<ProductEntityItem>(){
    override fun contains(element: ProductEntityItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ProductEntityItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ProductEntityItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ProductEntityItem): Boolean {
        return super.remove(element)
    }

    /**
     * As in ArrayList, an index outside 0 until size throws IndexOutOfBoundsException.
     */
    override fun removeAt(index: Int): ProductEntityItem {
        return super.removeAt(index)
    }
}
