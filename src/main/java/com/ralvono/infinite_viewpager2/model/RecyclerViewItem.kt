/*
 * Holds data with a layout and variable id, and sets that data on a binding.
 */
package com.ralvono.infinite_viewpager2.model

import androidx.databinding.ViewDataBinding

data class RecyclerViewItem(
    val data: Any,
    val layoutId: Int,
    val variableId: Int
) {
    fun bind(binding: ViewDataBinding) {
        binding.setVariable(variableId, data)
    }
}
