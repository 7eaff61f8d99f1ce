/*
 * Draws an interactive crop frame over an image view and turns touch drags into changes of the
 * crop rectangle. The crop lives in image coordinates in imageCropRect and is mapped through a
 * copy of the image matrix into view coordinates in cropRect, which drawing and hit-testing use.
 * init must run first; a caller then asks getHandleAt which edge or region a touch hit and feeds
 * drag deltas to moveByHandle, which either shifts the frame through moveBy or resizes it through
 * growByHandle, both kept inside limitRect. getRect reports the result in whole image pixels.
 */
package com.ralbemex.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huishuakapa6.credit.R;

public class CropOverlay {
	/**
	 * Only affects drawing: the grow indicator is shown when the mode is Grow and the crop is a
	 * circle.
	 */
	enum CropMode {
		None, Move, Grow
	};

	private CropMode mode = CropMode.None;

	/**
	 * Crop in image coordinates. init stores the caller's RectF itself, not a copy, and moves and
	 * resizes change it in place.
	 */
	RectF imageCropRect;
	/**
	 * Area the crop may not leave, in the same image coordinates, copied from imageRect in init.
	 */
	private RectF limitRect; // 限制区域
	/**
	 * imageCropRect mapped through imageMatrix and rounded; recomputed after every move or resize
	 * and by updateDisplayRect.
	 */
	Rect cropRect;
	/**
	 * Copy of the image-to-view matrix taken in init, so later changes to the caller's matrix are
	 * not seen here until this field is updated and updateDisplayRect runs.
	 */
	Matrix imageMatrix;
	/**
	 * When set, draw returns at once and nothing is painted.
	 */
	boolean hidden;
	/**
	 * Chooses highlightPaint instead of dimPaint for the shade outside the crop.
	 */
	boolean highlighted;
	/**
	 * init forces this on for circles; resizing then keeps aspectRatio.
	 */
	private boolean fixedAspect = false; // 固定比例
	private boolean circle = false;
	private final Paint highlightPaint = new Paint();

	private final Paint dimPaint = new Paint();

	private final Paint borderPaint = new Paint();

	/**
	 * Width divided by height of the default rect at init, e.g. 400 by 200 gives 2.
	 */
	private float aspectRatio; // 宽高比

	View view;

	private Drawable leftRightHandle;
	private Drawable topBottomHandle;
	private Drawable topLeftCorner;
	private Drawable bottomLeftCorner;
	private Drawable topRightCorner;
	private Drawable bottomRightCorner;
	private Drawable growIndicator;

	public CropOverlay(View view) {
		this.view = view;
	}

	/**
	 * Called from init; draw uses every one of these drawables, so they must be loaded before the
	 * first draw.
	 */
	private void loadDrawables() {
		Resources r = view.getResources();
		leftRightHandle = r.getDrawable(R.drawable.camera_crop_width);
		topBottomHandle = r.getDrawable(R.drawable.camera_crop_height);
		topLeftCorner = r.getDrawable(R.drawable.camera_crop_zs);
		bottomLeftCorner = r.getDrawable(R.drawable.camera_crop_zx);
		topRightCorner = r.getDrawable(R.drawable.camera_crop_ys);
		bottomRightCorner = r.getDrawable(R.drawable.camera_crop_yx);
		growIndicator = r.getDrawable(R.drawable.indicator_autocrop);

	}

