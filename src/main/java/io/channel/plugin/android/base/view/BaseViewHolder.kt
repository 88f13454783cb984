/*
 * A view holder base that keeps the ViewBinding it was built with, passes binding.root as itemView
 * to the parent holder, and exposes that binding, the item view's context and its own
 * BinderCollection.
 */
package io.channel.plugin.android.base.view

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import io.channel.plugin.android.base.contract.BaseViewContract

abstract class BaseViewHolder<T : ViewBinding>(private val binding: T) :
  com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder(binding.root),
  ViewBinder<T>,
  BaseViewContract,
  BinderController {

    override fun getBinding(): T = binding

    override fun getContext(): Context = itemView.context

    override val binderCollection: BinderCollection = BinderCollection()
}
