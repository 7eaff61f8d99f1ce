/*
 * Draws a line chart of up to two numeric series over comma-separated x labels. setData parses the
 * three strings, finds one min and max across the series, builds five percentage y labels and
 * requests a redraw. onDraw draws the axes, ticks, labels and dashed grid from those lists and
 * maps each value linearly between the bottom axis (min) and the top row (max). Field sizes are in
 * dp and are converted to pixels on each draw.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralbemex.util.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class P2PRunChartView extends View {
	
	private Context context;
	private Paint paint;
	private int textSize = 10;
	private int leftMargin = 38;
	private int rowHeight = 25;
	private int labelOffset = 20;
	private float barStep = 0;
	private int tickLength = 5;
	private ArrayList<String> yLabels = new ArrayList<String>();
	private ArrayList<String> xLabels = new ArrayList<String>();
	private ArrayList<Float> series1 = new ArrayList<Float>();
	private ArrayList<Float> series2 = new ArrayList<Float>();
	private float maxValue = 0;
	private float minValue = 0;
	private DecimalFormat dformat = new DecimalFormat("#.###");
	
	public P2PRunChartView(Context context) {
		super(context);
		init(context);
	}

	public P2PRunChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public P2PRunChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the spacing between x ticks: the width to the right of the y axis is split into
		// xLabels.size() steps. For example, 1000 px wide with a 76 px axis offset (38 dp at
		// density 2) and 7 labels gives 924/14 = 66 px, so ticks sit 132 px apart.
		barStep = ((float)getWidth() - Utility.dipToPx(context, leftMargin))/(xLabels.size()*2.0f);
		paint.setColor(Color.parseColor("#616161"));
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Utility.dipToPx(context, textSize));
		paint.setStyle(Paint.Style.STROKE);
		float startX = Utility.dipToPx(context, leftMargin);
		float startY = Utility.dipToPx(context, rowHeight);
		float endX = Utility.dipToPx(context, leftMargin);
		// The y axis runs from the first row to the last label's row, so with five labels the top
		// label sits at one row and the lowest at five rows, which is the bottom axis.
		float endY = Utility.dipToPx(context, rowHeight*yLabels.size());
		canvas.drawLine(startX, startY, endX, endY, paint);
		float leftLinesEndX = Utility.dipToPx(context, leftMargin - tickLength);
		
		for (int i = 0; i < yLabels.size(); i++) {
			paint.setStyle(Paint.Style.FILL);
			float linesEndY = Utility.dipToPx(context, rowHeight * (i + 1));
			canvas.drawLine(startX, linesEndY, leftLinesEndX, linesEndY, paint);
			float leftLinesMidY = Utility.dipToPx(context, rowHeight * (i + 0.5f));
			float leftLinesMidX = Utility.dipToPx(context, leftMargin - tickLength/2);
			// Half-row minor ticks are drawn only between labels, so none sits above the top
			// label.
			if (i > 0) {
				canvas.drawLine(startX, leftLinesMidY, leftLinesMidX, leftLinesMidY, paint);
			}
			float textX = startX/2.0f;
			float textY = Utility.dipToPx(context, textSize)/2.0f + linesEndY;
			canvas.drawText(yLabels.get(i), textX, textY, paint);
			paint.setStyle(Paint.Style.STROKE);
			// Dashed gridline for this row; the effect is cleared afterwards so later lines stay
			// solid.
			DashPathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
			paint.setPathEffect(effects);
			Path path = new Path();  
			path.moveTo(startX,linesEndY);  
			path.lineTo(getWidth(),linesEndY);
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
		}
		canvas.drawLine(endX, endY, getWidth(), endY, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < xLabels.size(); i++) {
			// Tick i sits 2*barStep*i to the right of the y axis, which is the same x that
			// drawSeries gives point i.
			float lineStartX = startX + barStep * i * 2.0f;
			float lineEndY = endY + Utility.dipToPx(context, tickLength);
			canvas.drawLine(lineStartX, endY, lineStartX, lineEndY, paint);
			float textX = lineStartX;
			float textY = endY + Utility.dipToPx(context, labelOffset);
			canvas.drawText(xLabels.get(i), textX, textY, paint);
		}
		drawSeries(series1, endY - startY, barStep * 2.0f, startX, endY, Color.parseColor("#ffe069"), canvas);
		drawSeries(series2, endY - startY, barStep * 2.0f, startX, endY, Color.parseColor("#8dd089"), canvas);
	}
	
	private void drawSeries(ArrayList<Float> series, float maxHeight, 
			float pointSpacing, float startX, float startY, int color, Canvas canvas) {
		paint.setColor(color);
		paint.setStrokeWidth(4);
		float lastY = startY;
		// When all values are equal, the range is forced to 1, so every point lies on the bottom
		// axis instead of dividing by zero.
		float range = (maxValue == minValue) ? 1.0f : (maxValue - minValue);
		for (int i = 0; i < series.size(); i++) {
			// The first value only sets the starting height at the y axis. Each later value draws
			// a segment one spacing further right, so a series with a single value draws nothing.
			if (i == 0) {
				lastY = lastY - (series.get(i) - minValue)/range * maxHeight;
			} else {
				float endX = startX + pointSpacing;
				float endY = startY - (series.get(i) - minValue)/range * maxHeight;
				canvas.drawLine(startX, lastY, endX, endY, paint);
				startX = endX;
				lastY = endY;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Six rows tall: five for the y labels and one below the axis for the x labels.
		int height = (int)(Utility.dipToPx(context, rowHeight)*6.0f);
		setMeasuredDimension(width, height);
	}
	
	public void setData(String labels, String series1Data, String series2Data) {
		String[] label = new String[]{ "-", "-", "-", "-", "-", "-", "-" };
		// A null labels string throws here, and the chart falls back to seven "-" labels.
		try {
			String[] tmp = labels.split(",");
			xLabels.clear();
			xLabels.addAll(Arrays.asList(tmp));
		} catch (Exception e) {
			xLabels.clear();
			xLabels.addAll(Arrays.asList(label));
		}
		series1.clear();
		try {
			String[] tmp = series1Data.split(",");
			// A value that fails to parse ends the loop, keeping the values parsed before it.
			for (String str : tmp) {
				series1.add(Float.valueOf(str));
			}
		} catch (Exception e) {
		}
		series2.clear();
		try {
			String[] tmp = series2Data.split(",");
			for (String str : tmp) {
				series2.add(Float.valueOf(str));
			}
		} catch (Exception e) {
		}
		// series2 widens the scale only when series1 has values. If series1 is empty, maxValue and
		// minValue keep their values from the previous call.
		if (series1.size() > 0 && series2.size() > 0) {
			maxValue = series1.get(0);
			minValue = series1.get(0);
			for (Float value : series1) {
				if (value > maxValue) {
					maxValue = value;
				}
				if (value < minValue) {
					minValue = value;
				}
			}
			for (Float value : series2) {
				if (value > maxValue) {
					maxValue = value;
				}
				if (value < minValue) {
					minValue = value;
				}
			}
		} else if (series1.size() > 0) {
			maxValue = series1.get(0);
			minValue = series1.get(0);
			for (Float value : series1) {
				if (value > maxValue) {
					maxValue = value;
				}
				if (value < minValue) {
					minValue = value;
				}
			}
		}
		yLabels.clear();
		// Five labels from max down to min in quarter steps, with up to three decimals plus "%".
		// For example, max 8 and min 4 give 8%, 7%, 6%, 5% and 4%.
		float step = (maxValue - minValue)/4.0f;
		for (int i = 0; i < 5; i++) {
			yLabels.add(dformat.format(maxValue - i*step)+"%");
		}
		postInvalidate();
	}
}