	public boolean getHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Shades the view outside the crop shape, outlines the shape with a dashed stroke, then places
	 * edge and corner handles around cropRect.
	 */
	protected void draw(Canvas canvas) {
		if (hidden)
			return;

		canvas.save();
		final Path path = new Path();
		// Dashes of 10 px on and 10 px off, with a phase of 1.
		final DashPathEffect dashPathEffect = new DashPathEffect(new float[]{
				10, 10
		}, 1);
		borderPaint.setPathEffect(dashPathEffect);
		final Rect viewDrawingRect = new Rect();
		view.getDrawingRect(viewDrawingRect);
		// A circle uses the crop width as its diameter and is centred in cropRect; the height only
		// sets the vertical centre.
		if (circle) {
			float width = cropRect.width();
			float height = cropRect.height();
			path.addCircle(cropRect.left + width / 2F, cropRect.top + height / 2F, width / 2F, Path.Direction.CW);
			borderPaint.setColor(0xffef04d6);
		} else {
			path.addRect(new RectF(cropRect), Path.Direction.CW);
			borderPaint.setColor(Color.WHITE);
		}

		// The DIFFERENCE clip leaves only the area outside the crop shape paintable, so the fill
		// darkens the surroundings and the crop stays clear. restore lifts the clip before the
		// border and handles are drawn, so they are not cut off.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(viewDrawingRect, getHighlighted() ? highlightPaint : dimPaint);
		canvas.restore();

		canvas.drawPath(path, borderPaint);

		// Puts the indicator on the circle 45 degrees up and to the right of the centre. The
		// offset is radius times cos 45°, so a 200 px wide crop has radius 100 and offset 71, and
		// the drawable is centred on that point.
		if (mode == CropMode.Grow && circle) {
			int width = growIndicator.getIntrinsicWidth();
			int height = growIndicator.getIntrinsicHeight();
			int offset = (int) Math.round(Math.cos(Math.PI / 4F) * (cropRect.width() / 2.0));
			int tx = cropRect.left + cropRect.width() / 2 + offset - width / 2;
			int ty = cropRect.top + cropRect.height() / 2 - offset - height / 2;
			growIndicator.setBounds(tx, ty, tx + growIndicator.getIntrinsicWidth(), ty + growIndicator.getIntrinsicHeight());
			growIndicator.draw(canvas);
		}

		// drawDragIndicators
		int left = cropRect.left;
		int right = cropRect.right;
		int top = cropRect.top;
		int bottom = cropRect.bottom;
		// Side handles sit just outside the left and right edges, centred on yMiddle.
		int sideHandleWidth = leftRightHandle.getIntrinsicWidth();
		int sideHandleHalfHeight;
		// Handle length is capped at the crop side, so a 60 px handle on a 40 px tall crop gets
		// sideHandleHalfHeight 20.
		if (leftRightHandle.getIntrinsicHeight() > (bottom - top)) {
			sideHandleHalfHeight = (bottom - top) / 2;
		} else {
			sideHandleHalfHeight = leftRightHandle.getIntrinsicHeight() / 2;
		}
		// Top and bottom handles are capped by the crop width in the same way and sit just outside
		// those edges.
		int edgeHandleHeight = topBottomHandle.getIntrinsicHeight();
		int edgeHandleHalfWidth;
		if (topBottomHandle.getIntrinsicWidth() > (right - left)) {
			edgeHandleHalfWidth = (right - left) / 2;
		} else {
			edgeHandleHalfWidth = topBottomHandle.getIntrinsicWidth() / 2;
		}
		int cornerwidth = bottomLeftCorner.getIntrinsicWidth();
		int cornerheight = bottomLeftCorner.getIntrinsicHeight();

		int xMiddle = cropRect.left + (cropRect.right - cropRect.left) / 2;
		int yMiddle = cropRect.top + (cropRect.bottom - cropRect.top) / 2;
		leftRightHandle.setBounds(left - sideHandleWidth, yMiddle - sideHandleHalfHeight, left, yMiddle + sideHandleHalfHeight);
		leftRightHandle.draw(canvas);
		leftRightHandle.setBounds(right, yMiddle - sideHandleHalfHeight, right + sideHandleWidth, yMiddle + sideHandleHalfHeight);
		leftRightHandle.draw(canvas);
		topBottomHandle.setBounds(xMiddle - edgeHandleHalfWidth, top - edgeHandleHeight, xMiddle + edgeHandleHalfWidth, top);
		topBottomHandle.draw(canvas);
		topBottomHandle.setBounds(xMiddle - edgeHandleHalfWidth, bottom, xMiddle + edgeHandleHalfWidth, bottom + edgeHandleHeight);
		topBottomHandle.draw(canvas);
		// Corners are pushed outward by sideHandleWidth on both axes, even vertically.
		topLeftCorner.setBounds(left - sideHandleWidth, top - sideHandleWidth, left + cornerwidth - sideHandleWidth, top + cornerheight - sideHandleWidth);
		topLeftCorner.draw(canvas);
		bottomLeftCorner.setBounds(left - sideHandleWidth, bottom - cornerheight + sideHandleWidth, left + cornerwidth - sideHandleWidth, bottom + sideHandleWidth);
		bottomLeftCorner.draw(canvas);
		topRightCorner.setBounds(right - cornerwidth + sideHandleWidth, top - sideHandleWidth, right + sideHandleWidth, top + cornerheight - sideHandleWidth);
		topRightCorner.draw(canvas);
		bottomRightCorner.setBounds(right - cornerwidth + sideHandleWidth, bottom - cornerheight + sideHandleWidth, right + sideHandleWidth, bottom + sideHandleWidth);
		bottomRightCorner.draw(canvas);
	}

