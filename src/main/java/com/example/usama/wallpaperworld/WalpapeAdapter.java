/*
 * Feeds a RecyclerView from a shared list of Wallpaper items. Each row is inflated from
 * row_wallpaper and Picasso loads the item's webformatURL into it. A click reports the row to the
 * AdapterView.OnItemClickListener given at construction.
 */
package com.example.usama.wallpaperworld;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.usama.wallpaperworld.R;

import java.util.ArrayList;

/** Wraps the caller's list, so a notify shows its changes. */
public class WalpapeAdapter extends RecyclerView.Adapter<WalpapeAdapter.Holder> {
    ArrayList<Wallpaper> arrayList;
    AdapterView.OnItemClickListener listener;

    public WalpapeAdapter(ArrayList<Wallpaper> arrayList, AdapterView.OnItemClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The cast means the root view of row_wallpaper must be an ImageView; any other root
        // throws here on every bind.
        Picasso.get().load(arrayList.get(position).webformatURL).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so a
                // row that has since moved reports where it is now. The parent argument is always
                // null, so listeners must not use it.
                listener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the caller's list, so the caller must notify the adapter
        // after each change or RecyclerView binds stale positions.
        return arrayList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
