/*
 * Shows two swipeable tabs, alcohols and tools. onCreateView inflates the layout, finds the
 * ViewPager and passes it to setupPager. setupPager builds a TabsPagerAdapter on the child
 * fragment manager, adds both tab fragments with titles from string resources, and attaches the
 * adapter to the pager.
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
import com.rennoria.cocktailspro.ui.fragments.AlcoholsFragment;
import com.rennoria.cocktailspro.ui.fragments.ToolsFragment;

public class InformationsFragment extends Fragment
{


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_informations,
                container, false);

        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        setupPager(pager);

        return view;
    }

    /**
     * The pager comes in as a parameter, so no field is kept. Each call creates new tab fragments
     * and a new adapter for the given pager.
     */
    public void setupPager(ViewPager pager)
    {
        TabsPagerAdapter adapter = new TabsPagerAdapter(super.getChildFragmentManager());
        adapter.addFragment(new AlcoholsFragment(),
                getResources().getString(R.string.title_informations_fragment_alcohols));
        adapter.addFragment(new ToolsFragment(),
                getResources().getString(R.string.title_informations_fragment_tools));
        pager.setAdapter(adapter);
    }
}
