/*
 * Shows three swipeable tabs of cocktail lists: all cocktails, best cocktails and favorites.
 * onCreateView inflates the layout, stores the ViewPager in a field, and only then calls
 * setupPager. setupPager fills a TabsPagerAdapter with the three list fragments and their titles
 * from string resources, then attaches it to the pager.
 */
package com.rennoria.cocktailspro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.TabsPagerAdapter;
import com.rennoria.cocktailspro.fragments.lists.AllCocktailsFragment;
import com.rennoria.cocktailspro.fragments.lists.BestCocktailsFragment;
import com.rennoria.cocktailspro.fragments.lists.FavoritesFragment;

public class CocktailsFragment extends Fragment
{
    /**
     * Assigned in onCreateView and null before that runs.
     */
    private ViewPager pager;

    /**
     * This must run after pager is assigned in onCreateView, or pager.setAdapter throws
     * NullPointerException. The adapter gets this fragment's child fragment manager, not the
     * activity's. Each call builds new tab fragments.
     */
    private void setupPager()
    {
        TabsPagerAdapter adapter = new TabsPagerAdapter(super.getChildFragmentManager());
        adapter.addFragment(new AllCocktailsFragment(),
                getResources().getString(R.string.title_cocktails_fragment_all_cocktails));
        adapter.addFragment(new BestCocktailsFragment(),
                getResources().getString(R.string.title_cocktails_fragment_best_cocktails));
        adapter.addFragment(new FavoritesFragment(),
                getResources().getString(R.string.title_cocktails_fragment_favorites_cocktails));
        pager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_cocktails,
                container, false);

        pager = (ViewPager) view.findViewById(R.id.view_pager);

        setupPager();

        return view;
    }

}
