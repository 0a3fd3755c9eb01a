package app.compat

import app.platform.SuppressedAdderBase

open class SuppressedExceptionAdder: SuppressedAdderBase() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throws IllegalArgumentException if exception is cause itself, per the JDK's
        // Throwable.addSuppressed (Kotlin's extension of that name skips it silently).
        return (cause as java.lang.Throwable).addSuppressed(exception)
    }
}
