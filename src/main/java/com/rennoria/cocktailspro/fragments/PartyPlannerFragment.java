/*
 * Lists the saved party list names and lets the user open, create, rename or delete a list. Every
 * load goes through showLoading, and onNames sorts the names ignoring case, then fills or
 * refreshes an ArrayAdapter. Tapping a row opens PartyListActivity for that name. The floating
 * button opens AddListDialog, and the entered name is opened directly. A long press shows a
 * context menu. Rename runs through RenameListDialog, onRename and onResult. Delete runs through a
 * confirmation dialog, deleteList and onDeleted. A successful rename or delete reloads the names.
 */
package com.rennoria.cocktailspro.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoria.cocktailspro.PartyListActivity;
import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.ui.dialogs.AddListDialog;
import com.rennoria.cocktailspro.ui.dialogs.RenameListDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PartyPlannerFragment extends Fragment implements
        AddListDialog.AddListListener, RenameListDialog.RenameListListener,
        CocktailTasks.PartyListNamesCallback, CocktailTasks.BooleanCallback,
        CocktailTasks.DeleteCallback
{

    /**
     * These views are set in onCreateView, and the load callbacks use them.
     */
    private ListView listView;
    private TextView noListsText;
    private TextView listsTitle;
    private ProgressBar progressBar;

    /**
     * Hides both the title and the empty text while loading, and onNames then decides which one to
     * show. Runs on creation, after a rename or delete succeeds, and in onResume().
     */
    private void showLoading()
    {
        progressBar.setVisibility(View.VISIBLE);
        listsTitle.setVisibility(View.INVISIBLE);
        noListsText.setVisibility(View.INVISIBLE);
        CocktailTasks tasks = new CocktailTasks(getContext());
        tasks.loadPartyListNames(this);
    }

    /**
     * ArrayAdapter keeps the passed list as its data, so later loads in onNames clear and refill
     * it through the adapter instead of building a new one.
     */
    private void populateLists(ArrayList<String> names)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
    }

    /**
     * The result arrives in onDeleted: true reloads the names, false shows the delete error toast.
     */
    private void deleteList(String name)
    {
        CocktailTasks tasks = new CocktailTasks(getContext());
        tasks.deletePartyList(name, this);
    }

    private void openList(String name)
    {
        // PartyListActivity receives the list name under EXTRA_LIST.
        Intent intent = new Intent(getContext(), PartyListActivity.class);
        intent.putExtra("EXTRA_LIST", name);
        startActivity(intent);
    }

    private void showToast(String message)
    {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_party_planner,
                container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        listView = (ListView) view.findViewById(R.id.list_view_lists);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The cast relies on each row being a TextView, as the
                // android.R.layout.simple_list_item_1 rows are. The row's text is the list name.
                TextView text = (TextView) view;
                openList(text.getText().toString());
            }
        };

        listView.setOnItemClickListener(onItemClickListener);
        // A long press on a row opens the menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(listView);

        noListsText = (TextView) view.findViewById(R.id.text_view_no_lists);
        listsTitle = (TextView) view.findViewById(R.id.text_view_title_select_list);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_add_new_list);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AddListDialog dialog = new AddListDialog();
                dialog.setListener(PartyPlannerFragment.this);
                dialog.show(getChildFragmentManager(), "DIALOG");
            }
        });

        // onResume also calls showLoading.
        showLoading();
        return view;
    }

    /**
     * Receives the result of renamePartyList started in onRename.
     */
    @Override
    public void onResult(Boolean result)
    {
        if (result)
        {
            showLoading();
        } else {
            showToast(getResources().getString(R.string.error_rename_list));
        }
    }

    @Override
    public void onRename(String oldName, String newName)
    {
        // RenameListDialog supplies both names. The list reloads only after the result arrives in
        // onResult.
        CocktailTasks task = new CocktailTasks(getContext());
        task.renamePartyList(oldName, newName, this);
    }

    @Override
    public void onNames(ArrayList<String> names)
    {
        // The sort runs on a copy, so the callback's own list keeps its order.
        ArrayList<String> nameList = new ArrayList<>();
        nameList.addAll(names);
        progressBar.setVisibility(View.INVISIBLE);
        if (nameList.size() == 0)
        {
            listsTitle.setVisibility(View.INVISIBLE);
            noListsText.setVisibility(View.VISIBLE);
        } else {
            listsTitle.setVisibility(View.VISIBLE);
            noListsText.setVisibility(View.INVISIBLE);
            // ListNameComparator ignores case, so "beach" sorts before "Birthday". A plain sort
            // would put "Birthday" first because 'B' comes before 'b'.
            Collections.sort(nameList, new ListNameComparator());
        }
        // An empty result still reaches the adapter, so the rows of the last deleted list
        // disappear.
        if (listView.getAdapter() != null)
        {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) listView.getAdapter();
            // clear and addAll act on the list the adapter was built with in populateLists.
            adapter.clear();
            adapter.addAll(nameList);
            adapter.notifyDataSetChanged();
        } else {
            populateLists(nameList);
        }
    }

    @Override
    public void onDeleted(boolean deleted)
    {
        if (deleted)
        {
            showLoading();
        } else {
            showToast(getResources().getString(R.string.error_deleting_list));
        }
    }

    /**
     * Nothing is stored here. The toast is shown and PartyListActivity opens with the new name.
     */
    @Override
    public void onListNameEntered(String name)
    {
        showToast(getResources().getString(R.string.notification_created_list));
        openList(name);
    }

    /**
     * A comparator class that is a string comparison function which orders strings
     * lexicographic order, ignoring case differences
     */
    public class ListNameComparator implements Comparator
    {
        public int compareNames(String one, String two)
        {
            return one.compareToIgnoreCase(two);
        }

        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareNames((String) lhs, (String) rhs);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // info.position is the index of the long-pressed row in the adapter, which is in the
        // sorted order set by onNames.
        final AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Bundle args;
        switch (item.getItemId()) {
            case R.id.menu_context_rename:
                // The dialog gets the old name under ARGUMENT_LISTS_OLD_NAME and reports back
                // through onRename.
                String oldName = (String) listView.getAdapter().getItem(info.position);

                args = new Bundle();
                args.putString("ARGUMENT_LISTS_OLD_NAME", oldName);
                RenameListDialog renameListDialog = new RenameListDialog();
                renameListDialog.setArguments(args);
                renameListDialog.setListener(PartyPlannerFragment.this);
                renameListDialog.show(super.getChildFragmentManager(), "DIALOG");
                break;
            case R.id.menu_context_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // With setCancelable(false), back and outside taps do not dismiss the dialog; only
                // its two buttons close it.
                builder.setMessage(getResources().getString(R.string.dialog_confirmation_delete_party_list_msg))
                        .setCancelable(false)
                        .setPositiveButton
                                (
                                        getResources().getString(R.string.dialog_confirmation_delete_party_list_button_positive),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // The name is looked up when confirm is tapped,
                                                // using the position captured when the menu opened.
                                                ArrayAdapter<String> adapter = (ArrayAdapter<String>)
                                                        listView.getAdapter();
                                                String name = adapter.getItem(info.position);
                                                deleteList(name);
                                            }
                                        }
                                )
                        .setNegativeButton(getResources().getString(R.string.dialog_confirmation_delete_party_list_button_negative),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog confirmationDialog = builder.create();
                confirmationDialog.show();
                break;
            default:
                break;
        }
        // Returns true for every item, unknown ids included, so each context menu selection counts
        // as handled here.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Inflates fragment_party_planner_context, whose item ids are the ones
        // onContextItemSelected switches on.
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.fragment_party_planner_context, menu);
    }

    /**
     * The names reload on every resume, for example after coming back from PartyListActivity.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        showLoading();
    }



}
