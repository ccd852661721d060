/*
 * Adapts a list of EventItems to event rows that show a name and a two-state icon reflecting each
 * item's click flag. Foreground taps go to the OnItemClickListener, while icon taps flip the flag
 * on the item itself, so the state lives in the shared list and survives view recycling.
 * removeItem and restoreItem edit that same list and notify only the changed position.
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

public class EventListAdepter extends RecyclerView.Adapter<EventListAdepter.MyViewHolder> {
    private Context context;
    private ArrayList<EventItems> cartList;
    private OnItemClickListener onItemClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private DTextView txtBucketName;
        private ImageView imgEdit;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            txtBucketName = view.findViewById(R.id.txtBucketName);
            imgEdit = view.findViewById(R.id.imgEdit);

            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    public EventListAdepter(Context context, ArrayList<EventItems> lstCartList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.cartList = lstCartList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_adepter_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final EventItems items = cartList.get(position);
        holder.txtBucketName.setText(items.getEventname());
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the holder's position at tap time, together with a new blank View rather
                // than the tapped one.
                onItemClickListener.onItemClick(new View(context), holder.getAdapterPosition(), items);
            }
        });

        // Set from the flag on every bind because holders are recycled and may still show a
        // previous row's icon: right2 when the flag is set, right1 when it is not.
        if (items.isClick()) {
            holder.imgEdit.setImageDrawable(context.getResources().getDrawable(R.drawable.right2));
        } else {
            holder.imgEdit.setImageDrawable(context.getResources().getDrawable(R.drawable.right1));
        }
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the icon at once; notifyItemChanged then rebinds the
                // row at the holder's current position, which redraws the icon from the new flag.
                if (items.isClick()) {
                    items.setClick(false);
                    holder.imgEdit.setImageDrawable(context.getResources().getDrawable(R.drawable.right1));
                } else {
                    holder.imgEdit.setImageDrawable(context.getResources().getDrawable(R.drawable.right2));
                    items.setClick(true);
                }
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * position must be a valid index; the list changes before the notify so the new count matches.
     */
    public void removeItem(int position) {
        cartList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * position may range from 0 to the list size inclusive.
     */
    public void restoreItem(EventItems item, int position) {
        cartList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
