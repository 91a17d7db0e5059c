/*
 * Shows shop photos from local file paths as thumbnails. Each has a cross button that reports the
 * tapped row to the OnItemDeleteCallBackInterface; the adapter itself removes nothing from its
 * list.
 */
package com.talroto.anhoxsfa.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talroto.anhoxsfa.R;
import com.talroto.anhoxsfa.interfaces.OnItemDeleteCallBackInterface;
import com.talroto.anhoxsfa.models.ImagePathItemModel;

import java.io.File;
import java.util.ArrayList;

public class AdapterShopImageList extends RecyclerView.Adapter<AdapterShopImageList.MyViewHolder> {
    Context context;
    ArrayList<ImagePathItemModel> shopimageList;
    OnItemDeleteCallBackInterface onItemDeleteCallBackInterface;
    public AdapterShopImageList(Context context, ArrayList shopimageList, OnItemDeleteCallBackInterface onItemDeleteCallBackInterface) {
        this.context = context;
        this.shopimageList = shopimageList;
        this.onItemDeleteCallBackInterface = onItemDeleteCallBackInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // An image is loaded only when the list has entries.
        if(shopimageList.size()>0&&shopimageList!=null){
            // Glide loads the file at the item's path, shows a preview at a tenth of the size
            // first, and center-crops the image into the view.
            Glide.with(holder.shopImageview)
                    .load(new File(shopimageList.get(position).getImagepath()))
                    .thumbnail(0.1f)
                    .centerCrop()
                    .into(holder.shopImageview);
        }

        holder.crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it reflects earlier removals;
                // RecyclerView returns NO_POSITION (-1) if the holder is no longer bound.
                onItemDeleteCallBackInterface.OnDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so any change to it needs a matching notify call on this
        // adapter.
        return shopimageList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView shopImageview;
        ImageView crossImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            shopImageview=itemView.findViewById(R.id.shopImageview);
            crossImage=itemView.findViewById(R.id.crossImage);


        }
    }
}
