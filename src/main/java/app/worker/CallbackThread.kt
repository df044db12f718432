/*
 * When started, runs the callback once on a new thread; calling run directly executes it on the
 * caller's thread.
 */
package app.worker

class CallbackThread(
    val callback : () -> Unit
) : Thread() {
    override fun run() {
        callback.invoke()
    }
}
