package app.tube.policy

import app.policy.PolicyListener

/**
 * Told by ConsentManager which decision the consent dialog saved. As a PolicyListener it is also
 * told when the policy dialog is dismissed; acceptance of the policy or terms needs no action here.
 */
interface ConsentCallback : PolicyListener {
    fun onConsentAccepted()
    fun onConsentDeclined()
    override fun onPolicyAccepted() {}
}
