/*
 * A list screen supplies only a row layout and a convert function. The adapter handles the count,
 * the reuse of rows and item lookup.
 */
package org.belvonix.ting37.pro.bas.helper.listview_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * A ListView adapter over a list: each row inflates [layoutId] and is filled by convert.
 */
abstract class CommonListviewAdapter<T>(
    private val context: Context,
    private val layoutId: Int,
    private val list: List<T>
) : BaseAdapter() {

    abstract fun convert(viewHolder: ListviewViewHolder?, item: T?, position: Int)

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    /**
     * Positions serve as ids, so ids do not stay stable when the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled row when there is one, or inflates a new one without attaching it.
        // convert gets a fresh holder on each call, so it must set every view.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        convert(ListviewViewHolder(view), list[position], position)
        return view
    }
}
