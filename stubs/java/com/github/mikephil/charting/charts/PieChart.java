// Stand-in for MPAndroidChart's PieChart (a chart renderer): a view that holds its PieData, draws
// the slices as plain arcs with their values, and on a tap tells its listener which slice's entry
// lies under the finger (found from the touch angle around the centre).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * MPAndroidChart's PieChart is a ViewGroup built on Chart, and it draws a legend, a description
 * and each entry's label. This stub is a plain View that draws none of these, so the Legend and
 * Description it returns only hold settings.
 */
public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean usePercentValues;
    /**
     * In this stub this size is used for the centre text, and entry labels are never drawn. In the
     * library it sizes the slice labels, and the centre text has its own size setting.
     */
    private float entryLabelTextSize = 13f;
    private CharSequence centerText = "";
    private String noDataText = "No chart data available.";
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public boolean getUsePercentValues() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText == null ? "" : centerText;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        animatePhase(durationMillis, easing, true);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animatePhase(durationMillis, easing, false);
    }

    private void animatePhase(int durationMillis, Easing.EasingFunction easing, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    private float total() {
        float total = 0f;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            total += entry.getValue();
        }
        return total;
    }

    private boolean hasData() {
        return data != null && !data.getDataSet().getEntries().isEmpty() && total() > 0f;
    }

    /**
     * The pie's radius: 0.35 of the view's smaller side, made smaller where a slice label, drawn
     * at labelDistance times the radius, would reach past the view's edges.
     */
    private float radius() {
        float radius = Math.min(getWidth(), getHeight()) * 0.35f;
        if (!hasData()) {
            return radius;
        }
        PieDataSet set = data.getDataSet();
        paint.setTextSize(sp(set.getValueTextSize()));
        float labelWidth = 0f;
        for (PieEntry entry : set.getEntries()) {
            labelWidth = Math.max(labelWidth, paint.measureText(label(set, entry)));
        }
        float distance = labelDistance(set);
        radius = Math.min(radius, (getWidth() - labelWidth) / 2f / distance);
        radius = Math.min(radius, (getHeight() / 2f - paint.getFontSpacing()) / distance);
        return Math.max(radius, 0f);
    }

    /** Where a slice's label is drawn, in radii from the centre. */
    private float labelDistance(PieDataSet set) {
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        return outside ? 1f + set.getValueLinePart1Length() + set.getValueLinePart2Length() : 0.75f;
    }

    private String label(PieDataSet set, PieEntry entry) {
        float shown = usePercentValues ? entry.getValue() / total() * 100f : entry.getValue();
        return set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        if (!hasData()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(sp(12f));
            canvas.drawText(noDataText, cx, cy, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        List<Integer> colors = set.getColors();
        float radius = radius();
        float total = total();
        float gap = (float) Math.toDegrees(set.getSliceSpace() / Math.max(radius, 1f));
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f * phaseX * phaseY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(box, angle, Math.max(sweep - gap, 0f), true, paint);
            angle += sweep;
        }

        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(sp(entryLabelTextSize));
        canvas.drawText(centerText.toString(), cx, cy, paint);

        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        angle = rotationAngle;
        for (PieEntry entry : entries) {
            float sweep = entry.getValue() / total * 360f * phaseX * phaseY;
            double middle = Math.toRadians(angle + sweep / 2f);
            float inner = radius * (outside ? set.getValueLinePart1OffsetPercentage() / 100f : 0.75f);
            float outer = radius * labelDistance(set);
            if (outside) {
                paint.setColor(set.getValueLineColor());
                paint.setStrokeWidth(1f);
                canvas.drawLine(cx + inner * (float) Math.cos(middle), cy + inner * (float) Math.sin(middle),
                        cx + outer * (float) Math.cos(middle), cy + outer * (float) Math.sin(middle), paint);
            }
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(sp(set.getValueTextSize()));
            canvas.drawText(label(set, entry), cx + outer * (float) Math.cos(middle), cy + outer * (float) Math.sin(middle), paint);
            angle += sweep;
        }
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    /**
     * Only a finished tap is handled here. The library also lets a drag rotate the pie and draws
     * the selected slice highlighted; neither happens in this stub.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectAt(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Tells the listener the entry of the slice under (x, y), or that nothing is there. */
    private void selectAt(float x, float y) {
        if (listener == null) {
            return;
        }
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        if (Math.hypot(dx, dy) > radius()) {
            listener.onNothingSelected();
            return;
        }
        // Slices start at rotationAngle and run clockwise, as the screen's y axis points down.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total();
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getValue() / total * 360f;
            if (angle < end || i == entries.size() - 1) {
                listener.onValueSelected(entries.get(i), new Highlight(i, entries.get(i).getValue(), 0));
                return;
            }
        }
    }
}
