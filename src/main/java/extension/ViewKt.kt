/*
 * Kotlin helpers that switch views between VISIBLE and GONE, one or several at a time. isVisible
 * is true only for VISIBLE, so INVISIBLE and GONE views both count as hidden.
 */
@file:JvmName("ViewKt")

package extension

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun visible(vararg views: View) {
    views.forEach { it.visibility = View.VISIBLE }
}

fun gone(vararg views: View) {
    views.forEach { it.visibility = View.GONE }
}

// VISIBLE when show, else GONE
fun visible(view: View, show: Boolean) {
    view.visibility = if (show) View.VISIBLE else View.GONE
}
