/*
 * Connects IntensityScreenFragment's annotated view fields to views in the inflated layout by id,
 * and routes touches on the intensity image to onIntensityImageTouch. ButterKnife.bind in the
 * fragment's onCreateView runs the constructor. unbind reverses every assignment and detaches the
 * touch listener. unbind may be called only once.
 */
package club.obvotec.antelopeNative.workout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.obvotec.antelopeNative.R;

public class IntensityScreenFragment_ViewBinding implements Unbinder {

	private IntensityScreenFragment target;

	private View originalPictureView;

	public IntensityScreenFragment_ViewBinding(final IntensityScreenFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing from the layout or has the wrong view
		// type, and puts the quoted description in the error message.
		target.touchPicture = Utils.findRequiredViewAsType(source, R.id.imageViewOverlay, "field 'touchPicture'",
				ImageView.class);
		// The intensity image is looked up once and serves both as the field and as the touch
		// source. It is kept in originalPictureView so that unbind can remove the listener.
		View intensityImage = Utils.findRequiredView(source, R.id.intensityImage,
				"field 'originalPicture' and method 'onIntensityImageTouch'");
		target.originalPicture = Utils.castView(intensityImage, R.id.intensityImage, "field 'originalPicture'",
				ImageView.class);
		originalPictureView = intensityImage;
		// The handler returns true on every path, so the image consumes each touch event it
		// receives.
		intensityImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				return target.onIntensityImageTouch(event);
			}
		});
		target.absPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_abs, "field 'absPercent'",
				TextView.class);
		target.backPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_back, "field 'backPercent'",
				TextView.class);
		target.bottomPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_bottom, "field 'bottomPercent'",
				TextView.class);
		target.calfsPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_calfs, "field 'calfsPercent'",
				TextView.class);
		target.chestPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_chest, "field 'chestPercent'",
				TextView.class);
		target.hamstringsPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_hamstring,
				"field 'hamstringsPercent'", TextView.class);
		target.quatsPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_quats, "field 'quatsPercent'",
				TextView.class);
		target.upperArmPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_upper_arm,
				"field 'upperArmPercent'", TextView.class);
		target.upperBackPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent_upper_back,
				"field 'upperBackPercent'", TextView.class);
		target.timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'timer'",
				TextView.class);
	}

	@Override
	public void unbind() {
		IntensityScreenFragment target = this.target;
		// A second unbind is rejected with an IllegalStateException rather than silently passing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is cleared before the fields are reset, so a repeated call is detected by
		// the check above.
		this.target = null;

		target.touchPicture = null;
		target.originalPicture = null;
		target.absPercent = null;
		target.backPercent = null;
		target.bottomPercent = null;
		target.calfsPercent = null;
		target.chestPercent = null;
		target.hamstringsPercent = null;
		target.quatsPercent = null;
		target.upperArmPercent = null;
		target.upperBackPercent = null;
		target.timer = null;

		// Removing the listener stops the image from keeping the fragment reachable through the
		// anonymous listener after unbinding.
		originalPictureView.setOnTouchListener(null);
		originalPictureView = null;
	}
}
