/*
 * Checks in isolation the rules the setup screens rest on: which groups and garments
 * MuscleGroupsUI marks as picked, how the spinner adapter greys used positions, and what
 * MuscleGroupList reports, including after a Parcel round trip. MuscleGroupsUI is one process-wide
 * instance, so the before hook clears it. Each test then builds its state by calls in order and
 * reads it back with isSelected.
 */
package club.obvotec.antelopeNative.connect.boostersetup

import android.graphics.Color
import android.os.Parcel
import android.widget.FrameLayout
import android.widget.TextView
import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.TestSupport
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.util.MuscleGroupsUI
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The muscle-group rules the setup screens rest on. */
@RunWith(RobolectricTestRunner::class)
class SetupRulesTest {
    private val ui = MuscleGroupsUI.getInstance()

    @Before
    fun setUp() = clearMuscleGroupsUI()

    @Test
    fun muscleGroupsUiTracksSingleGroupsAndGarments() {
        ui.setSelection(arrayListOf(7, 3, 9))
        // Reads ids 0 to 13 back; the order of the list given to setSelection does not matter,
        // only which ids end up set.
        assertEquals("setSelection marks exactly the given groups", listOf(3, 7, 9), (0..13).filter { ui.isSelected(it) })
        ui.removeSelected(7)
        ui.setSelected(8)
        assertEquals("a channel's old group is freed, the new one taken", listOf(3, 8, 9), (1..9).filter { ui.isSelected(it) })
        ui.setAllSelectedSuit(false)
        assertEquals("setup's clearing frees groups 1 to 8", listOf(9), (1..9).filter { ui.isSelected(it) })
        ui.isLowerBodySelected = true
        assertEquals("a lower body in use takes the suit, not the shirt", listOf(true, false), listOf(ui.isSelected(MuscleGroupsUI.SUIT), ui.isSelected(MuscleGroupsUI.SHIRT)))
        clearMuscleGroupsUI()
        ui.setSelected(2)
        assertEquals("an upper-body group takes the shirt", true, ui.isSelected(MuscleGroupsUI.SHIRT))
    }

    // A 2-channel booster's picks as Setup2ChFragment makes them: shirt and suit follow the groups in use.
    @Test
    fun shirtAndSuitFollowTheGroupsPickedAndFreed() {
        fun garments() = listOf(ui.isSelected(MuscleGroupsUI.SHIRT), ui.isSelected(MuscleGroupsUI.SUIT))
        // After 3 and then 4 both garments are taken; freeing 4 and then 3 releases both.
        ui.setSelected(3); ui.setSelected(4)
        assertEquals("upper arm then abs", listOf(true, true), garments())
        ui.removeSelected(4); ui.removeSelected(3)
        assertEquals("upper arm freed last", listOf(false, false), garments())
        ui.setSelected(2); ui.removeSelected(2)
        assertEquals("chest picked and freed", listOf(false, false), garments())
    }

    @Test
    fun adapterGreysUsedGroupsOfItsBoosterType() {
        ui.setSelection(arrayListOf(3))
        ui.isLowerBodySelected = true  // 6, 7, 8 and the suit
        val twoCh = createMuscleGroupAdapterFromResource(TestSupport.context, R.array.channel_array, android.R.layout.simple_spinner_item)
        // Of positions 0 to 10, only 3 and the lower-body 6, 7 and 8 are disabled.
        assertEquals((0..10).map { it !in listOf(3, 6, 7, 8) }, (0..10).map { twoCh.isEnabled(it) })
        val parent = FrameLayout(TestSupport.context)
        for ((pos, colour) in listOf(3 to Color.GRAY, 4 to Color.WHITE)) {
            // Drop-down views of used positions are grey and disabled, free ones white and
            // enabled.
            val view = twoCh.getDropDownView(pos, null, parent) as TextView
            assertEquals(colour, view.currentTextColor)
            assertEquals(colour == Color.WHITE, view.isEnabled)
        }
        val eightCh = createMuscleGroupAdapterFromResource(TestSupport.context, R.array.product_array, android.R.layout.simple_spinner_item)
        // The lower-body flag takes the suit, so only position 1 is disabled.
        assertEquals("product positions are offset by 11: suit 12, shirt 13", listOf(true, false, true), (0..2).map { eightCh.isEnabled(it) })
        // Built from a plain two-item array rather than either resource; its position 0 is
        // disabled.
        val other = MuscleGroupArrayAdapter<CharSequence>(TestSupport.context, android.R.layout.simple_spinner_item, arrayOf<CharSequence>("a", "b"))
        assertEquals(false, other.isEnabled(0))
    }

    @Test
    fun muscleGroupListAnswersWhatSetupAsks() {
        val list = MuscleGroupList().apply {
            // Two boosters, BB and CC, each with groups 7 and 10, added in opposite order.
            add(MuscleGroup(true, true, 7, 1, "BB", "EMS"))
            add(MuscleGroup(true, false, 10, 2, "BB", "EMS"))
            add(MuscleGroup(true, false, 10, 2, "CC", "EMS"))
            add(MuscleGroup(true, true, 7, 1, "CC", "EMS"))
        }
        assertEquals("one entry per type, except 10", listOf(10, 10, 7), list.activeMuscleGroups)
        // Group 7 resolves to CC, the booster that added it last.
        assertEquals("CC", list.getDeviceOfMuscleGroup(7))
        // Groups 7 and 10 count as lower body and not upper body; a lone group 1 gives the
        // opposite.
        assertEquals(listOf(true, false), listOf(list.isLowerBodyMuscleGroupSelected, list.isUpperBodyMuscleGroupConnected))
        val upperOnly = MuscleGroupList().apply { add(MuscleGroup(true, true, 1, 1, "BB", "EMS")) }
        assertEquals(listOf(false, true), listOf(upperOnly.isLowerBodyMuscleGroupSelected, upperOnly.isUpperBodyMuscleGroupConnected))
        val garments = MuscleGroupList().apply { add(MuscleGroup(true, true, 12, 1, "DD", "EMS8")); add(MuscleGroup(true, true, 13, 1, "EE", "EMS8")) }
        // 12 expands to 3, 1, 4, 2, 5, 6, 7, 8 and 13 to 3, 1, 4, 2, 5.
        assertEquals("suit and shirt expand to their groups", listOf(3, 1, 4, 2, 5, 6, 7, 8, 3, 1, 4, 2, 5), garments.activeMuscleGroups)
        // Rewinds to 0 after writing so the read starts at the list.
        val parcel = Parcel.obtain().apply { writeParcelable(list, 0); setDataPosition(0) }
        // The class loader is needed so readParcelable can build a MuscleGroupList.
        val copy = parcel.readParcelable<MuscleGroupList>(MuscleGroupList::class.java.classLoader)!!
        assertEquals("the list reaches setup through the intent", list.activeMuscleGroups, copy.activeMuscleGroups)
        assertEquals("CC", copy.getDeviceOfMuscleGroup(7))
    }
}

/** MuscleGroupsUI is process-wide: every test starts with nothing selected. */
fun clearMuscleGroupsUI() = MuscleGroupsUI.getInstance().run { setAllSelectedSuit(false); setShirt(false); setCalves(false) }
