package com.ralvono.infinite_viewpager2.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    private val items = mutableListOf<Fragment>()

    override fun getItemCount(): Int = items.size

    /**
     * Returns a new instance of the class built in updateList, as the pager asks again for a page
     * whose fragment it has destroyed.
     */
    override fun createFragment(position: Int): Fragment = items[position].javaClass.newInstance()

    fun updateList(list: List<Class<out Fragment>>) {
        // Each call appends to the existing items rather than replacing them.
        items.addAll(list.withFakeItems())
        notifyDataSetChanged()
    }

    // Builds size + 3 fragments, starting two positions before the first class and wrapping around,
    // so the pager has extra copies at both ends for endless scrolling.
    private fun List<Class<out Fragment>>.withFakeItems(): List<Fragment> {
        // Fewer than two classes would leave no distinct neighbour to wrap to, so this is
        // rejected.
        if (size < 2)
            throw IllegalStateException("Size of the list $this must be at least 2")
        return (0..size + 2).map {
            // For size 3, it runs 0..5, so k runs 1..6 and i gives indices 1, 2, 0, 1, 2, 0.
            val k = it + size - 2
            val i = k % size
            get(i).newInstance()
        }
    }
}
