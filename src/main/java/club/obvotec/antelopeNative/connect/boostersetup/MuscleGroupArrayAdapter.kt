/*
 * Builds a spinner adapter whose entry count tells the booster type: 11 entries mean "EMS", 3 mean
 * "EMS8", any other count a generic device. Drop-down rows whose muscle group is already selected
 * in MuscleGroupsUI are greyed out and disabled, and isEnabled gives the same answer so those rows
 * can't be picked. Eight-channel positions are shifted by 11 to reach their index in the
 * selection.
 */
package club.obvotec.antelopeNative.connect.boostersetup

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import club.obvotec.antelopesdk.bluetooth.util.MuscleGroupsUI

/**
 * Uses the Array constructor, the only one that records arrayCount, so the resource array's length
 * decides the booster type; textViewResId is passed as the row layout.
 */
fun createMuscleGroupAdapterFromResource(
    context: Context,
    textArrayResId: Int,
    textViewResId: Int
): MuscleGroupArrayAdapter<CharSequence> {
    return MuscleGroupArrayAdapter(
        context,
        textViewResId,
        context.resources.getTextArray(textArrayResId)
    )
}

class MuscleGroupArrayAdapter<C>: ArrayAdapter<CharSequence> {
    private val muscleGroupsUI: MuscleGroupsUI = MuscleGroupsUI.getInstance()

    /**
     * Entry count read by getBoosterType; every constructor except the plain Array one sets 0,
     * which gives the generic type.
     */
    var arrayCount: Int

    private fun getBoosterType(): String{
        return when(arrayCount){
            EIGHT_CHANNEL_ARRAY_LENGTH -> "EMS8"
            TWO_CHANNEL_ARRAY_LENGTH -> "EMS"
            else -> "Generic Device"
        }
    }

    /**
     * The cast needs the row layout to be a TextView. Generic types get the row unchanged.
     * Example: an "EMS8" row at position 2 checks selection index 13.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = super.getDropDownView(position, convertView, parent)
        val muscleTypeTextView = view as TextView

        if(getBoosterType() == "EMS" ){
            if(muscleGroupsUI.isSelected(position)){
                muscleTypeTextView.setTextColor(Color.GRAY)
                view.setEnabled(false)
            }else{
                muscleTypeTextView.setTextColor(Color.WHITE)
                view.setEnabled(true)
            }
        }else if(getBoosterType() == "EMS8" ){
            if(muscleGroupsUI.isSelected(position + TWO_CHANNEL_ARRAY_LENGTH)){
                muscleTypeTextView.setTextColor(Color.GRAY)
                view.setEnabled(false)
            }else{
                muscleTypeTextView.setTextColor(Color.WHITE)
                view.setEnabled(true)
            }
        }
        return view
    }

    override fun isEnabled(position: Int): Boolean {
        // Generic devices get no enabled rows.
        return if(getBoosterType() == "EMS"){
            !muscleGroupsUI.isSelected(position)
        }else if(getBoosterType() == "EMS8" ){
            !muscleGroupsUI.isSelected(position + TWO_CHANNEL_ARRAY_LENGTH)
        }else
            false
    }

    constructor(context: Context, resource: Int) : super(context, resource){
        arrayCount = 0
    }
    constructor(context: Context, resource: Int, textViewResourceId: Int): super(context, resource, textViewResourceId){
        arrayCount = 0
    }
    constructor(context: Context, resource: Int, objects: Array<CharSequence>): super(context, resource, objects){
        arrayCount = objects.size
    }
    constructor(context: Context, resource: Int, textViewResourceId: Int, objects: Array<CharSequence>) : super(
        context,
        resource,
        textViewResourceId,
        objects
    ){
        arrayCount = 0
    }
    constructor(context: Context, resource: Int, objects: List<CharSequence>) : super(
        context,
        resource,
        objects
    ){
        arrayCount = 0
    }
    constructor(context: Context, resource: Int, textViewResourceId: Int, objects: List<CharSequence>) : super(
        context,
        resource,
        textViewResourceId,
        objects
    ){
        arrayCount = 0
    }

    companion object {
        /**
         * Also the offset at which eight-channel entries start in the MuscleGroupsUI selection.
         */
        const val TWO_CHANNEL_ARRAY_LENGTH  = 11
        private const val EIGHT_CHANNEL_ARRAY_LENGTH  = 3
    }
}
