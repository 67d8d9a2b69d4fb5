package seekbar;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class InsetLayerDrawable extends LayerDrawable {

	private int insetOffset = 0;

	public InsetLayerDrawable(Drawable[] layers, int offset) {
		super(layers);
		insetOffset = offset;
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		// A negative offset leaves the layer insets untouched
		if (insetOffset >= 0) {
			int nbOfLayer = getNumberOfLayers();
			int padding;
			for (int i = 0; i < nbOfLayer; i++) {
				// Height 30 with offset 10 insets each layer by 10 at top and bottom.
				padding = (Math.abs(bounds.height()) - insetOffset) / 2;
				setLayerInset(i, 0, padding, 0, padding);
			}
		}
		// Called last so the new insets apply to these bounds.
		super.onBoundsChange(bounds);
	}
}
