/*
 * Feeds a RecyclerView from a list of strings, each shown in the text view of an inflated
 * list_item row. The add, addAll, remove and clear calls change the list and then call
 * notifyDataSetChanged, so every visible row is rebound.
 */
package com.weldevan.ai.global.ShECredits;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldevan.ai.global.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

    private final Context context;
    private ArrayList<String> names;

    public MyAdapter(Context context) {
        this.context = context;
        this.names = new ArrayList<String>();
    }

    /**
     * Keeps the caller's list object itself, so later changes through this adapter also change
     * that list.
     */
    public MyAdapter(CreditsActivity context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    public void add(final String item){
        this.names.add(item);
        // Redraws the whole list rather than one inserted row; the same holds for the other
        // mutators.
        notifyDataSetChanged();
    }

    public void addAll(final ArrayList<String> items){
        this.names.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(final String item){
        // ArrayList.remove(Object) drops only the first equal string; a missing string leaves the
        // list unchanged but still triggers a redraw.
        this.names.remove(item);
        notifyDataSetChanged();
    }

    public void clear(){
        this.names.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.bind(this.names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView textViewHolder;

        public MyHolder(View itemView) {
            super(itemView);

            // Looked up once per holder so bind only sets text.
            this.textViewHolder = itemView.findViewById(R.id.textView4);
        }

        public void bind(String name) {
            this.textViewHolder.setText(name);
        }
    }
}
