/*
 * Inline Boolean helpers run a block on true or false and return the receiver.
 */
@file:JvmName("BooleanKt")

package extension

inline fun Boolean.ifTrue(operate: () -> Unit): Boolean {
    return if (this) {
        operate()
        true
    } else {
        false
    }
}

inline fun Boolean.ifFalse(operate: () -> Unit): Boolean {
    return if (this.not()) {
        operate()
        false
    } else {
        true
    }
}

/**
 * Null counts as false, so null yields 0.
 */
fun Boolean?.toInt() = if(this == true) 1 else 0
