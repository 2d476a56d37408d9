/*
 * Contract for a device setup fragment: the host activity reads its result intent, chosen
 * muscle-group IDs, name and completeness, and pushes battery-level updates to it.
 */
package club.obvotec.antelopeNative.connect.boostersetup

import android.content.Intent
import android.widget.AdapterView

import androidx.fragment.app.Fragment

abstract class AbstractSetupFragment: Fragment(), AdapterView.OnItemSelectedListener {

    abstract val dataResult: Intent

    abstract val muscleGroupIDs: ArrayList<Int>

    abstract val name: String

    abstract val isSettingComplete: Boolean

    abstract fun setBatteryLevel(batteryLevel: Int)



}
