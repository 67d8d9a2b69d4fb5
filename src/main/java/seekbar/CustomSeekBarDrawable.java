/*
 * Wraps a seek bar's progress drawable and swaps the caller's fill and background drawables into
 * its layers, drawing them as a band of fixed height centred vertically in the bounds. The
 * constructor finds a LayerDrawable in one of three ways: the drawable itself, another wrapper's
 * layers, or the first LayerDrawable child of a state list. Level changes, bounds changes and
 * drawing are then passed on to it. When no LayerDrawable is found, the wrapper draws nothing.
 */
package seekbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

/**
 * Because run only invalidates, an instance can be posted as a Runnable to schedule a redraw.
 */
public class CustomSeekBarDrawable extends Drawable implements Runnable {
	private static final String TAG = "CustomSeekBarDrawable";
	/**
	 * Null when the constructor found no LayerDrawable; otherwise always a LayerDrawable, which
	 * the cast in onBoundsChange relies on.
	 */
	private Drawable layers;
	private int bandHeight = 0;

	public CustomSeekBarDrawable(Drawable d, Drawable filler, Drawable background, int bandHeight) {
		LayerDrawable pbLayerDrawable;

		this.bandHeight = bandHeight;

		if (d instanceof LayerDrawable) {
			pbLayerDrawable = (LayerDrawable) d;
		} else if (d instanceof CustomSeekBarDrawable) {
			// If the wrapped instance had no layers, this yields null and the constructor returns
			// early.
			pbLayerDrawable = (LayerDrawable) ((CustomSeekBarDrawable) d).layers;
		} else if (d instanceof StateListDrawable) {
			// The state list's children are reached through its constant state.
			DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState) d.getConstantState();
			Drawable[] drawables = containerState.getChildren();
			if (drawables != null && drawables.length > 0) {
				pbLayerDrawable = null;
				for (int i = 0; i < drawables.length; i++) {
					if (drawables[i] instanceof LayerDrawable) {
						pbLayerDrawable = (LayerDrawable) drawables[i];
						break;
					}
				}
			} else {
				pbLayerDrawable = null;
			}
		} else {
			pbLayerDrawable = null;
		}

		if (pbLayerDrawable == null) {
			return; //Do not continue if the user supplied a bad LayerDrawable
		}

		layers = pbLayerDrawable;

		if (filler != null) {
			Drawable fillerProgLayer = pbLayerDrawable.findDrawableByLayerId(android.R.id.progress);
			Rect fillerProgLayerBounds = fillerProgLayer.getBounds();

			// Left gravity with horizontal clipping reveals the filler from the left edge, so
			// level 5000 out of 10000 shows its left half.
			ClipDrawable fillerProgress = new ClipDrawable(filler, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			// The clip takes the bounds of the progress layer it replaces.
			fillerProgress.setBounds(fillerProgLayerBounds);
			pbLayerDrawable.setDrawableByLayerId(android.R.id.progress, fillerProgress);
			pbLayerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, fillerProgress);
		}

		if (background != null) {
			Drawable progressBackgroundDrawable = pbLayerDrawable.findDrawableByLayerId(android.R.id.background);
			background.setBounds(progressBackgroundDrawable.getBounds());
			pbLayerDrawable.setDrawableByLayerId(android.R.id.background, background);
		}
	}

	@Override
	public boolean onStateChange(int[] state) {
		invalidateSelf();
		return false;
	}

	@Override
	public boolean isStateful() {
		// Returning true makes the view pass state changes on to onStateChange.
		return true;
	}

	@Override
	public boolean onLevelChange(int level) {
		// Reports whether the layers changed appearance, and false when there are none.
		return layers != null && layers.setLevel(level);
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		if (layers == null) {
			return; // No LayerDrawable was found, so there is nothing to lay out
		}
		LayerDrawable pbLayerDrawable = (LayerDrawable) layers;
		int nbOfLayer = pbLayerDrawable.getNumberOfLayers();
		// Inset every layer so it is vertically centred with the configured height
		for (int i = 0; i < nbOfLayer; i++) {
			// Height 40 with bandHeight 10 gives insets of 15, leaving a 10-pixel band.
			int padding = (Math.abs(bounds.height()) - bandHeight) / 2;
			pbLayerDrawable.setLayerInset(i, 0, padding, 0, padding);
		}
		// The insets are set first so the layers are laid out with them.
		layers.setBounds(bounds);
	}

	@Override
	public void draw(Canvas canvas) {
		if (layers != null) {
			layers.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void run() {
		invalidateSelf();
	}
}
