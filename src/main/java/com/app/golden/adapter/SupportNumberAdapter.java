/*
 * Shows support phone numbers as tappable text, one row per string in the list. Each bind puts the
 * raw string in txt_number and sets a click listener on that text view. On a tap, the listener
 * removes every "|" and space from the string. It then passes the row's current position and the
 * cleaned number to OnTwentyFourBySevenContactClickListener. The list itself is left as it was.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.Interface.OnTwentyFourBySevenContactClickListener;
import com.app.golden.R;

import java.util.ArrayList;

public class SupportNumberAdapter extends RecyclerView.Adapter<SupportNumberAdapter.CustomViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> supportNumberList;

    /**
     * Invoked on every tap without a null check, so callers must supply one.
     */
    private OnTwentyFourBySevenContactClickListener contactClickListener;
    public SupportNumberAdapter(Context context, ArrayList<String> supportNumberList, OnTwentyFourBySevenContactClickListener contactClickListener){
        this.context=context;
        this.supportNumberList=supportNumberList;
        inflater=LayoutInflater.from(context);
        this.contactClickListener = contactClickListener;
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_support_number,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // Logs each number at error level on every bind.
        Log.e("getImage",supportNumberList.get(position));
        // The raw string, separators included, is what the user sees; cleaning happens only when
        // the number is tapped.
        holder.txt_number.setText(supportNumberList.get(position));
        holder.txt_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getAdapterPosition is read at click time instead of the bound position, so the
                // index and number match the row's place in the list when it is tapped.
                Log.e("clickedPos",supportNumberList.get(holder.getAdapterPosition()));
                // Strip separators and spaces before passing the number on
                contactClickListener.onContactItemClick(holder.getAdapterPosition(),supportNumberList.get(holder.getAdapterPosition()).replace("|","").replace(" ",""));
            }
        });

    }


    /**
     * The row count follows the list size directly, so the list must not be null.
     */
    @Override
    public int getItemCount() {
        return supportNumberList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txt_number;
        public CustomViewHolder(View itemView) {
            super(itemView);
            // The layout must hold an AppCompatTextView with id txt_number.
            txt_number=itemView.findViewById(R.id.txt_number);
        }
    }

}
