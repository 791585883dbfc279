/*
 * Holds book, chapter and advert identifiers, all defaulting to empty strings; each factory fills
 * only its own pair, so create2 leaves bookId and chapterId empty and create1 leaves the advert
 * ids empty.
 */
package com.tallatix.android.component.behavior

class BehaviorSuffix {

    companion object {
        fun create() = BehaviorSuffix()
        fun create1(bookId: String, chapterId: String) = BehaviorSuffix(bookId, chapterId)
        fun create2(advertOrderId: String, advertId: String) = BehaviorSuffix().also {
            it.advertOrderId = advertOrderId
            it.advertId = advertId
        }
    }

    var bookId: String = ""
    var chapterId: String = ""
    var advertOrderId: String = ""
    var advertId: String = ""

    constructor()
    constructor(bookId: String, chapterId: String) {
        this.bookId = bookId
        this.chapterId = chapterId
    }

}
