package itemtouch

/**
 * What a list adapter does when ItemTouchCallback reports a drag, a swipe or a selection.
 */
interface ItemTouchAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemDismiss(position: Int) {}

    fun onItemSelected(position: Int) {}

    fun onItemClear() {}
}
