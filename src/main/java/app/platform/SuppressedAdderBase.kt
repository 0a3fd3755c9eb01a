package app.platform

/**
 * Adds one exception to another as suppressed. SuppressedExceptionAdder gives the implementation.
 */
abstract class SuppressedAdderBase {

    abstract fun addSuppressed(cause: Throwable, exception: Throwable)
}