	/**
	 * Repaints only when the mode actually changes.
	 */
	public void setMode(CropMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/**
	 * Hit-tests a touch in view coordinates with a 40 px tolerance and returns a bit mask: 1
	 * outside, 2 left, 4 right, 8 top, 16 bottom, 32 inside (move).
	 */
	public int getHandleAt(float x, float y) {
		int handle = 32;
		int sensitivity = 40;
		Rect insideHighlightRect = computeDisplayRect();
		// A touch within 40 px of the circle's radius counts as an edge, and the larger of dx and
		// dy picks which one. For radius 100 and a touch at dx 10, dy -90, dist is 90, |90-100| is
		// 10, and dy dominates and is negative, giving 8. Circle edge codes lack bit 1.
		if (circle) {
			float dx = x - insideHighlightRect.centerX();
			float dy = y - insideHighlightRect.centerY();
			int dist = (int) Math.sqrt(dx * dx + dy * dy);

			int radius = (cropRect.width()) / 2;
			if (Math.abs(dist - radius) <= sensitivity) {
				if (Math.abs(dy) > Math.abs(dx)) {
					// top or bottom
					handle = dy < 0 ? 8 : 16;
				} else {
					// left or right
					handle = dx < 0 ? 2 : 4;
				}
			} else if (dist < radius) {
				handle = 32;
			} else {
				handle = 1;
			}
		} else {
			// These checks limit edge hits to the edge's own span, widened by the tolerance, so a
			// touch far along the extended line of an edge is not an edge hit.
			boolean verticalCheck = (y >= (insideHighlightRect.top - sensitivity) && y < (insideHighlightRect.bottom + sensitivity));
			boolean horizCheck = (x >= (insideHighlightRect.left - sensitivity) && x < (insideHighlightRect.right + sensitivity));
			// Starts from 1 and ORs in each nearby edge; near the top-left corner the result is
			// 1|2|8 = 11.
			handle = 1;
			if ((Math.abs(insideHighlightRect.left - x) < sensitivity) && verticalCheck) {
				handle |= 2;
			}
			if ((Math.abs(insideHighlightRect.right - x) < sensitivity) && verticalCheck) {
				handle |= 4;
			}
			if ((Math.abs(insideHighlightRect.top - y) < sensitivity) && horizCheck) {
				handle |= 8;
			}
			if ((Math.abs(insideHighlightRect.bottom - y) < sensitivity) && horizCheck) {
				handle |= 16;
			}

			// With no edge hit, a point inside the rect means move (32); otherwise 1 means
			// outside.
			if (handle == 1 && insideHighlightRect.contains((int) x, (int) y))
				handle = 32;
		}

		return handle;
	}

	/**
	 * Scales a view-space drag into image space by the ratio of image crop size to displayed size;
	 * a 400 px wide crop shown 200 px wide doubles dx.
	 */
	void moveByHandle(int handle, float dx, float dy) {
		Rect r = computeDisplayRect();

		if (handle == 1) {
			return;
		}
		if (handle == 32) {
			// Convert screen-based delta into original image space based delta
			float xDelta = imageCropRect.width() / (float) r.width() * dx;
			float yDelta = imageCropRect.height() / (float) r.height() * dy;
			moveBy(xDelta, yDelta);
		} else {
			// Zeroes the axis the grabbed edges do not control, so dragging only the left edge
			// ignores vertical motion.
			if ((handle & (8 | 16)) == 0) {
				dy = 0;
			}
			if ((handle & (2 | 4)) == 0) {
				dx = 0;
			}

			// Left and top edges grow when dragged toward smaller coordinates, so their deltas are
			// negated. Dragging the left edge 10 px left at the 2:1 scale gives dx -10 and xDelta
			// +20, and growByHandle moves the left edge out by 20.
			int xSign = (handle & 2) != 0 ? -1 : 1;
			int ySign = (handle & 8) != 0 ? -1 : 1;
			float xDelta = xSign * (dx * (imageCropRect.width() / (float) r.width()));
			float yDelta = ySign * (dy * (imageCropRect.height() / (float) r.height()));
			growByHandle(xDelta, yDelta, handle);
		}
	}

	/**
	 * Shifts the crop by an image-space delta, then pushes it right or down if it crossed the left
	 * or top limit, then left or up if it crossed the right or bottom limit. With a left limit of
	 * 0 and a crop left of -15, the second offset adds 15.
	 */
	void moveBy(float dx, float dy) {
		// Put the old display rect in the invalidation region
		Rect invalRect = new Rect(cropRect);

		imageCropRect.offset(dx, dy);
		imageCropRect.offset(Math.max(0, limitRect.left - imageCropRect.left), Math.max(0, limitRect.top - imageCropRect.top));
		imageCropRect.offset(Math.min(0, limitRect.right - imageCropRect.right), Math.min(0, limitRect.bottom - imageCropRect.bottom));
		cropRect = computeDisplayRect();

		invalRect.union(cropRect);
		invalRect.inset(-10, -10);

		view.invalidate();
	}

	/**
	 * xDelta and yDelta are image-space growth amounts, positive for larger; the dragged edges
	 * move by them.
	 */
	void growByHandle(float xDelta, float yDelta, int handle) {
		// User is messing with the width/height of the rectangle here ...
		if (fixedAspect) {
			if (xDelta != 0) {
				yDelta = xDelta / aspectRatio;
			} else if (yDelta != 0) {
				xDelta = yDelta * aspectRatio;
			}
		}

		// Stay with the outer bounds of the allowed size
		RectF r = new RectF(imageCropRect);
		// Caps growth so that twice the delta still fits the limit: with a limit width of 1000, a
		// crop width of 900 and an xDelta of 80, 1060 > 1000, so xDelta becomes 50. A fixed aspect
		// makes the other delta follow.
		if (xDelta > 0 && r.width() + 2 * xDelta > limitRect.width()) {
			xDelta = (limitRect.width() - r.width()) / 2;
			if (fixedAspect)
				yDelta = xDelta / aspectRatio;
		}
		if (yDelta > 0 && r.height() + 2 * yDelta > limitRect.height()) {
			yDelta = (limitRect.height() - r.height()) / 2;
			if (fixedAspect)
				xDelta = yDelta * aspectRatio;
		}

		// Move the dragged edges by the delta
		switch (handle | 1) {
			case 3:
				r.set(imageCropRect.left - xDelta, imageCropRect.top - yDelta / 2, imageCropRect.right, imageCropRect.bottom + yDelta / 2);
				break;
			case 9:
				r.set(imageCropRect.left - xDelta / 2, imageCropRect.top - yDelta, imageCropRect.right + xDelta / 2, imageCropRect.bottom);
				break;
			case 5:
				r.set(imageCropRect.left, imageCropRect.top - yDelta / 2, imageCropRect.right + xDelta, imageCropRect.bottom + yDelta / 2);
				break;
			case 17:
				r.set(imageCropRect.left - xDelta / 2, imageCropRect.top, imageCropRect.right + xDelta / 2, imageCropRect.bottom + yDelta);
				break;
			case 21:
				r.set(imageCropRect.left, imageCropRect.top, imageCropRect.right + xDelta, imageCropRect.bottom + yDelta);
				break;
			case 13:
				r.set(imageCropRect.left, imageCropRect.top - yDelta, imageCropRect.right + xDelta, imageCropRect.bottom);
				break;
			case 11:
				r.set(imageCropRect.left - xDelta, imageCropRect.top - yDelta, imageCropRect.right, imageCropRect.bottom);
				break;
			case 19:
				r.set(imageCropRect.left - xDelta, imageCropRect.top, imageCropRect.right, imageCropRect.bottom + yDelta);
				break;
		}

		// A width under 25 is widened evenly, e.g. 20 gains 2.5 per side. With a fixed aspect the
		// height minimum becomes 25 / aspectRatio, 12.5 for a 2:1 crop.
		float min_size = 25; // 选择框最小边长
		if (r.width() < min_size) {
			r.inset(-(min_size - r.width()) / 2F, 0);
		}
		if (fixedAspect) {
			min_size = 25 / aspectRatio;
		}
		if (r.height() < min_size) {
			r.inset(0, -(min_size - r.height()) / 2F);
		}

		// Put the cropping rectangle inside image rectangle
		if (r.left < limitRect.left) {
			r.offset(limitRect.left - r.left, 0);
		} else if (r.right > limitRect.right) {
			r.offset(-(r.right - limitRect.right), 0);
		}
		if (r.top < limitRect.top) {
			r.offset(0, limitRect.top - r.top);
		} else if (r.bottom > limitRect.bottom) {
			r.offset(0, -(r.bottom - limitRect.bottom));
		}

		imageCropRect.set(r);
		cropRect = computeDisplayRect();
		view.invalidate();
	}

	/**
	 * Returns image coordinates cast to int, which drops any fractional part.
	 */
	public Rect getRect() {
		return new Rect((int) imageCropRect.left, (int) imageCropRect.top, (int) imageCropRect.right, (int) imageCropRect.bottom);
	}

	/**
	 * Maps the image-space crop through imageMatrix into view space and rounds each edge to the
	 * nearest pixel.
	 */
	private Rect computeDisplayRect() {
		RectF displayRect = new RectF(imageCropRect.left, imageCropRect.top, imageCropRect.right, imageCropRect.bottom);
		imageMatrix.mapRect(displayRect);
		return new Rect(Math.round(displayRect.left), Math
				.round(displayRect.top), Math.round(displayRect.right), Math.round(displayRect.bottom));
	}

	/**
	 * Call after imageMatrix changes so that drawing and hit-testing use the new mapping.
	 */
	public void updateDisplayRect() {
		cropRect = computeDisplayRect();
	}

	/**
	 * A circle always forces a fixed aspect. init sets the matrix, rects and paints and loads the
	 * drawables, so it must run before draw, getHandleAt or any move.
	 */
	public void init(Matrix imageMatrix, Rect imageRect, RectF defaultRect, boolean circle, boolean fixed) {
		fixed = circle || fixed;
		this.imageMatrix = new Matrix(imageMatrix);
		imageCropRect = defaultRect;
		limitRect = new RectF(imageRect);
		this.fixedAspect = fixed;
		this.circle = circle;
		aspectRatio = imageCropRect.width() / imageCropRect.height();
		cropRect = computeDisplayRect();

		// Both shade paints get the same translucent grey; the border is a 2 px anti-aliased
		// stroke.
		highlightPaint.setARGB(125, 50, 50, 50);
		dimPaint.setARGB(125, 50, 50, 50);
		borderPaint.setStrokeWidth(2.0f);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);

		mode = CropMode.None;
		loadDrawables();
	}
}
