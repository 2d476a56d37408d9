// Replaces the removed Kotlin Android Extensions synthetic accessors for layout activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import club.obvotec.antelopeNative.R
import com.google.android.material.bottomnavigation.BottomNavigationView

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.swiperefresh: SwipeRefreshLayout get() = findViewById(R.id.swiperefresh)
/**
 * list only finds the RecyclerView again on each read; its adapter and layout manager stay on the
 * view itself.
 */
val Activity.list: RecyclerView get() = findViewById(R.id.list)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
/**
 * The same name exists for activity_home; which accessor applies depends on the import, and both
 * look up the same id.
 */
val Activity.navigation: BottomNavigationView get() = findViewById(R.id.navigation)
