// Stand-in replacement for the maker's syu.recyclerview.NodeDiffAdapter (library not available): DiffUtil callback comparing two node lists by node class and data.
package syu.recyclerview

import androidx.recyclerview.widget.DiffUtil

class NodeDiffAdapter(
    private val oldList: List<Node<*>>,
    private val newList: List<Node<*>>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old == new || (old.javaClass == new.javaClass && old.data == new.data)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].data == newList[newItemPosition].data
}
