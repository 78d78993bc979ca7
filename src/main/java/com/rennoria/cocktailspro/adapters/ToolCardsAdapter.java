/*
 * Shows Tool items as cards in a RecyclerView, each with a picture and a name. inflateCardHolder
 * builds the card holder, and bindCard fills it. bindCard also makes a tap open
 * DetailedInformationActivity with that Tool in the "EXTRA_COMPONENT" extra. The tools are copied
 * once in the constructor, and no method here changes them.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoria.cocktailspro.DetailedInformationActivity;
import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.model.Tool;

import java.util.ArrayList;

public class ToolCardsAdapter extends RecyclerView.Adapter<ToolCardsAdapter.ToolCardHolder> {

    private Context context;
    private ArrayList<Tool> tools;
    private Tool selectedTool;

    public ToolCardsAdapter(Context context, ArrayList<Tool> tools) {
        this.context = context;
        this.tools = new ArrayList<>();
        this.tools.addAll(tools);
    }

    private void openToolDetails(Tool tool) {
        Intent intent = new Intent(this.context, DetailedInformationActivity.class);
        // Tool must be Parcelable or Serializable for this putExtra call to compile.
        intent.putExtra("EXTRA_COMPONENT", tool);
        context.startActivity(intent);
    }

    @Override
    public ToolCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ToolCardHolder holder, int position) {
        bindCard(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.tools.size();
    }

    public ToolCardHolder inflateCardHolder(ViewGroup parent, int viewType) {
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_view_tool, parent, false);
        return new ToolCardHolder(cardView);
    }

    public void bindCard(ToolCardHolder holder, final int position) {
        CardView cardView = holder.cardView;

        ImageView imageView = (ImageView) cardView.findViewById(R.id.image_view_picture);
        Resources res = this.context.getResources();
        // The drawable id is found at run time from the tool's image name in this app's package;
        // an unknown name yields 0.
        int resID = res.getIdentifier(this.tools.get(position).getImageName(), "drawable", this.context
                .getPackageName());
        imageView.setImageResource(resID);
        imageView.setContentDescription(this.tools.get(position).getName());


        TextView toolName = (TextView) cardView.findViewById(R.id.text_view_name);
        toolName.setText(this.tools.get(position).getName());

        // The captured position stays valid because the list never changes after construction.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTool = tools.get(position);
                openToolDetails(selectedTool);
            }
        });
    }

    public static class ToolCardHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the card so bindCard can reach its child views without another cast.
         */
        private CardView cardView;

        public ToolCardHolder(CardView itemView) {
            super(itemView);
            cardView = itemView;
        }
    }
}
