/*
 * Shows the about screen and passes its two button clicks to the host activity. One listener
 * serves both buttons and tells them apart by view id. The email button calls the activity's
 * sendFeedbackEmail. The rate button reads the link_apps_page string resource and passes it to the
 * activity's openUrl.
 */
package com.rennoria.cocktailspro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rennoria.cocktailspro.MainActivity;
import com.rennoria.cocktailspro.R;

public class AboutFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_about_app,
                container, false);

        Button buttonEmail = (Button) view.findViewById(R.id.button_email);
        Button buttonRate = (Button) view.findViewById(R.id.button_rate);

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The cast throws ClassCastException at click time unless the object from getActivity() is a
                // MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                // A click from a view whose id matches neither case falls through the switch and
                // does nothing.
                switch (v.getId())
                {
                    case R.id.button_email:
                        activity.sendFeedbackEmail();
                        break;
                    case R.id.button_rate:
                        String allAppsUrl = getResources().getString(R.string.link_apps_page);
                        activity.openUrl(allAppsUrl);
                        break;
                }
            }
        };

        // Both buttons share one listener, so the id switch above is the only place that maps a
        // button to its action. A new button needs its own setOnClickListener call here and its
        // own case there.
        buttonEmail.setOnClickListener(listener);
        buttonRate.setOnClickListener(listener);

        return view;
    }
}
