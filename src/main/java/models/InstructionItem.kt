package models

import androidx.annotation.DrawableRes

/** One instruction step: a text, a picture, or both. */
class InstructionItem(val text: String?, @DrawableRes val imageId: Int) {
    constructor(text: String) : this(text, 0)
    constructor(@DrawableRes imageId: Int) : this(null, imageId)
}
