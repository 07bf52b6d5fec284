// Stand-in replacement for the maker's syu.recyclerview.Node (library not available): one list row (data, layout, binding, clicks); the adapter's root node holds the rows.
package syu.recyclerview

import androidx.recyclerview.widget.RecyclerView

abstract class Node<T> {
    /** Set by the factories; also read as getData(). */
    @JvmField
    var data: T? = null

    fun getData(): T? = data

    @JvmField
    val children: MutableList<Node<*>> = ArrayList()

    fun getChildren(): MutableList<Node<*>> = children

    /** The layout inflated for this row. */
    abstract fun getViewType(): Int

    open fun onBindViewHolder(holder: ViewHolder) {}

    open fun onClick(holder: RecyclerView.ViewHolder, position: Int) {}

    /** Called instead of the two-argument form when the adapter has a tag. */
    open fun onClick(holder: RecyclerView.ViewHolder, position: Int, tag: Any) = onClick(holder, position)

    open fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean = false

    fun indexOf(node: Node<*>): Int = children.indexOf(node)

    /** Index of the first child holding [data], or -1. */
    fun positionOf(data: Any?): Int = children.indexOfFirst { it.data == data }

    companion object {
        /**
         * Creates a [clazz] node for [data]; [parent] is not kept. An inner class is built with its
         * enclosing instance [outer], any other class with its no-argument constructor.
         */
        fun <N : Node<D>, D> createNode(outer: Any?, data: D, clazz: Class<N>, parent: Node<*>): N {
            val inner = clazz.declaredConstructors.firstOrNull {
                outer != null && it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(outer)
            }
            val node = if (inner != null) {
                inner.isAccessible = true
                clazz.cast(inner.newInstance(outer))
            } else {
                clazz.getDeclaredConstructor().also { it.isAccessible = true }.newInstance()
            }
            node.data = data
            return node
        }

        /** One node per item; the adapter is not changed. */
        fun <N : Node<D>, D> createNodesWithAdapter(
            list: List<D>, clazz: Class<N>, adapter: NodeAdapter, outer: Any? = null
        ): List<N> = list.createNodesWithAdapter(clazz, adapter, outer)

        @JvmName("createNodesWithAdapterOf")
        fun <N : Node<D>, D> List<D>.createNodesWithAdapter(
            clazz: Class<N>, adapter: NodeAdapter, outer: Any? = null
        ): List<N> = map { createNode(outer, it, clazz, adapter.mData) }
    }
}
