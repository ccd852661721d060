/*
 * Adapts a list of EventItems to bucket rows, showing each name and forwarding taps on a row's
 * foreground and on its edit icon to the OnItemClickListener given at construction. The
 * constructor keeps the caller's list reference, so removeItem and restoreItem change that list
 * and then send the matching notify call to animate only that row.
 */
package com.fenvelio.bucketlist.adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvelio.bucketlist.R;
import com.fenvelio.bucketlist.utils.EventItems;
import com.fenvelio.bucketlist.utils.OnItemClickListener;
import com.fenvelio.bucketlist.widget.DTextView;

import java.util.ArrayList;

public class BucketListAdepter extends RecyclerView.Adapter<BucketListAdepter.MyViewHolder> {
    private Context context;
    private ArrayList<EventItems> cartList;
    private OnItemClickListener onItemClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private DTextView txtBucketName;
        private ImageView imgEdit;
        /**
         * Public so code outside the adapter can reach the row's two layers.
         */
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            txtBucketName = view.findViewById(R.id.txtBucketName);
            imgEdit = view.findViewById(R.id.imgEdit);

            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    public BucketListAdepter(Context context, ArrayList<EventItems> lstCartList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.cartList = lstCartList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bucket_adepter_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final EventItems items = cartList.get(position);
        holder.txtBucketName.setText(items.getEventname());
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the reported position stays current
                // after earlier rows are removed; a new blank View is passed instead of the tapped
                // one.
                onItemClickListener.onEditItem(new View(context), holder.getAdapterPosition(), items);
            }
        });
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(new View(context), holder.getAdapterPosition(), items);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * position must be a valid index; the data is changed before notifyItemRemoved so the count
     * the RecyclerView reads back already matches.
     */
    public void removeItem(int position) {
        cartList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * position may range from 0 to the list size inclusive, as List.add allows.
     */
    public void restoreItem(EventItems item, int position) {
        cartList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
