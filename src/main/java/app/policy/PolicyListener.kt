package app.policy

/**
 * Told by the policy and terms dialogs (through their acceptors) when the user accepts, and by
 * PolicyDialogFragment on every dismiss.
 */
interface PolicyListener {
    fun onPolicyAccepted()
    fun onDismiss()
}
