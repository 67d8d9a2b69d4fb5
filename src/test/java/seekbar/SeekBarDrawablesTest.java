/*
 * Checks how CustomSeekBarDrawable and InsetLayerDrawable restyle and position a seek bar track,
 * using Robolectric to render real pixels. Most tests build a SeekBar with no padding and no
 * thumb, install a wrapped progress drawable, lay it out 100 pixels wide and draw it into a
 * bitmap. They then read pixel colours and layer bounds. The assertBand helper expects every layer
 * to span the full width inside a vertical band, and each band height passed in is expected to be
 * centred in the bar height.
 */
package seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View.MeasureSpec;
import android.widget.SeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeekBarDrawablesTest {
	/**
	 * Red marks filled progress and blue the unfilled track; JUnit makes a new test object per
	 * test, so each test gets fresh instances.
	 */
	private final ColorDrawable filler = new ColorDrawable(Color.RED);
	private final ColorDrawable background = new ColorDrawable(Color.BLUE);

	private static SeekBar seekBar() {
		SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
		// Zero padding makes the track span all 100 pixels, so band rows and pixel columns match
		// view coordinates, and removing the thumb keeps it from painting over sampled pixels.
		bar.setPadding(0, 0, 0, 0);
		bar.setThumb(null);
		return bar;
	}

	/** Lays the bar out 100 pixels wide, sets its progress and draws it. */
	private static Bitmap layOutAndDraw(SeekBar bar, int height, int progress) {
		// Measuring and laying out first gives the progress drawable its bounds before the level
		// is set and drawing starts; the new bitmap is fully transparent, so unpainted pixels read
		// as Color.TRANSPARENT.
		bar.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		bar.layout(0, 0, 100, height);
		bar.setProgress(progress);
		Bitmap shot = Bitmap.createBitmap(100, height, Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(shot));
		return shot;
	}

	private static void assertBand(LayerDrawable layers, int top, int bottom) {
		for (int i = 0; i < layers.getNumberOfLayers(); i++) {
			assertEquals(new Rect(0, top, 100, bottom), layers.getDrawable(i).getBounds());
		}
	}

	@Test
	public void restylesSeekBarTrack() {
		SeekBar bar = seekBar();
		LayerDrawable track = (LayerDrawable) bar.getProgressDrawable();
		// A band of 40 equals the bar height, so the track fills the bar; progress 50 of the
		// default maximum 100 fills up to x = 50, leaving x = 25 red and x = 75 blue.
		bar.setProgressDrawable(new CustomSeekBarDrawable(track, filler, background, 40));
		Bitmap shot = layOutAndDraw(bar, 40, 50);
		assertEquals(Color.RED, shot.getPixel(25, 20));
		assertEquals(Color.BLUE, shot.getPixel(75, 20));
		// After wrapping, the secondary progress layer is expected to be the same object as the
		// progress layer.
		assertSame(track.findDrawableByLayerId(android.R.id.progress), track.findDrawableByLayerId(android.R.id.secondaryProgress));
	}

	@Test
	public void followsSeekBar() {
		SeekBar bar = seekBar();
		LayerDrawable track = (LayerDrawable) bar.getProgressDrawable();
		CustomSeekBarDrawable custom = new CustomSeekBarDrawable(track, filler, background, 10);
		bar.setProgressDrawable(custom);
		Bitmap shot = layOutAndDraw(bar, 40, 30);
		// A 10-pixel band in a 40-pixel bar is centred: (40 - 10) / 2 = 15, so rows 15 to 25.
		assertBand(track, 15, 25);
		// Progress 30 of 100 maps to level 30 * 10000 / 100 = 3000.
		assertEquals(3000, track.findDrawableByLayerId(android.R.id.secondaryProgress).getLevel());
		// Row 20 lies inside the band and x = 10 inside the filled 30 percent, while row 10 lies
		// above the band and stays unpainted.
		assertEquals(Color.RED, shot.getPixel(10, 20));
		assertEquals(Color.TRANSPARENT, shot.getPixel(10, 10));

		// A one-element array lets the anonymous callback raise a count that the test reads
		// afterwards.
		int[] invalidations = {0};
		custom.setCallback(new Drawable.Callback() {
			public void invalidateDrawable(Drawable who) {
				invalidations[0]++;
			}

			public void scheduleDrawable(Drawable who, Runnable what, long when) {
			}

			public void unscheduleDrawable(Drawable who, Runnable what) {
			}
		});
		custom.setState(new int[] {android.R.attr.state_pressed});
		custom.run();
		// The pressed state change plus one run call are expected to cause two invalidations in
		// total.
		assertEquals(2, invalidations[0]);
	}

	@Test
	public void takesStateListAndRewrapsWithoutNesting() {
		LayerDrawable track = new LayerDrawable(new Drawable[] {new ColorDrawable(), new ColorDrawable()});
		track.setId(0, android.R.id.background);
		track.setId(1, android.R.id.progress);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable());
		states.addState(StateSet.WILD_CARD, track);
		Drawable oldBackground = track.getDrawable(0);

		// A null background leaves that layer as it was.
		CustomSeekBarDrawable inner = new CustomSeekBarDrawable(states, filler, null, 10);
		assertSame(oldBackground, track.findDrawableByLayerId(android.R.id.background));
		Drawable progress = track.findDrawableByLayerId(android.R.id.progress);
		// The filler is expected to sit inside a ClipDrawable that now fills the progress layer.
		assertSame(filler, ((ClipDrawable) progress).getDrawable());

		// A null filler leaves the progress layer as it was.
		CustomSeekBarDrawable outer = new CustomSeekBarDrawable(inner, null, background, 20);
		assertSame(progress, track.findDrawableByLayerId(android.R.id.progress));
		assertSame(background, track.findDrawableByLayerId(android.R.id.background));
		outer.setBounds(0, 0, 100, 40);
		outer.setLevel(2500);
		// The outer 20-pixel band decides the shared track's bounds: (40 - 20) / 2 = 10, so rows
		// 10 to 30, and level 2500 reaches the progress layer unchanged.
		assertBand(track, 10, 30);
		assertEquals(2500, progress.getLevel());
	}

	@Test
	public void drawsNothingWithoutLayerList() {
		SeekBar bar = seekBar();
		bar.setProgressDrawable(new CustomSeekBarDrawable(new ColorDrawable(Color.GREEN), filler, background, 10));
		// A plain ColorDrawable has no layers to restyle, and the bar is expected to paint
		// nothing, not even green.
		assertEquals(Color.TRANSPARENT, layOutAndDraw(bar, 40, 50).getPixel(25, 20));
	}

	@Test
	public void insetLayerDrawableCentresLayersInSeekBar() {
		SeekBar bar = seekBar();
		InsetLayerDrawable track = new InsetLayerDrawable(new Drawable[] {background, filler}, 10);
		bar.setProgressDrawable(track);
		layOutAndDraw(bar, 30, 0);
		// Height 30 with band 10 gives (30 - 10) / 2 = 10, so rows 10 to 20, even at progress 0.
		assertBand(track, 10, 20);
	}

	@Test
	public void negativeBandHeightKeepsLayerInsets() {
		InsetLayerDrawable layers = new InsetLayerDrawable(new Drawable[] {background}, -1);
		// With band height -1, the layer's own 3-pixel top and bottom insets set its bounds,
		// giving rows 3 to 27 of 30.
		layers.setLayerInset(0, 0, 3, 0, 3);
		layers.setBounds(0, 0, 100, 30);
		assertBand(layers, 3, 27);
	}
}
