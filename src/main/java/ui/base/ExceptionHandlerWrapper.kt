package ui.base

/**
 * Hands every uncaught exception on to the handler that was installed before.
 */
class ExceptionHandlerWrapper(private val handler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        handler.uncaughtException(thread, throwable)
    }
}
