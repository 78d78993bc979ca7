/*
 * Shows Alcohol items as ingredient cards in a RecyclerView, each with a picture, name and type.
 * Holders are inflated in inflateCardHolder and filled in bindCard. bindCard makes a tap on a card
 * open DetailedInformationActivity with that Alcohol in the "EXTRA_COMPONENT" extra. The list is
 * copied in the constructor and no method here replaces it, so showing different items takes a new
 * adapter.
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
import com.rennoria.cocktailspro.model.Alcohol;

import java.util.ArrayList;

public class IngredientCardsAdapter extends RecyclerView.Adapter<IngredientCardsAdapter.IngredientCardHolder> {

    private Context context;
    private ArrayList<Alcohol> ingredients;
    private Alcohol selectedIngredient;

    public IngredientCardsAdapter(Context context, ArrayList<Alcohol> ingredients) {
        this.context = context;
        this.ingredients = new ArrayList<>();
        this.ingredients.addAll(ingredients);
    }

    private void openIngredientDetails(Alcohol ingredient) {
        Intent intent = new Intent(this.context, DetailedInformationActivity.class);
        intent.putExtra("EXTRA_COMPONENT", ingredient);
        context.startActivity(intent);
    }

    @Override
    public IngredientCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(IngredientCardHolder holder, int position) {
        bindCard(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.ingredients.size();
    }

    public IngredientCardHolder inflateCardHolder(ViewGroup parent, int viewType) {
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_view_ingredient, parent, false);
        return new IngredientCardHolder(cardView);
    }

    public void bindCard(IngredientCardHolder holder, final int position) {
        CardView cardView = holder.cardView;

        ImageView imageView = (ImageView) cardView.findViewById(R.id.image_view_picture);
        Resources res = this.context.getResources();
        // The drawable is resolved at run time from the ingredient's image name; a name with no
        // matching drawable gives id 0.
        int resID = res.getIdentifier(this.ingredients.get(position).getImageName(), "drawable", this.context
                .getPackageName());
        imageView.setImageResource(resID);
        imageView.setContentDescription(this.ingredients.get(position).getName());


        TextView ingredientName = (TextView) cardView.findViewById(R.id.text_view_name);
        ingredientName.setText(this.ingredients.get(position).getName());

        TextView ingredientType = (TextView) cardView.findViewById(R.id.text_view_type);
        ingredientType.setText(this.ingredients.get(position).getType());

        // The position is captured at bind time; the copy never changes after construction, so the
        // captured index stays valid for the adapter's whole life.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIngredient holds the last tapped item and is read only by the next line.
                selectedIngredient = ingredients.get(position);
                openIngredientDetails(selectedIngredient);
            }
        });
    }

    public static class IngredientCardHolder extends RecyclerView.ViewHolder {

        private CardView cardView;

        public IngredientCardHolder(CardView itemView) {
            super(itemView);
            cardView = itemView;
        }
    }
}
