/*
 * A Gallery that draws its children as a cover flow: each child is rotated about its vertical axis
 * and set back in depth according to its distance from the gallery's center. Flings at either end
 * of the banner list wrap to the other end. The center is cached in onSizeChanged and read by
 * getChildStaticTransformation, which hands the Camera work to transformImageBitmap.
 */
package com.solmevex.tamil_christian_songs.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solmevex.tamil_christian_songs.Constants;
import com.solmevex.tamil_christian_songs.HomeFragment;

public class CoverFlow extends Gallery {
	private Camera mCamera = new Camera();
	private int mCoveflowCenter;
	/**
	 * Wraparound flags: one fling at an end arms a flag, and a second consecutive fling there
	 * performs the jump.
	 */
	public boolean bGotoLastItem = false;
	public boolean bGotoFirstItem = false;

	public CoverFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	private int mMaxRotationAngle = 1;

	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	private int mMaxZoom = -100;

	public int getMaxZoom() {
		return mMaxZoom;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returns false without calling super.onFling, so the Gallery's own fling scroll never
		// runs. A leftward fling on the last banner arms bGotoFirstItem and a second one selects
		// item 0. A rightward fling on item 0 moves cover_position to the last index and arms or
		// fires the jump to it the same way.
		if (Constants.banner_Data != null) {
			if (velocityX < 0.0
					&& HomeFragment.cover_position == Constants.banner_Data.length - 1) {
				if (bGotoFirstItem) {
					HomeFragment.coverFlow.setSelection(0);
					bGotoFirstItem = false;
				} else {
					bGotoFirstItem = true;
				}
			}

			else {
				bGotoFirstItem = false;
			}
			if (velocityX > 0.0 && HomeFragment.cover_position == 0) {
				HomeFragment.cover_position = Constants.banner_Data.length - 1;
				bGotoFirstItem = true;
				if (bGotoLastItem) {
					HomeFragment.coverFlow
							.setSelection(Constants.banner_Data.length - 1);
					bGotoLastItem = false;
				} else {
					bGotoLastItem = true;
				}
			}
		}
		return false;
	}

	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == mCoveflowCenter) {
			transformImageBitmap((ImageView) child, t, 0);
		} else {
			// The angle scales with the offset measured in child widths. Example: max 60, center
			// 240, child center 180, width 120 gives (60/120)*60 = 30. Two widths away would give
			// 120, which is clamped to 60.
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle
						: mMaxRotationAngle;
			}
			transformImageBitmap((ImageView) child, t, rotationAngle);
		}

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// mCoveflowCenter is 0 until the first size change, so transforms before layout measure
		// from the left edge.
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void transformImageBitmap(ImageView child, Transformation t,
			int rotationAngle) {
		// save and restore leave the shared Camera unchanged between children.
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);

		// Every child starts 100 units deeper, and children short of the maximum angle add
		// mMaxZoom + 1.5 × angle. With mMaxZoom -100 the centered child ends at depth 0, and a
		// child at 30 degrees (max 60) ends at 100 - 55 = 45.
		mCamera.translate(0.0f, 0.0f, 100.0f);

		// As the angle of the view gets less, zoom in
		if (rotation < mMaxRotationAngle) {
			float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}

		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Shifting the pivot to the image center and back makes the rotation turn about the
		// center. This reads layout params, so they must hold real pixel sizes.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}

}
