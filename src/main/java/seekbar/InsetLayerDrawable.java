package seekbar;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class InsetLayerDrawable extends LayerDrawable {

	private int bandHeight = 0;

	public InsetLayerDrawable(Drawable[] layers, int bandHeight) {
		super(layers);
		this.bandHeight = bandHeight;
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		// A negative band height leaves the layer insets untouched
		if (bandHeight >= 0) {
			int nbOfLayer = getNumberOfLayers();
			int padding;
			for (int i = 0; i < nbOfLayer; i++) {
				// Height 30 with bandHeight 10 insets each layer by 10 at top and bottom.
				padding = (Math.abs(bounds.height()) - bandHeight) / 2;
				setLayerInset(i, 0, padding, 0, padding);
			}
		}
		// Called last so the new insets apply to these bounds.
		super.onBoundsChange(bounds);
	}
}
