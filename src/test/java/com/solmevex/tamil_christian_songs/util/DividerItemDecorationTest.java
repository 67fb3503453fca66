/*
 * Tests DividerItemDecoration on a real RecyclerView drawn with native graphics. A helper builds a
 * fixed list with the decoration, lays it out at 100 x 100 and draws it into a bitmap. The tests
 * then read child offsets, which show the gap the decoration reserves, and pixel colors, which
 * show where the divider is painted.
 */
package com.solmevex.tamil_christian_songs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A caller's RecyclerView with the divider: the theme's list divider is 1 px at this density. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DividerItemDecorationTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Three 20 x 20 items in a 100 x 100 list, laid out and drawn into a bitmap. */
	private RecyclerView list(int orientation, Bitmap into) {
		RecyclerView rv = new RecyclerView(context);
		rv.setLayoutManager(new LinearLayoutManager(context, orientation, false));
		rv.addItemDecoration(new DividerItemDecoration(context, orientation));
		rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				View item = new View(context);
				item.setLayoutParams(new RecyclerView.LayoutParams(20, 20));
				return new RecyclerView.ViewHolder(item) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return 3;
			}
		});
		// EXACTLY specs fix the list at 100 x 100 whatever the items want; layout must run before
		// draw so children exist at their final positions.
		rv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 100, 100);
		// Drawing runs the decoration's painting pass over the laid-out children into the bitmap.
		rv.draw(new Canvas(into));
		return rv;
	}

	@Test
	public void verticalListHasADividerBelowEachItem() {
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		RecyclerView rv = list(DividerItemDecoration.VERTICAL_LIST, drawn);
		// Item 0 covers rows 0 to 19 and a 1 px divider follows it, so item 1 starts at 21; item 2
		// starts at 21 + 20 + 1 = 42.
		assertEquals(21, rv.getChildAt(1).getTop());
		assertEquals(42, rv.getChildAt(2).getTop());
		// Rows 20 and 41 are the divider gaps and must be painted. Row 30 is inside item 1, a
		// plain View that draws nothing, so it stays fully transparent 0.
		assertNotEquals(0, drawn.getPixel(50, 20));
		assertNotEquals(0, drawn.getPixel(50, 41));
		assertEquals(0, drawn.getPixel(50, 30));
	}

	@Test
	public void horizontalListHasADividerRightOfEachItem() {
		Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		RecyclerView rv = list(DividerItemDecoration.HORIZONTAL_LIST, drawn);
		// Same arithmetic on the x axis: item 0 spans columns 0 to 19, and column 20 is the
		// divider.
		assertEquals(21, rv.getChildAt(1).getLeft());
		assertNotEquals(0, drawn.getPixel(20, 50));
		assertEquals(0, drawn.getPixel(30, 50));
	}

	@Test
	public void anotherOrientationThrows() {
		// The constructor checks the orientation itself, and the value 2 must be refused with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new DividerItemDecoration(context, 2));
	}
}
