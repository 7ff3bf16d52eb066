/*
 * Drives three custom views inside a Robolectric activity, with no layout file: a RecyclerView
 * decorated by ListDividerDecoration, a MyLabel tag container, and RoundAngleImageView built from
 * attribute sets. Each test measures with exact specs from the exactly helper, lays the view out
 * where positions matter, then checks pixels or geometry. The divider test draws into a bitmap, so
 * it runs in native graphics mode, where drawing produces real pixels.
 */
package com.solvabex.besttravel.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.solvabex.besttravel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CommonViewTest {

    /**
     * Wraps a pixel size in an EXACTLY measure spec, which pins the measured size of an ordinary
     * view; the round image test shows a view that sizes itself differently.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVerticalListGetsItsDividerUnderTheRow() {
        // setup() drives the activity through create, start and resume, which gives the views a
        // context with resources and display metrics.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A 24 px red divider for a vertical list; the pixel checks below expect this gap after 50
        // px rows.
        list.addItemDecoration(new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL, 24, Color.RED));
        // Four blank full-width rows of fixed 50 px height, so any colored pixel can only come
        // from the decoration.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // RecyclerView adds its rows during layout, so measure and layout must come before draw.
        // With 50 px rows each followed by a 24 px gap, the first gap runs from y 50 to 74, and y
        // 60 falls inside it.
        list.measure(exactly(100), exactly(300));
        list.layout(0, 0, 100, 300);
        // ARGB_8888 keeps the exact color, so getPixel can be compared with Color.RED.
        Bitmap bitmap = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));

        // The first row ends at 50; its 24 px gap below holds the divider, across the row.
        assertEquals(Color.RED, bitmap.getPixel(50, 60));
        // A point near the left edge, together with the middle point, shows that the divider spans
        // the row's width.
        assertEquals(Color.RED, bitmap.getPixel(5, 60));
    }

    @Test
    public void aTagLayoutKeepsItsExactHeightAndEachTagsMargins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MyLabel with 10 px padding on every side.
        MyLabel tags = new MyLabel(activity);
        tags.setPadding(10, 10, 10, 10);
        // The exact 100 px height must survive measuring even while the container has no children.
        tags.measure(exactly(300), exactly(100));
        assertEquals(100, tags.getMeasuredHeight());

        // A tag with side margins is moved by its left margin and keeps its own width.
        View tag = new View(activity);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(50, 20);
        params.leftMargin = 5;
        params.rightMargin = 7;
        // A tag 50 by 20 with left margin 5 and right margin 7, then measured and laid out again.
        tags.addView(tag, params);
        tags.measure(exactly(300), exactly(100));
        tags.layout(0, 0, 300, 100);
        // 15 is the 10 px left padding plus the 5 px left margin, and the 7 px right margin must
        // not eat into the 50 px width.
        assertEquals(15, tag.getLeft());
        assertEquals(50, tag.getWidth());
    }

    @Test
    public void aRoundImageWithoutAttributesUsesTheDefaults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built first with divisor 2, so the assertions on the next instance also show that this
        // divisor does not carry over to it.
        new RoundAngleImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.divisor, "2").build());
        RoundAngleImageView plain = new RoundAngleImageView(activity, Robolectric.buildAttributeSet().build());
        // The 10 px exact spec is ignored: the view takes its size from the screen width, so the
        // checks compare against widthPixels, not 10.
        plain.measure(exactly(10), exactly(10));
        // Divisor 1 and ratios 1: a square as wide as the screen.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, plain.getMeasuredWidth());
        assertEquals(screenWidth, plain.getMeasuredHeight());
    }
}
