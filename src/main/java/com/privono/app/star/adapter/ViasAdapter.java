/*
 * Lists intermediate stop locations in a RecyclerView, with one address text per row. The row
 * layout is fixed at construction by useStopLayout. setLocations replaces the whole list and
 * redraws all rows.
 */
package com.privono.app.star.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privono.app.star.R;
import com.privono.app.star.model.NLocationVias;

import java.util.ArrayList;
import java.util.List;

import app.ride.TextFormatter;

public class ViasAdapter
   extends RecyclerView.Adapter<ViasAdapter.ViewHolder> {
   /**
    * true inflates item_stop for every row and false inflates item_vias; both layouts must contain
    * text_middle_address.
    */
   private final boolean useStopLayout;
   private List<NLocationVias> locations;

   public ViasAdapter(boolean useStopLayout) {
      this.useStopLayout = useStopLayout;
      this.locations = new ArrayList<>();
   }

   @Override
   public int getItemCount() {
      return this.locations.size();
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      // TextFormatter fills the address text from the location at this position.
      TextFormatter.setMiddleLocationText(this.locations.get(position), holder.mTextViewAddress);
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      if (this.useStopLayout) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stop, parent, false);
      } else {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vias, parent, false);
      }

      return new ViewHolder(view);
   }

   /**
    * Keeps the caller's list itself, not a copy, so later changes to it need another notification.
    */
   public void setLocations(List<NLocationVias> locations) {
      this.locations = locations;
      this.notifyDataSetChanged();
   }

   /**
    * ButterKnife.bind fills mTextViewAddress from the inflated row in the constructor.
    */
   static class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.text_middle_address)
      TextView mTextViewAddress;

      public ViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }
   }
}
