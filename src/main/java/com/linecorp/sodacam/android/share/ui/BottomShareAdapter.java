/*
 * Turns a list of ShareType values into icon-and-label items in a RecyclerView and reports each
 * tap to a single listener. The adapter keeps the caller's list by reference. setSharableList
 * swaps that list without notifying the RecyclerView, so the caller must call notifyDataSetChanged
 * afterwards, as BottomShareView does. A null or empty list gives zero items.
 */
package com.linecorp.sodacam.android.share.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.linecorp.sodacam.android.share.type.ShareType;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.LoggerHolder;

public class BottomShareAdapter extends RecyclerView.Adapter<BottomShareAdapter.ViewHolder> {

    protected static final Logger LOG = LoggerHolder.logger;

    /**
     * May be null, which getItemCount treats as empty, so onBindViewHolder is never asked to bind
     * from a null list.
     */
    private ArrayList<ShareType> sharableList;

    private onItemClickListener onItemClickListener;

    public BottomShareAdapter(ArrayList<ShareType> sharableList) {
        this.sharableList = sharableList;
    }

    @Override
    public int getItemCount() {
        // isEmpty is true for both a null list and a list of size zero.
        if(CollectionUtils.isEmpty(sharableList)) {
            return 0;
        }
        else {
            return sharableList.size();
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only replaces the reference and does not tell the RecyclerView that anything changed.
     */
    public void setSharableList(ArrayList<ShareType> sharableList) {
        this.sharableList = sharableList;
    }

    @Override
    public void onBindViewHolder(BottomShareAdapter.ViewHolder viewHolder, int position) {
        // shareType is captured for the click handler, so a tap reports the item bound at this
        // moment. When the holder is recycled, binding again replaces the listener.
        final ShareType shareType = sharableList.get(position);

        viewHolder.imageView.setBackgroundResource(shareType.iconResId);
        viewHolder.textView.setText(shareType.strResId);

        viewHolder.entireView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so a listener set after binding still receives
                // the tap. While it is null, taps are ignored.
                if (onItemClickListener != null) {

                    onItemClickListener.onShareItemClick(shareType);
                }
            }
        });
    }

    @Override
    public BottomShareAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Passing the parent with attachToRoot false gives the item layout params from the parent
        // and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_view_bottom_share_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * Looks up the three child views once per holder, so binding does not call findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View entireView;
        public ImageView imageView;
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            entireView = itemView.findViewById(R.id.entire_view);
            imageView = (ImageView) itemView.findViewById(R.id.share_item_view);
            textView = (TextView) itemView.findViewById(R.id.share_text_view);
        }
    }

    public interface onItemClickListener {
        void onShareItemClick(ShareType shareType);
    }
}
