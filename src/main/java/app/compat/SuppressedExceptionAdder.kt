package app.compat

import app.platform.SuppressedAdderBase

open class SuppressedExceptionAdder: SuppressedAdderBase() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throws IllegalArgumentException if exception is cause itself, per
        // Throwable.addSuppressed.
        return cause.addSuppressed(exception)
    }
}
