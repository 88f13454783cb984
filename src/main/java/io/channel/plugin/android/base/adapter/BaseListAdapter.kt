/*
 * A ListAdapter base that diffs items with the given callback and, once the framework recycles a
 * row, calls recycle() on that row's view holder.
 */
package io.channel.plugin.android.base.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import io.channel.plugin.android.base.view.BaseViewHolder

abstract class BaseListAdapter<T, VH: BaseViewHolder<out ViewBinding>>(diffCallback: DiffUtil.ItemCallback<T>) : ListAdapter<T, VH>(diffCallback) {

  override fun onViewRecycled(holder: VH) {
    super.onViewRecycled(holder)
    holder.recycle()
  }
}
