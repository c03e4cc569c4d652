/*
 * Lets a caller supply work to run, plus its reactions to a cancel and a dismiss.
 */
package app.policy

interface DismissCallback {
    fun run()
    fun onCancel()
    fun onDismiss()
}
