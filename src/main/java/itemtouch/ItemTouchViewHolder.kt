package itemtouch

/**
 * Marks the view holders of a list that ItemTouchCallback drives.
 */
interface ItemTouchViewHolder
