/*
 * Looks up the item's icon, layer, parent, clock, delete and preview views once, when the holder
 * is built, and keeps them in public fields so an adapter can bind each row without searching the
 * layout again.
 */
package com.dallaria.qnxzj.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallaria.qnxzj.R;

public class RecyViewHolder extends RecyclerView.ViewHolder{
    public ImageView icon;
    public View layer;
    public View parent;
    public TextClock clock;
    public View deleteView;
    public View previewView;

    /**
     * A view id that is absent from the inflated item layout leaves its field null.
     */
    public RecyViewHolder(@NonNull View itemView) {
        super(itemView);
        icon=itemView.findViewById(R.id.layerLeftTop);
        itemView.findViewById(R.id.divider1);
        layer=itemView.findViewById(R.id.code_lyer);
        parent=itemView.findViewById(R.id.code_lyer_parent);
        clock=itemView.findViewById(R.id.text_clock);
        deleteView=itemView.findViewById(R.id.iv_close);
        previewView=itemView.findViewById(R.id.imag);
    }
}
