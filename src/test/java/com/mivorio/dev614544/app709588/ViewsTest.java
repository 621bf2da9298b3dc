/*
 * Unit tests for several custom views and for the Parcelable and Glide setup, each run on a plain
 * Robolectric activity. The helpers give an AspectRatioImageView a 200x100 drawable (a 2:1 ratio)
 * and measure it under size limits, so each expected size can be worked out from that ratio. The
 * column-grid tests attach a recycler at a fixed 1800 px width and compare the span count across
 * screen qualifiers.
 */
package com.mivorio.dev614544.app709588;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** AspectRatioImageView, ColumnGridLayoutManager, DetachingRecyclerView, AudioItem, GlideConfiguration. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own fresh
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AspectRatioImageView photoView(AttributeSet attrs) {
        // With no attributes, the view comes from the photo_page layout and keeps that XML's
        // attributes. Otherwise it is built directly from the given set.
        AspectRatioImageView view = attrs == null
                ? (AspectRatioImageView) View.inflate(activity, R.layout.photo_page, null).findViewById(R.id.photo)
                : new AspectRatioImageView(activity, attrs);
        // A 200x100 bitmap fixes the drawable's ratio at 2:1 for every expected size below.
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static void measure(View view, int width, int height) {
        // AT_MOST on both axes lets the view choose any size up to width by height.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Test
    public void aspectRatioImageViewFitsDrawableRatioOnEitherOrBothAxesWithinTarget() {
        AspectRatioImageView both = photoView(null);
        measure(both, 300, 300);
        assertEquals(300, both.getMeasuredWidth());
        // A 300x300 limit gives width 300 and height 300 / 2 = 150.
        assertEquals(150, both.getMeasuredHeight());
        // in a vertical scroll container the height is unspecified and sets no limit
        both.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(150, both.getMeasuredHeight());

        AspectRatioImageView widthOnly = photoView(Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "width").build());
        measure(widthOnly, 400, 50);
        // With adjust set to width, 400 wide gives 400 / 2 = 200 high, even though the height
        // limit is 50.
        assertEquals(200, widthOnly.getMeasuredHeight());

        AspectRatioImageView heightOnly = photoView(Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "height").build());
        heightOnly.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY));
        // An exact height of 120 gives a width of 120 x 2 = 240, past the limit of 50.
        assertEquals(240, heightOnly.getMeasuredWidth());

        AttributeSet cappedAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "width|height")
                .addAttribute(R.attr.targetViewId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .addAttribute(R.attr.heightRatio, "1").build();
        // no ancestor has the target id: the walk stops at the window root and nothing is capped
        AspectRatioImageView noTarget = photoView(cappedAttrs);
        // Setting it as the content view attaches it, so the walk up through its parents reaches
        // the window root.
        activity.setContentView(noTarget);
        measure(noTarget, 300, 300);
        assertEquals(300, noTarget.getMeasuredWidth());

        AspectRatioImageView capped = photoView(cappedAttrs);
        FrameLayout target = new FrameLayout(activity);
        target.setId(R.id.pager);
        target.addView(capped);
        target.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        measure(capped, 300, 300);
        // The width cap is 0.5 x 400 = 200, and the height is 200 / 2 = 100. A heightRatio of 1
        // allows up to 400, so it never limits.
        assertEquals(200, capped.getMeasuredWidth());
        assertEquals(100, capped.getMeasuredHeight());
    }

    /** The span count that a ColumnGridLayoutManager asked for 2 columns takes in a recycler 1800 px wide. */
    private int spanCountIn1800PxRecycler() {
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        // The 1800x600 params fix the recycler's width no matter which screen qualifier is in use.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1800, 600));
        // Idling runs the pending layout, so the manager has seen the recycler's width before the
        // span count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "sw600dp-w1200dp-h800dp-mdpi")
    public void columnGridOnTabletPicksSpanCountNearestScreenColumns() {
        // Two columns asked for, on a 1200 dp mdpi screen (1200 px) with an 1800 px recycler, give
        // 3.
        assertEquals(3, spanCountIn1800PxRecycler());
        // attached again, it starts from the 2 asked for, not from the 3 it picked
        RecyclerView recycler = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int attach = 0; attach < 2; attach++) {
            // Swapping in a blank view detaches the recycler, and putting it back with its own
            // params reattaches it. Doing this twice means a second attach that built on the first
            // would show up.
            activity.setContentView(new View(activity));
            activity.setContentView(recycler, recycler.getLayoutParams());
            assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void columnGridOnPhoneKeepsSpanCount() {
        // On a 360 dp phone, the 2 asked for stay at 2 even though the recycler is 1800 px wide.
        assertEquals(2, spanCountIn1800PxRecycler());
    }

    @Test
    public void detachingRecyclerViewDropsAdapterWhenDetached() {
        FrameLayout parent = new FrameLayout(activity);
        // The parent is attached to the window, so adding and removing the recycler triggers real
        // attach and detach callbacks.
        activity.setContentView(parent);
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setAdapter(new Gallery115660.GalleryAdapter(activity, 10, null));
        parent.addView(recycler);
        parent.removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    @Test
    public void audioItemComesBackFromParcelThroughCreator() {
        Parcel parcel = Parcel.obtain();
        // The item is created from the still-empty parcel and then written into it. Only the type
        // that comes back after the round trip is checked.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        // readParcelable finds AudioItem.CREATOR through this class loader, using the class name
        // that writeParcelable stored.
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
    }

    @Test
    public void glideReadsConfigurationFromManifest() throws Exception {
        // getDecodeFormat is not public, so it is reached by reflection. If the library renames
        // it, this throws NoSuchMethodException.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        // Glide.get builds the shared instance on first use, so the decode format seen here is
        // whatever configuration that setup applied.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(activity)));
    }
}
