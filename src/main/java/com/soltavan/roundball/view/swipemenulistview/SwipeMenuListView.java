/*
 * Wraps the caller's adapter so each item view sits in a Row that also holds the menu buttons,
 * laid out just past its right edge. Sliding a row means scrolling it horizontally by up to the
 * menu's width. onInterceptTouchEvent and onTouchEvent share downX, downY, swiping and touchRow,
 * all set on each press. openRow remembers the one row left open, so the next press elsewhere
 * closes it first.
 */
package com.soltavan.roundball.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide left to reveal the buttons of a SwipeMenu. Row taps and menu
 * button taps report the position in the caller's adapter (header rows not counted); a menu tap
 * that returns false closes the row.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping;
    private Row touchRow;
    /**
     * At most one row is open at a time; it is closed when a press lands anywhere else.
     */
    private Row openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnListItemClickListener(final OnItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come first in ListView positions: with one header, position 3
                // becomes 2. Header taps give negative results and are dropped.
                int p = position - getHeaderViewsCount();
                if (p >= 0) {
                    listener.onItemClick(p);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Subtracting the first visible position turns the list position into a child index. A
            // miss, or a header or footer view, gives no Row, so touchRow stays null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof Row ? (Row) child : null;
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
                // The open row snaps shut as soon as the press lands, and the list claims the
                // gesture from its children.
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        // A swipe starts only on a row that has menu buttons, once horizontal travel passes the
        // touch slop and outweighs vertical travel. Vertical drags are left to list scrolling.
        if (!swiping && touchRow != null && touchRow.menuWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            // Rebases downX so that scroll = downX − x continues from the current offset: an open
            // row at scroll 150, pressed at x 300, gives downX 450, and moving to 320 scrolls to
            // 130.
            downX = ev.getX() + touchRow.getScrollX();
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // Clamped to 0..menuWidth, so dragging right of the closed position, or past the full
            // menu, has no effect.
            int x = (int) Math.max(0, Math.min(touchRow.menuWidth(), downX - ev.getX()));
            touchRow.scrollTo(x, 0);
            return true;
        }
        if (swiping && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Snap rule: with a 200 px menu, a release at scroll 120 opens fully to 200, and one
            // at 90 closes to 0.
            boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
            touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
            openRow = open ? touchRow : null;
            swiping = false;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the caller's item view filling the width, with the menu buttons to its right. */
    private final class Row extends ViewGroup {
        final View content;
        final ViewGroup menuView;
        /**
         * Position in the caller's adapter. getView rewrites it each time the row is reused, so a
         * click reports the current item.
         */
        int position;

        Row(View content, final SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            addView(content);
            menuView = new android.widget.LinearLayout(getContext());
            addView(menuView);
            for (int i = 0; i < menu.items.size(); i++) {
                final SwipeMenuItem item = menu.items.get(i);
                final int index = i;
                TextView button = new TextView(getContext());
                button.setText(item.title);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row also closes when there is no listener. position is read at click
                        // time, not when the button was built.
                        if (menuItemClickListener == null
                                || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                            scrollTo(0, 0);
                            openRow = null;
                        }
                    }
                });
                menuView.addView(button, new android.widget.LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
        }

        int menuWidth() {
            // Measured width, so it is 0 before the first measure and for a menu with no items,
            // and no swipe can start then.
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content gets the full width and picks its own height. The menu is then forced to
            // that height and takes the sum of its button widths.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu sits just beyond the right edge, out of sight until the row is scrolled
            // left.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    /** Wraps each item view of the caller's adapter in a Row. */
    private final class MenuAdapter extends BaseAdapter {
        final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = inner.getView(position, row == null ? null : row.content, parent);
            // A recycled Row is kept only if the caller's adapter returned the very content view
            // it was given. Any other view gets a new Row and a freshly created menu.
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new Row(content, menu);
            }
            row.position = position;
            // Recycled rows always come back closed.
            row.scrollTo(0, 0);
            return row;
        }
    }

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
