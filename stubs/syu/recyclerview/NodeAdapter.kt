// Stand-in replacement for the maker's syu.recyclerview.NodeAdapter (library not available): RecyclerView adapter over the children of a root Node.
package syu.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** [longClickable] routes long clicks to the nodes. */
class NodeAdapter(private val longClickable: Boolean = false) : RecyclerView.Adapter<ViewHolder>() {

    interface OnItemOnDetachedListener {
        fun onItemDetached(holder: RecyclerView.ViewHolder)
    }

    /** Passed to the nodes' three-argument onClick when set. */
    var mTag: Any? = null

    val mData: Node<*> = object : Node<Any>() {
        override fun getViewType() = 0
    }

    private var detachedListener: OnItemOnDetachedListener? = null

    fun setOnDetachedListener(l: OnItemOnDetachedListener?) {
        detachedListener = l
    }

    override fun getItemCount() = mData.children.size

    override fun getItemViewType(position: Int) = mData.children[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val node = mData.children[position]
                val tag = mTag
                if (tag != null) node.onClick(holder, position, tag) else node.onClick(holder, position)
            }
        }
        if (longClickable) holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            position != RecyclerView.NO_POSITION && mData.children[position].onLongClick(holder, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mData.children[position].onBindViewHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        detachedListener?.onItemDetached(holder)
    }

    fun replace(nodes: List<Node<*>>) {
        replaceWithoutNotify(nodes)
        notifyDataSetChanged()
    }

    /** Swaps the children in after the caller has dispatched a diff. */
    fun replaceWithoutNotify(nodes: List<Node<*>>) {
        mData.children.clear()
        mData.children.addAll(nodes)
    }

    fun clear() {
        mData.children.clear()
        notifyDataSetChanged()
    }

    fun size() = mData.children.size

    fun remove(position: Int) {
        mData.children.removeAt(position)
        notifyItemRemoved(position)
    }

    fun add(position: Int, node: Node<*>) {
        mData.children.add(position, node)
        notifyItemInserted(position)
    }

    fun add(node: Node<*>) = add(size(), node)

    /** The first node holding [data], or null. */
    fun findNode(data: Any?): Node<*>? = mData.children.firstOrNull { it.data == data }
}
