/*
 * Shows the saved bucket lists read through DatabaseHelper and lets the user create, rename,
 * delete and pick one. onCreate binds the views, then getDataFromDatabase rebuilds bucketListArray
 * from a cursor, and showEmptyViewMsg chooses between the empty view and the list, building a new
 * adapter each time there are rows. An inline form opens from the label, the cart icon or the add
 * button. A single editor-action handler serves both insert and rename, and isEditBucketName with
 * bucketId decides which. Picking a bucket stores its id and name in Preferences, broadcasts
 * bucket_change and closes; on a first launch the first stored bucket is picked automatically and
 * EventActivity starts instead.
 */
package com.fenvelio.bucketlist.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvelio.bucketlist.R;
import com.fenvelio.bucketlist.adepter.BucketListAdepter;
import com.fenvelio.bucketlist.utils.AdsNetwork;
import com.fenvelio.bucketlist.utils.DatabaseHelper;
import com.fenvelio.bucketlist.utils.EventItems;
import com.fenvelio.bucketlist.utils.OnItemClickListener;
import com.fenvelio.bucketlist.utils.Preferences;
import com.fenvelio.bucketlist.utils.RecyclerItemTouchHelper;
import com.fenvelio.bucketlist.widget.DEditText;
import com.fenvelio.bucketlist.widget.DTextView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener, View.OnClickListener {
    private static final String TAG = "MainActivity";
    DatabaseHelper databaseHelper;
    ConstraintLayout coordinatorLayout;
    BucketListAdepter mAdapter;
    LinearLayout layoutNativeAd;
    /**
     * Replaced, not cleared, on each reload; the adapter holds whichever instance was current when
     * setAdepter ran, and onSwiped indexes into this field by adapter position.
     */
    ArrayList<EventItems> bucketListArray = new ArrayList<>();
    private DTextView txtMainLable, btnAddNewList;
    private DEditText editName;
    private ImageView imgCart, imgCloseBtn, imgCancel, imgDone;
    private LinearLayout layoutCreateBucket, layoutCreateLable;
    private LinearLayout layoutBucketNoData, layoutBucketList;
    private RecyclerView recycle;
    /**
     * isFirstTime comes from the launching intent and turns on the automatic forward to
     * EventActivity; isAllBucketDeleted is set once the list is seen empty and makes a back press
     * close the whole task.
     */
    boolean isFirstTime, isAllBucketDeleted;
    /**
     * True while the form is renaming an existing bucket, with bucketId holding that row's id for
     * the update; the cancel handler clears it, and so does saving a rename.
     */
    boolean isEditBucketName = false;
    int bucketId;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById();
        // Read before getDataFromDatabase because showEmptyViewMsg, reached from there, branches
        // on it.
        isFirstTime = getIntent().getBooleanExtra("isFirstTime", false);
        getDataFromDatabase();
        AdsNetwork.googleBannerAds(MainActivity.this);
        AdsNetwork.setNativeAd(MainActivity.this);
    }

    public void findViewById() {
        pref = new Preferences(MainActivity.this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        databaseHelper = new DatabaseHelper(MainActivity.this);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        layoutNativeAd = findViewById(R.id.layoutNativeAd);
        txtMainLable = findViewById(R.id.txtMainLable);
        btnAddNewList = findViewById(R.id.btnAddNewList);
        editName = findViewById(R.id.editName);
        imgCart = findViewById(R.id.imgCart);
        imgCloseBtn = findViewById(R.id.imgCloseBtn);
        layoutBucketNoData = findViewById(R.id.layoutBucketNoData);
        layoutBucketList = findViewById(R.id.layoutBucketList);
        recycle = findViewById(R.id.recycle);
        // Must come after the lookup of recycle, since the swipe helper attaches to that view.
        setTouchListener();
        layoutCreateLable = findViewById(R.id.layoutCreateLable);
        layoutCreateBucket = findViewById(R.id.layoutCreateBucket);
        imgDone = findViewById(R.id.img_done);
        imgCancel = findViewById(R.id.img_cancel);
        // With single-line input and the Done action, pressing Done fires the editor listener
        // below instead of adding a newline.
        editName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editName.setSingleLine();

        // OnClick event
        layoutCreateLable.setOnClickListener(this);
        layoutCreateBucket.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        imgCart.setOnClickListener(this);
        imgCloseBtn.setOnClickListener(this);
        btnAddNewList.setOnClickListener(this);

        editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for a hardware Enter key event or the keyboard's Done action; any other
                // action falls through untouched.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    // Text that is empty after trimming only shows a toast, and the form stays
                    // open.
                    if (editName.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(MainActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isEditBucketName) {
                            isEditBucketName = false;
                            databaseHelper.updateBucketItem(bucketId, editName.getText().toString().trim(), "1");
                        } else {
                            // Counts new buckets in Preferences under MainCount. Starting at 0,
                            // the first four inserts raise it to 4; the fifth sees 4 > 3, resets
                            // it to 0 and shows a full-screen ad, so an ad appears on every fifth
                            // insert. Renames do not count.
                            int pressCount = pref.getInt("MainCount", 0);
                            if (pressCount > 3) {
                                pref.putInt("MainCount", 0);
                                AdsNetwork.showGoogleFullScreenAd(MainActivity.this);
                            } else {
                                pressCount++;
                                pref.putInt("MainCount", pressCount);
                            }
                            databaseHelper.insertBucketItem(editName.getText().toString().trim(), "1");
                        }
                        // Clicking cancel closes the form, clears the text and resets the rename
                        // flag before the list is reloaded.
                        imgCancel.performClick();
                        getDataFromDatabase();
                        hideSoftKeyboard(MainActivity.this);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    public void hideSoftKeyboard(Activity activity) {
        // Also hides the native ad container, which onClick shows only while the form is open.
        layoutNativeAd.setVisibility(View.GONE);
        InputMethodManager inputMethodManager = null;
        try {
            inputMethodManager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputMethodManager != null) {
            try {
                // If no view has focus, getCurrentFocus returns null; the resulting exception is
                // caught and printed, and the keyboard stays as it is.
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getDataFromDatabase() {
        // Only the Id and EventName columns of each row are copied into EventItems, and the cursor
        // is closed after the loop whether or not it had rows.
        Cursor cursor = databaseHelper.SelectData();
        bucketListArray = new ArrayList<>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int bucketId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Id));
                    String bucketName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.EventName));
                    EventItems items = new EventItems();
                    items.setId(bucketId);
                    items.setEventname(bucketName);
                    bucketListArray.add(items);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        showEmptyViewMsg();
    }

    public void setAdepter(ArrayList<EventItems> lstCartList) {
        mAdapter = new BucketListAdepter(MainActivity.this, lstCartList, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, EventItems items) {
                // On a first launch, taps are ignored, since showEmptyViewMsg forwards to
                // EventActivity as soon as any bucket exists.
                if (!isFirstTime) {
                    // The chosen id and name go to Preferences, then a bucket_change broadcast is
                    // sent and this screen closes.
                    pref.putInt("id", items.getId());
                    pref.putString("bucketName", items.getEventname());
                    Intent intent = new Intent();
                    intent.setAction("bucket_change");
                    sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void onEditItem(View v, int position, EventItems items) {
                // Opens the form first, then switches it into rename mode and fills in the current
                // name; the editor handler reads bucketId when saving.
                layoutCreateLable.performClick();
                isEditBucketName = true;
                editName.setText(items.getEventname());
                bucketId = items.getId();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        // A new adapter and layout manager are installed on every reload with rows, and
        // notifyDataSetChanged redraws the list from the new data.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycle.setLayoutManager(mLayoutManager);
        recycle.setItemAnimator(new DefaultItemAnimator());
        recycle.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void setTouchListener() {
        // Given 0 and ItemTouchHelper.LEFT, with this activity as listener, so left swipes on a
        // row reach onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recycle);
    }

    @Override
    public void onBackPressed() {
        // When the list has been seen empty, finishAffinity also closes the activities beneath
        // this one in the task; finish runs in both cases.
        if (isAllBucketDeleted) {
            finishAffinity();
        }
        finish();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof BucketListAdepter.MyViewHolder) {
            // The name and id are read before removeItem, because removing the row shifts the
            // positions after it.
            String name = bucketListArray.get(viewHolder.getAdapterPosition()).getEventname();
            databaseHelper.deleteBucketItem(bucketListArray.get(viewHolder.getAdapterPosition()).getId());
            mAdapter.removeItem(viewHolder.getAdapterPosition());
            // Checks again for an empty list; if rows remain, this rebuilds the adapter.
            showEmptyViewMsg();
            // Only informs the user; no undo action is attached, so the row stays deleted.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, name + " removed from List!", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The cart icon and the add button reuse the label's handler, so every entry point opens
        // the form the same way.
        switch (v.getId()) {
            case R.id.layoutCreateLable:
                layoutCreateLable.setVisibility(View.GONE);
                layoutCreateBucket.setVisibility(View.VISIBLE);
                showKeyboard(MainActivity.this);
                layoutNativeAd.setVisibility(View.VISIBLE);
                break;

            // Cancel leaves rename mode, so the next time the form opens it inserts instead of
            // renaming.
            case R.id.img_cancel:
                isEditBucketName = false;
                layoutCreateLable.setVisibility(View.VISIBLE);
                layoutCreateBucket.setVisibility(View.GONE);
                editName.setText("");
                hideSoftKeyboard(MainActivity.this);
                break;

            case R.id.imgCloseBtn:
                finish();
                break;

            case R.id.imgCart:
                layoutCreateLable.performClick();
                break;

            case R.id.btnAddNewList:
                layoutCreateLable.performClick();
                break;
        }
    }

    public void showEmptyViewMsg() {
        // With no rows, the stored selection is reset to id -1 and an empty name, and a back press
        // will then close the task.
        if (bucketListArray.size() == 0) {
            layoutBucketNoData.setVisibility(View.VISIBLE);
            layoutBucketList.setVisibility(View.GONE);
            pref.putInt("id", -1);
            pref.putString("bucketName", "");
            isAllBucketDeleted = true;
        } else {
            // On a first launch with at least one row, the first row becomes the selection and
            // EventActivity starts; finish does not end this method, so the adapter below is still
            // set.
            if (isFirstTime) {
                Intent intent = new Intent(MainActivity.this, EventActivity.class);
                pref.putInt("id", bucketListArray.get(0).getId());
                pref.putString("bucketName", bucketListArray.get(0).getEventname());
                startActivity(intent);
                finish();
            }
            setAdepter(bucketListArray);
            layoutBucketNoData.setVisibility(View.GONE);
            layoutBucketList.setVisibility(View.VISIBLE);
        }
    }

    private void showKeyboard(Activity context) {
        // Focus is requested first because showSoftInput targets editName.
        editName.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editName, 0);
    }
}
