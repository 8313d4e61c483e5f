/*
 * Price holder: the primary constructor copies the new price, old price and discount into mutable
 * fields, and the empty constructor fills blanks and zero.
 */
package com.dallevan.quiz.brain.out.info

class GoodsInfo constructor(newPrice: String, oldPrice: String, off: Int) {
    constructor() : this("", "", 0)

    var newPrice: String = ""
    var offRate: Int = 0
    var oldPrice: String = ""

    init{
        this.newPrice = newPrice
        this.offRate = off
        this.oldPrice = oldPrice
    }

}
