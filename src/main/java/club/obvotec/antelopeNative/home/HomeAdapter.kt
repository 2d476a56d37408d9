/*
 * Shows a fixed list of ExerciseAdapterModel rows in a RecyclerView. onCreateViewHolder inflates
 * the row layout, and each ViewHolder looks up its four TextViews once. onBindViewHolder then
 * copies the strings of the item at that position into them. The adapter keeps the list it is
 * given and has no method to replace it, so new data needs a new adapter.
 */
package club.obvotec.antelopeNative.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import club.obvotec.antelopeNative.R

import kotlinx.android.extensions.LayoutContainer

class HomeAdapter(private val myDataset: List<ExerciseAdapterModel>) :
    RecyclerView.Adapter<HomeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attach false gives the row the parent's layout params and leaves
        // adding the view to the RecyclerView.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_exercise_home, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(myDataset[position])
    }

    override fun getItemCount() = myDataset.size

    /**
     * LayoutContainer requires the containerView property, which is overridden below with the
     * inflated row.
     */
    class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        override val containerView = containerView
        /**
         * Looking the views up once per holder avoids a findViewById search on every bind of a
         * recycled row.
         */
        private val tvName = containerView.findViewById<TextView>(R.id.tv_name_exercise)
        private val tvDuration = containerView.findViewById<TextView>(R.id.tv_duration_exercise)
        private val tvDate = containerView.findViewById<TextView>(R.id.tv_date_exercise)
        private val tvHighIntensity =
            containerView.findViewById<TextView>(R.id.tv_highest_intensity_exercise)

        fun bindView(historicAdapterModel: ExerciseAdapterModel) {
            tvName.text = historicAdapterModel.exerciseName
            tvDuration.text = historicAdapterModel.duration
            tvDate.text = historicAdapterModel.date
            tvHighIntensity.text = historicAdapterModel.highestIntensity
        }
    }
}
