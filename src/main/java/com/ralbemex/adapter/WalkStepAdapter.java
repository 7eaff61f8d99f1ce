/*
 * Turns an AMap walking route, a list of WalkStep objects, into rows with a title, an instruction
 * and an indicator icon. The first row is labelled as the start, the last as the end, and middle
 * rows show the distance to the next action. Icons come from drawables for turn and forward
 * actions, or from round badges drawn at runtime for the start and the end.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;
import com.huishuakapa6.credit.R;

import java.util.List;

public class WalkStepAdapter extends BaseListAdapter<WalkStep> {

    public WalkStepAdapter(Context context, List<WalkStep> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        WalkStep item = data.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the root layout parameters of item_lbs_walk are not
            // applied from a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lbs_walk, null);
        }

        TextView walkTitle = (TextView) ViewHolder.get(convertView, R.id.walk_title);
        TextView walkContent = (TextView) ViewHolder.get(convertView, R.id.walk_content);

        // The first row wins over the last, so a one-step route shows only the start row.
        if (position == 0) {
            // Overwrites the step's action so getActionBitmap below picks the start badge for this
            // row; the change stays on the WalkStep object in data.
            item.setAction("起点");
            walkTitle.setText("起点（我的位置）");
            walkContent.setText("从起点" + item.getInstruction());
        } else if (position == data.size() - 1) {
            walkTitle.setText("达到终点");
            walkContent.setText(item.getInstruction());
        } else {
            // The distance is cut to whole metres, so 120.7 with action "左转" gives "120米后左转".
            walkTitle.setText(((int) item.getDistance()) + "米后" + item.getAction());
            walkContent.setText(item.getInstruction());
        }

        ImageView walkIndicate = (ImageView) ViewHolder.get(convertView, R.id.walk_indicate);
        walkIndicate.setImageBitmap(getActionBitmap(data.get(position)));

        return convertView;
    }
    /**
     * Tests run in order and stop at the first match, so an action containing both "右" and "前"
     * gets the right-turn icon. An action that matches no test returns null and leaves the
     * indicator blank.
     */
    private Bitmap getActionBitmap(WalkStep item) {
        Bitmap resultBitmap = null;
        String action = item.getAction();
        if (action.contains("右")) {
            resultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.walk_right);
        } else if (action.contains("左")) {
            resultBitmap = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.walk_left);
        } else if (action.contains("前")) {
            resultBitmap = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.walk_go);
        } else if (action.equals("起点")) {
            resultBitmap = createBadgeBitmap(60, "#ffffff", "#50a300", "起");
        } else if(TextUtils.isEmpty(action)) {
            resultBitmap = createBadgeBitmap(60, "#ffffff", "#ff0000", "终");
        }
        return resultBitmap;
    }

    /**
     * Draws a round badge of side size pixels with the label centred. For size 60 the circle is
     * centred at (30, 30) with radius 30, filling the whole bitmap.
     */
    private Bitmap createBadgeBitmap(int size, String textColorStr, String bgColorStr, String label) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444); //创建一个bitmap,设置宽高
        Canvas canvas = new Canvas(result);//以bitmap 来创建canvas
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(Color.parseColor(bgColorStr));//画笔的颜色
        paint.setStyle(Paint.Style.FILL);//画笔的风格
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);//在画布上画上圆形

        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor(textColorStr));//画笔颜色
        textPaint.setTextSize(35);
        textPaint.setAntiAlias(true);
        // Passes the whole bitmap as the box, so the label is centred both ways on the circle.
        drawCenteredText(label, true, 0, 0, size, size, textPaint, canvas);
        return result;//返回bitmap对象
    }

    private void drawCenteredText(String text, boolean centerHorizontally, int x, int y,
                                  int width, int height, Paint p, Canvas canvas) {
        // Uses width and height as the right and bottom edges, so the box runs from (x, y) to
        // (width, height). The single caller passes 0 and 0, which gives 0 to size on each axis.
        Rect bounds = new Rect(x, y, width, height);
        Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
        // Centres the font's top-to-bottom box in bounds. E.g. height 60, top -33, bottom 9:
        // (60 - 9 - 33) / 2 = 9, then 9 + 33 gives a baseline of 42.
        int baseline = bounds.top + ((bounds.bottom - bounds.top) - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        // Centre alignment anchors the text at its middle, so drawing at centerX centres it; for a
        // box from 0 to 60 that is x = 30.
        if (centerHorizontally) {
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, bounds.centerX(), baseline, p);
        } else {
            p.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, bounds.left, baseline, p);
        }
    }
}
