/*
 * Shows Cocktail items as cards in a RecyclerView, each with a picture, name, type and primary
 * component. onCreateViewHolder inflates a card into a holder, and onBindViewHolder fills it
 * through bindCard. bindCard also makes a tap on the card open DetailedInformationActivity with
 * that Cocktail. The list is a private copy that setCocktails replaces in full before asking the
 * view to redraw.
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
import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;

public class CocktailCardsAdapter extends RecyclerView.Adapter<CocktailCardsAdapter.CocktailCardHolder> {

    private Context context;
    private ArrayList<Cocktail> cocktails;
    private Cocktail selectedCocktail;

    public CocktailCardsAdapter(Context context, ArrayList<Cocktail> cocktails) {
        this.context = context;
        this.cocktails = new ArrayList<>();
        this.cocktails.addAll(cocktails);
    }

    private void openCocktailDetails(Cocktail cocktail) {
        if (cocktail != null) {
            Intent intent = new Intent(context, DetailedInformationActivity.class);
            intent.putExtra("EXTRA_COMPONENT", cocktail);
            context.startActivity(intent);
        }
    }

    @Override
    public CocktailCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CocktailCardHolder holder, int position) {
        bindCard(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.cocktails.size();
    }

    public CocktailCardHolder inflateCardHolder(ViewGroup parent, int viewType) {
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_view_coktail, parent, false);
        return new CocktailCardHolder(cardView);
    }

    public void bindCard(CocktailCardHolder holder, final int position) {
        CardView cardView = holder.cardView;

        ImageView imageView = (ImageView) cardView.findViewById(R.id.image_view_picture);
        Resources res = context.getResources();
        // The drawable is looked up by the image name the Cocktail gives, so an image name
        // "mojito" finds R.drawable.mojito in this package; getIdentifier returns 0 when no such
        // drawable exists.
        int resID = res.getIdentifier(this.cocktails.get(position).getImageName(), "drawable", context
                .getPackageName());
        imageView.setImageResource(resID);
        imageView.setContentDescription(this.cocktails.get(position).getName());


        TextView cocktailName = (TextView) cardView.findViewById(R.id.text_view_cocktails_name);
        cocktailName.setText(this.cocktails.get(position).getName());

        TextView cocktailType = (TextView) cardView.findViewById(R.id.text_view_coktails_type);
        cocktailType.setText(this.cocktails.get(position).getType());

        TextView cocktailPrimaryComponent = (TextView) cardView.findViewById(R.id.text_view_coktails_primary_component);
        cocktailPrimaryComponent.setText(this.cocktails.get(position).getPrimaryComponent());

        // The listener captures the position at bind time; because setCocktails calls
        // notifyDataSetChanged, every shown card is bound again and gets a fresh position after a
        // replacement.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCocktail keeps the last tapped item; it is set here and read only by the
                // next line.
                selectedCocktail = cocktails.get(position);
                openCocktailDetails(selectedCocktail);
            }
        });
    }

    public void setCocktails(ArrayList<Cocktail> cocktails) {
        this.cocktails.clear();
        // Clearing and refilling its own list keeps the adapter's copy, so the caller's list is
        // never shared.
        this.cocktails.addAll(cocktails);
        this.notifyDataSetChanged();
    }

    public static class CocktailCardHolder extends RecyclerView.ViewHolder {

        private CardView cardView;

        public CocktailCardHolder(CardView itemView) {
            super(itemView);
            cardView = itemView;
        }
    }
}
