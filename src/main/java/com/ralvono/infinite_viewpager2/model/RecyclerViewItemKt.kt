/*
 * Wraps any object as the data of a RecyclerViewItem with given ids.
 */
@file:JvmName("RecyclerViewItemKt")

package com.ralvono.infinite_viewpager2.model

fun Any.toRecyclerViewItem(layoutId: Int, variableId: Int) = RecyclerViewItem(
    data = this, layoutId = layoutId, variableId = variableId
)
