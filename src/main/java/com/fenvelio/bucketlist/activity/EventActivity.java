/*
 * Shows the items of the bucket whose id and bucketName are stored in Preferences, and keeps the
 * list in step with the database. onCreate does one of two things: it hands off to MainActivity in
 * first-time mode, or it wires the views, the left-swipe helper, the Done action and the
 * bucket_change receiver and then loads once. Adding an item and a bucket_change broadcast both go
 * through getDataFromDatabase, which rereads the rows and builds a new adapter. A swipe deletes
 * the row in the database and then removes it from the adapter without a reload.
 */
package com.fenvelio.bucketlist.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.bucketlist.R;
import com.fenvelio.bucketlist.adepter.EventListAdepter;
import com.fenvelio.bucketlist.utils.DatabaseHelper;
import com.fenvelio.bucketlist.utils.EventItems;
import com.fenvelio.bucketlist.utils.OnItemClickListener;
import com.fenvelio.bucketlist.utils.Preferences;
import com.fenvelio.bucketlist.utils.RecyclerItemTouchHelper;
import com.fenvelio.bucketlist.widget.DEditText;
import com.fenvelio.bucketlist.widget.DTextView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * The launcher: shows the items of the selected bucket, adds one from the field's Done action and
 * deletes one on a left swipe. With no bucket selected it opens MainActivity in first-time mode.
 */
public class EventActivity extends BaseActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    /**
     * Stays null when onCreate redirects on a first start, and onDestroy relies on that to know
     * whether the receiver was registered.
     */
    DatabaseHelper databaseHelper;
    EventListAdepter mAdapter;
    /**
     * The list handed to the current adapter; onSwiped indexes it with the swiped row's adapter
     * position.
     */
    ArrayList<EventItems> eventListArray = new ArrayList<>();
    private DTextView txtBucketTitle;
    private DEditText editItem;
    private RecyclerView recycle;

    // MainActivity sends bucket_change when another bucket is selected.
    private BroadcastReceiver bucketChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads the selection from Preferences, so the sender must store id and bucketName
            // before it broadcasts.
            getDataFromDatabase();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new Preferences(EventActivity.this);
        // -1 means no bucket is selected, as on a fresh install or after the last bucket is
        // deleted.
        if (pref.getInt("id", -1) == -1) {
            Intent intent = new Intent(EventActivity.this, MainActivity.class);
            intent.putExtra("isFirstTime", true);
            startActivity(intent);
            finish();
            // Returning before setContentView skips every later step, including registering the
            // receiver.
            return;
        }
        setContentView(R.layout.activity_event);
        databaseHelper = new DatabaseHelper(EventActivity.this);
        txtBucketTitle = findViewById(R.id.txtBucketTitle);
        editItem = findViewById(R.id.editItem);
        recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(EventActivity.this));
        // 0 drag directions and LEFT only, so rows can't be reordered and only a left swipe
        // reaches onSwiped.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(recycle);
        findViewById(R.id.btnBucketList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EventActivity.this, MainActivity.class));
            }
        });
        editItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key arrives with a KeyEvent, while the keyboard's Done button may
                // arrive with a null event, so event is checked before it is read.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Trimming means " Tent " is stored as "Tent", and a field holding only spaces
                    // counts as empty.
                    String name = editItem.getText().toString().trim();
                    if (name.isEmpty()) {
                        Toast.makeText(EventActivity.this, "Enter Value", Toast.LENGTH_SHORT).show();
                    } else {
                        // The item is filed under the bucket selected at the moment of the action.
                        databaseHelper.insertEventItem(pref.getInt("id", -1), name);
                        editItem.setText("");
                        getDataFromDatabase();
                    }
                }
                // Returning false leaves the action unconsumed, so the field's default Done
                // handling still runs.
                return false;
            }
        });
        IntentFilter filter = new IntentFilter("bucket_change");
        // From Android 13 the call takes an export flag, and RECEIVER_NOT_EXPORTED stops
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bucketChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bucketChangeReceiver, filter);
        }
        getDataFromDatabase();
    }

    /**
     * Shows the selected bucket's name and reloads its items.
     */
    public void getDataFromDatabase() {
        txtBucketTitle.setText(pref.getString("bucketName", ""));
        eventListArray = new ArrayList<>();
        // Rows come ordered by Id, which is insertion order, so items added as Tent and then Map
        // show Tent at position 0.
        Cursor cursor = databaseHelper.selectEventItems(pref.getInt("id", -1));
        while (cursor.moveToNext()) {
            EventItems items = new EventItems();
            items.setId(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Id)));
            items.setEventname(cursor.getString(cursor.getColumnIndex(DatabaseHelper.EventName)));
            eventListArray.add(items);
        }
        cursor.close();
        // A new adapter on each reload replaces the old one, together with its reference to the
        // previous list.
        mAdapter = new EventListAdepter(EventActivity.this, eventListArray, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, EventItems items) {
            }

            @Override
            public void onEditItem(View v, int position, EventItems items) {
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        recycle.setAdapter(mAdapter);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The item is read before it is removed so that the Snackbar can still name it.
        EventItems deletedItem = eventListArray.get(position);
        // Deletes by the item's own row id, not by its position.
        databaseHelper.deleteEventItem(deletedItem.getId());
        mAdapter.removeItem(position);
        Snackbar.make(recycle, deletedItem.getEventname() + " removed from List!", Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a screen that was set up, with a bucket selected, registered the receiver.
        if (databaseHelper != null) {
            unregisterReceiver(bucketChangeReceiver);
        }
    }
}
