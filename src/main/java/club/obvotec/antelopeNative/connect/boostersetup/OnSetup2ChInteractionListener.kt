/*
 * Callback for asking the host to open the different-muscle-group dialog; DeviceSetupActivity
 * implements it.
 */
package club.obvotec.antelopeNative.connect.boostersetup

interface OnSetup2ChInteractionListener {
    fun openDifferentMuscleDialog()
}
