/*
 * Shows a list of Tantargy items as rows of tantargy_item, each row showing the item's title. The
 * adapter holds the caller's list by reference, so the owner changes that list and then calls
 * notifyDataSetChanged. A tap on a row's title view starts Subjects with the title text as the
 * "subject" extra.
 */
package com.melretia.learningmachine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the subjects; a tap opens the subject in Subjects.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder>{

    /**
     * This is the same list object MainActivity clears and refills, not a copy.
     */
    ArrayList<Tantargy> tomb;

    public ListAdapter(ArrayList<Tantargy> tomb){

        this.tomb = tomb;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.tantargy_item, viewGroup, false
        );

        // The listener is set once, when the view is created. It reads the text shown at click
        // time, so after the holder is rebound to another position it still sends the title of the
        // current item.
        final TextView Title = (TextView) view.findViewById(R.id.title);
        Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), Subjects.class);
                intent.putExtra("subject", Title.getText().toString());
                v.getContext().startActivity(intent);
            }
        });

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        Tantargy elem = tomb.get(position);
        // This text is what the click listener later sends as the subject name.
        viewHolder.title.setText(elem.title);
    }

    @Override
    public int getItemCount() {
        return tomb.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
