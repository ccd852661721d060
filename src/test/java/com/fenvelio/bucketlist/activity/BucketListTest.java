/*
 * Robolectric tests that start the app through LaunchApp and drive the bucket list screen
 * (MainActivity) and the items screen (EventActivity) as a user would, by clicking views, typing
 * into fields and swiping rows. Each test seeds buckets and items straight into DatabaseHelper and
 * marks a selection in Preferences. It then reads results back from the views, the toasts, the
 * snackbars, the preferences and the database. The row and text helpers idle the main looper
 * before they read, so queued adapter and layout work has already run. swipeLeft reaches the
 * list's ItemTouchHelper callback by reflection, so no drag gesture is simulated.
 */
package com.fenvelio.bucketlist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.bucketlist.LaunchApp;
import com.fenvelio.bucketlist.R;
import com.fenvelio.bucketlist.utils.DatabaseHelper;
import com.fenvelio.bucketlist.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** What both screens do, run from the app's start as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class BucketListTest {

    /**
     * Builds a new wrapper on each call, so reads see whatever the activities stored in the
     * application's preferences.
     */
    private static Preferences pref() {
        return new Preferences(RuntimeEnvironment.getApplication());
    }

    /**
     * A new helper on each call reads the same application database that the activities write to.
     */
    private static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Adds buckets written "name:item:item" (ids 1, 2, ... in a new database) and selects the first. */
    private static void buckets(String... names) {
        // The loop index doubles as the bucket id, so items attach to the bucket just inserted:
        // "Trip:Tent:Map" inserts bucket Trip, then items Tent and Map under id 1.
        for (int id = 1; id <= names.length; id++) {
            String[] parts = names[id - 1].split(":");
            db().insertBucketItem(parts[0], "1");
            for (int i = 1; i < parts.length; i++) {
                db().insertEventItem(id, parts[i]);
            }
        }
        // "id" and "bucketName" hold the selected bucket; showsTheSelectedBucketAndItsItems shows
        // the items screen reading them on start.
        pref().putInt("id", 1);
        pref().putString("bucketName", names[0].split(":")[0]);
    }

    private static Activity bucketList(Activity events) {
        // The click starts the list screen, and LaunchApp.next is then used to get that started
        // activity.
        events.findViewById(R.id.btnBucketList).performClick();
        return LaunchApp.next(events);
    }

    private static void submit(Activity activity, int fieldId, String text) {
        TextView field = activity.findViewById(fieldId);
        field.setText(text);
        // Firing IME_ACTION_DONE runs the field's editor-action listener, the same path as
        // pressing done on the keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        // Idling runs posted layout and binding, because findViewHolderForAdapterPosition returns
        // null for a position that has not been laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.recycle)).findViewHolderForAdapterPosition(position);
    }

    private static String text(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(Activity activity, int position) {
        return ((TextView) row(activity, position).itemView.findViewById(R.id.txtBucketName)).getText().toString();
    }

    private static int rowCount(Activity activity) {
        // Reads the adapter's count directly, so it needs no idle and counts rows whether or not
        // they are laid out.
        return ((RecyclerView) activity.findViewById(R.id.recycle)).getAdapter().getItemCount();
    }

    /** Swipes a row left through the ItemTouchHelper that the activity attached to its list. */
    private static void swipeLeft(Activity activity, int position) throws Exception {
        // ItemTouchHelper keeps its callback in a private field. Attaching the helper adds it to
        // the RecyclerView as an item decoration, which is why index 0 is read.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        RecyclerView recycle = activity.findViewById(R.id.recycle);
        ((ItemTouchHelper.Callback) callback.get(recycle.getItemDecorationAt(0))).onSwiped(row(activity, position), ItemTouchHelper.LEFT);
        // Idles so the removal and its snackbar are processed before any assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The bucket list screen, MainActivity

    @Test
    public void firstStartShowsTheEmptyViewAndBackClosesTheTask() {
        // With no buckets stored, the app opens on the list screen and shows its empty-state
        // layout.
        Activity main = LaunchApp.start();

        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBucketNoData).getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstBucketIsStoredTrimmedSelectedAndOpensItsItems() {
        Activity main = LaunchApp.start();
        main.findViewById(R.id.btnAddNewList).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutCreateBucket).getVisibility());

        // Whitespace-only input is rejected with a toast and adds no row.
        submit(main, R.id.editName, "   ");
        assertEquals("Enter Value", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().SelectData().getCount());

        // Surrounding spaces are trimmed before storing. The first bucket gets id 1, is selected,
        // and the list closes onto the items screen titled with its name.
        submit(main, R.id.editName, "  Trip  ");
        assertEquals(1, pref().getInt("id", -1));
        assertEquals("Trip", pref().getString("bucketName", null));
        assertTrue(main.isFinishing());
        assertEquals("Trip", text(LaunchApp.next(main), R.id.txtBucketTitle));
    }

    @Test
    public void editIconRenamesThatBucket() {
        buckets("Trip", "Home");
        Activity main = bucketList(LaunchApp.start());

        // Row 1 is "Home". Its edit icon prefills the name field, and submitting then renames the
        // bucket instead of inserting one, so the count stays 2.
        row(main, 1).itemView.findViewById(R.id.imgEdit).performClick();
        assertEquals("Home", text(main, R.id.editName));
        submit(main, R.id.editName, " House ");

        assertEquals(2, rowCount(main));
        assertEquals("Trip", rowText(main, 0));
        assertEquals("House", rowText(main, 1));
    }

    @Test
    public void swipeDeletesABucketAndTheLastOneResetsTheSelection() throws Exception {
        buckets("Trip", "Home");
        Activity main = bucketList(LaunchApp.start());

        // Deleting Trip, bucket 1, leaves the stored selection at 1. Only removing the last
        // remaining bucket writes -1.
        swipeLeft(main, 0);
        assertEquals("Trip removed from List!", text(main, com.google.android.material.R.id.snackbar_text));
        assertEquals("Home", rowText(main, 0));
        assertEquals(1, pref().getInt("id", -1));

        swipeLeft(main, 0);
        // The default of 0 here means the -1 must really have been stored.
        assertEquals(-1, pref().getInt("id", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBucketNoData).getVisibility());
        assertEquals(0, db().SelectData().getCount());
    }

    @Test
    public void tappingABucketSelectsItAndClosesTheList() {
        buckets("Trip", "Home");
        Activity main = bucketList(LaunchApp.start());

        // view_foreground is the part of the row that takes taps.
        row(main, 1).itemView.findViewById(R.id.view_foreground).performClick();

        assertEquals(2, pref().getInt("id", -1));
        assertEquals("Home", pref().getString("bucketName", null));
        // Selecting a bucket sends a "bucket_change" broadcast as the first broadcast of the test.
        assertEquals("bucket_change", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void closeIconAndBackCloseTheList() {
        buckets("Trip");
        Activity events = LaunchApp.start();

        // The list is opened twice from the same items screen, which stays open underneath both
        // times.
        Activity main = bucketList(events);
        main.findViewById(R.id.imgCloseBtn).performClick();
        assertTrue(main.isFinishing());

        main = bucketList(events);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(events.isFinishing());
    }

    @Test
    public void everyFifthNewBucketAsksForAFullScreenAdAndRenamesDoNotCount() {
        buckets("Trip");
        Activity main = bucketList(LaunchApp.start());
        // Adds List 2 to List 5, four creations, so MainCount reaches 4. The seeded Trip was
        // written to the database directly and is not counted.
        for (int i = 2; i <= 5; i++) {
            submit(main, R.id.editName, "List " + i);
        }
        assertEquals(4, pref().getInt("MainCount", -1));

        row(main, 0).itemView.findViewById(R.id.imgEdit).performClick();
        submit(main, R.id.editName, "Journey");
        assertEquals(4, pref().getInt("MainCount", -1));

        // List 6 is the fifth creation, which moves the counter from 4 back to 0.
        submit(main, R.id.editName, "List 6");
        assertEquals(0, pref().getInt("MainCount", -1));
    }

    // The items screen, EventActivity

    @Test
    public void showsTheSelectedBucketAndItsItems() {
        // Only the selected bucket's items are listed: Tent and Map, with Map at row 1. Home's
        // Lamp is left out.
        buckets("Trip:Tent:Map", "Home:Lamp");
        Activity events = LaunchApp.start();

        assertEquals("Trip", text(events, R.id.txtBucketTitle));
        assertEquals(2, rowCount(events));
        assertEquals("Map", rowText(events, 1));
    }

    @Test
    public void addsATrimmedItemAndRefusesABlankOne() {
        buckets("Trip");
        Activity events = LaunchApp.start();

        submit(events, R.id.editItem, " ");
        assertEquals("Enter Value", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rowCount(events));

        submit(events, R.id.editItem, " Tent ");
        assertEquals("Tent", rowText(events, 0));
        // The trimmed item is stored under bucket 1, the selected one.
        assertEquals(1, db().selectEventItems(1).getCount());
    }

    @Test
    public void tickIconTogglesAnItemAndRefreshesItsOwnRow() throws Exception {
        buckets("Trip:Tent:Map");
        Activity events = LaunchApp.start();

        // The tick starts as right1, a click turns it to right2 and another turns it back. The row
        // is fetched again on each pass because a click rebinds it.
        for (int drawable : new int[]{R.drawable.right1, R.drawable.right2, R.drawable.right1}) {
            ImageView tick = row(events, 0).itemView.findViewById(R.id.imgEdit);
            assertEquals(drawable, shadowOf(tick.getDrawable()).getCreatedFromResId());
            tick.performClick();
        }

        // After Tent is swiped away, Map moves to position 0. The observer is registered only
        // after the swipe, so it records just the change sent by the next tick.
        swipeLeft(events, 0);
        int[] changed = {-1};
        ((RecyclerView) events.findViewById(R.id.recycle)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed[0] = positionStart;
            }
        });
        row(events, 0).itemView.findViewById(R.id.imgEdit).performClick();
        // A start position of 0 shows that the toggle notifies the row's current position and not
        // its position from before the deletion.
        assertEquals(0, changed[0]);
    }

    @Test
    public void swipeDeletesAnItem() throws Exception {
        buckets("Trip:Tent:Map");
        Activity events = LaunchApp.start();

        swipeLeft(events, 0);

        assertEquals("Tent removed from List!", text(events, com.google.android.material.R.id.snackbar_text));
        assertEquals("Map", rowText(events, 0));
        // Only Map remains stored under bucket 1.
        assertEquals(1, db().selectEventItems(1).getCount());
    }

    @Test
    public void selectingAnotherBucketInTheListShowsItsItems() {
        buckets("Trip:Tent", "Home:Lamp:Sofa");
        Activity events = LaunchApp.start();
        Activity main = bucketList(events);
        // A list opened from the items screen does not carry a true isFirstTime extra.
        assertFalse(main.getIntent().getBooleanExtra("isFirstTime", false));

        // Tapping Home, id 2, makes the items screen still underneath show Home and its items Lamp
        // and Sofa.
        row(main, 1).itemView.findViewById(R.id.view_foreground).performClick();

        assertEquals("Home", text(events, R.id.txtBucketTitle));
        assertEquals("Sofa", rowText(events, 1));
    }

    @Test
    public void deletingABucketDeletesItsItemsOnly() {
        buckets("Trip:Tent:Map", "Home:Lamp");

        // Calls the helper directly with no screen involved, to check that deleting a bucket also
        // deletes its items.
        db().deleteBucketItem(1);

        assertEquals(0, db().selectEventItems(1).getCount());
        assertEquals(1, db().selectEventItems(2).getCount());
    }
}
