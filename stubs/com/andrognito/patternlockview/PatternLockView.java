/*
 * Stand-in for com.andrognito.patternlockview.PatternLockView (PatternLockView 1.0.0), which no registry
 * here serves: a small working 3x3 pattern view. A touch that passes over the dots collects them in order;
 * lifting the finger hands the pattern to the listeners.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    /**
     * The grid is always 3 by 3 in this stub, while the PatternLockView library lets the dot count
     * be set through its dotCount attribute or in code.
     */
    public static final int SIZE = 3;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean wrong;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        // The attributes are handed only to View, and the colours are fixed at white, or red once
        // setWrong(true) is called, unlike the library, which reads its normal, correct and wrong
        // state colours and its path width from the layout attributes.
        super(context, attrs);
        dotPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8f);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public List<Dot> getPattern() {
        return new ArrayList<>(pattern);
    }

    public void clearPattern() {
        pattern.clear();
        wrong = false;
        invalidate();
        for (PatternLockViewListener l : listeners) {
            l.onCleared();
        }
    }

    /** Shows the current pattern in the error colour until it is cleared. */
    public void setWrong(boolean wrong) {
        this.wrong = wrong;
        invalidate();
    }

    private float cellWidth() {
        return getWidth() / (float) SIZE;
    }

    private float cellHeight() {
        return getHeight() / (float) SIZE;
    }

    private Dot hit(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int col = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (col < 0 || row < 0 || col >= SIZE || row >= SIZE) {
            return null;
        }
        float cx = (col + 0.5f) * cellWidth();
        float cy = (row + 0.5f) * cellHeight();
        float r = Math.min(cellWidth(), cellHeight()) * 0.35f;
        return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r ? Dot.of(row, col) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                wrong = false;
                for (PatternLockViewListener l : listeners) {
                    l.onStarted();
                }
                addDot(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addDot(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addDot(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addDot(event.getX(), event.getY());
                List<Dot> done = getPattern();
                for (PatternLockViewListener l : listeners) {
                    l.onComplete(done);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addDot(float x, float y) {
        Dot dot = hit(x, y);
        if (dot != null && !pattern.contains(dot)) {
            pattern.add(dot);
            invalidate();
            List<Dot> progress = getPattern();
            for (PatternLockViewListener l : listeners) {
                l.onProgress(progress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = wrong ? Color.RED : Color.WHITE;
        dotPaint.setColor(color);
        linePaint.setColor(color);
        float r = Math.min(cellWidth(), cellHeight()) * 0.1f;
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                canvas.drawCircle((col + 0.5f) * cellWidth(), (row + 0.5f) * cellHeight(),
                        pattern.contains(Dot.of(row, col)) ? r * 1.6f : r, dotPaint);
            }
        }
        for (int i = 1; i < pattern.size(); i++) {
            Dot a = pattern.get(i - 1);
            Dot b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * cellWidth(), (a.row + 0.5f) * cellHeight(),
                    (b.column + 0.5f) * cellWidth(), (b.row + 0.5f) * cellHeight(), linePaint);
        }
    }

    /** One dot of the grid, by row and column. */
    public static final class Dot {
        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Dot of(int row, int column) {
            return new Dot(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            return row * SIZE + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return getId();
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }
}
