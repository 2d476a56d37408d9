/*
 * Callbacks that the base dialogs call from their positive, neutral and negative buttons.
 */
package club.obvotec.antelopeNative.basedialog

interface DialogButtonFunctions {
    fun onPositiveButton()
    fun onNeutralButton()
    fun onNegativeButton()
}
