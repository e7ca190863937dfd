/*
 * Shows a search screen for the portal given in the launching intent. On creation it loads county,
 * city and specialization options in a background task, fills three spinners with them and opens
 * the sliding search drawer. search checks the keyword and selections, shows the chosen criteria,
 * clears old results and starts a second background task whose results replace the list adapter;
 * tapping a result opens a detail screen. Both tasks share the spinners, the keyword field, the
 * portal and the single progress dialog field, which each task's onPostExecute dismisses. The
 * spinners get adapters only when criteria loading finishes, and search reads their selected
 * items, so it expects that step to have run.
 */
package sk.syberen.zoznamapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.model.Post;
import sk.syberen.zoznamapp.model.SearchCriteriaItem;
import sk.syberen.zoznamapp.rest.Portal;
import sk.syberen.zoznamapp.rest.PostService;
import sk.syberen.zoznamapp.rest.SearchCriteriaService;
import sk.syberen.zoznamapp.rest.SearchCriteriaType;
import sk.syberen.zoznamapp.ui.adapters.CriteriaSpinnerAdapter;
import sk.syberen.zoznamapp.ui.adapters.SearchResultsAdapter;
import sk.syberen.zoznamapp.ui.listeners.SearchCriteriaResetOnClickListener;
import sk.syberen.zoznamapp.ui.listeners.SearchCriteriaSpinnerOnItemSelectedListener;

public final class SearchActivity extends AbstractAppActivity {

    private EditText fulltextKeyword;
    private Spinner county_spinner;
    private Spinner city_spinner;
    private Spinner specialization_spinner;
    /**
     * Holds whichever progress dialog was shown last; each show in onCreateHook or search
     * overwrites it, and the task started right after that show dismisses it in onPostExecute.
     */
    private ProgressDialog dialog;
    /**
     * Read from the "portal" extra in onCreateHook, then passed to both services and to the detail
     * screen under the "currentPortal" key.
     */
    private Portal currentPortal;
    private Button fulltextKeywordReset;

    /**
     * Returns the portal from the launching intent; it is null until onCreateHook has run.
     */
    public Portal getCurrentPortal() {
        return currentPortal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is captured before dispatch, so the check below runs only when an edit text was
        // focused as the touch arrived.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the focused view's parent coordinates: raw minus
            // the view's screen origin gives a view-local offset, and adding getLeft/getTop moves
            // it into the space of getLeft/getRight/getTop/getBottom. Example: a view at screen
            // x=100 with getLeft 20 and a touch at rawX 50 gives x = 50+20-100 = -30, which is
            // below 20, so the touch counts as outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // hide the keyboard when the touch ends outside the focused edit text
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
                    .getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow()
                        .getCurrentFocus().getWindowToken(), 0);
                // After hiding the keyboard the reset button is synced with the text, because
                // elsewhere it is only refreshed on an editor action or a reset click.
                fullTextKeywordUpdated(fulltextKeyword, fulltextKeywordReset);
            }
        }
        // Returns the normal dispatch result, so hiding the keyboard never consumes the touch.
        return ret;
    }

    @Override
    public void onCreateHook(Bundle savedInstanceState) {
        setContentView(R.layout.search_activity);
        // Expects the extras bundle to exist and to hold a Portal under "portal".
        currentPortal = (Portal) getIntent().getExtras().get("portal");
        TextView portalName = (TextView) findViewById(R.id.screen_title);
        portalName.setText(currentPortal.getName());
        final ImageView portalImage = (ImageView) findViewById(R.id.portal_image);
        portalImage.setImageResource(currentPortal.getImage());
        findViewById(R.id.separator).setBackgroundColor(currentPortal.getColor());
        county_spinner = (Spinner) findViewById(R.id.county_searchcriteria_spinner);
        city_spinner = (Spinner) findViewById(R.id.city_searchcriteria_spinner);
        specialization_spinner = (Spinner) findViewById(R.id.specialization_searchcriteria_spinner);
        fulltextKeyword = (EditText) findViewById(R.id.fulltext_searchcriteria_edittext);
        fulltextKeywordReset = (Button) findViewById(R.id.fulltext_searchcriteria_reset);

        // start progress dialog
        dialog = ProgressDialog.show(SearchActivity.this, getResources().getString(R.string.progress),
                getResources().getString(R.string.downloading));
        // Criteria loading runs off the main thread; the dialog shown just above is dismissed in
        // its onPostExecute, and the spinners have no adapters until then.
        new FetchSearchCriteria().execute();

        // These buttons only animate the drawer; it is also opened once criteria load and closed
        // by search.
        findViewById(R.id.show_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlidingDrawer) findViewById(R.id.slidingDrawer)).animateOpen();
            }
        });
        findViewById(R.id.hide_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlidingDrawer) findViewById(R.id.slidingDrawer)).animateClose();
            }
        });
    }

    /**
     * Has three outcomes: a keyword of 1 to 3 characters is rejected, a LEKARI search with both
     * the all-counties and all-cities labels selected is rejected, and anything else starts a
     * search. Example: keyword "abc" (length 3) shows the minimum-length alert, while an empty
     * keyword passes because length 0 is excluded.
     */
    public void search(View view) {
        final String fulltextString = fulltextKeyword.getText().toString();
        // Spinner values are compared with the "all" strings by their displayed text, since the
        // first entry of each adapter is that default label.
        String county = county_spinner.getSelectedItem().toString();
        String city = city_spinner.getSelectedItem().toString();
        final String specialization = specialization_spinner.getSelectedItem().toString();

        // here we are going to check data from edit View and form if they are ok
        if (fulltextString != null && fulltextString.length() > 0 && fulltextString.length() < 4) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
            builder.setTitle(R.string.search_header);
            builder.setMessage(R.string.fulltextKeywordMinimumLength);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
        // for lekari portal require either county or city to be set
        else if ((currentPortal.equals(Portal.LEKARI) &&
                (getResources().getString(R.string.allCounties).equals(county) &&
                        getResources().getString(R.string.allCities).equals(city)))) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
            builder.setTitle(R.string.search_header);
            builder.setMessage(R.string.chooseCountyOrCity);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else {
            // show search criteria
            TextView fulltextKeywordCurrentCriteria = (TextView) findViewById(R.id.search_setup_criteria_first_row);
            // Hides the keyword row when there is no keyword, leaving only the specialization and
            // county/city rows.
            if (fulltextString != null && fulltextString.length() > 0) {
                fulltextKeywordCurrentCriteria.setVisibility(View.VISIBLE);
                fulltextKeywordCurrentCriteria.setText("\"" + fulltextString + "\"");
            } else {
                fulltextKeywordCurrentCriteria.setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.search_setup_criteria_second_row)).setText(specialization);
            ((TextView) findViewById(R.id.search_setup_criteria_third_row)).setText(county + ", " + city);

            // close sliding search drawer
            final SlidingDrawer slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
            slidingDrawer.animateClose();

            // check for ListView adapter if is not already set and if yes than remove old results
            ListView searchResultsList = (ListView) findViewById(R.id.search_results_list);
            // Within this class the list only receives adapters from PostsSearch.onPostExecute, so
            // the cast matches; the adapter is null before the first search.
            SearchResultsAdapter adapter = (SearchResultsAdapter) searchResultsList.getAdapter();
            if (adapter != null) {
                // Emptying the old adapter and hiding the empty view keep stale results and the
                // no-entry message from showing while the new search runs.
                adapter.setPosts(new Post[0]);
                View emptyView = searchResultsList.getEmptyView();
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }

            // start progress dialog
            dialog = ProgressDialog.show(SearchActivity.this, getResources().getString(R.string.progress),
                    getResources().getString(R.string.downloading));
            // The dialog field now holds the dialog shown just above, and
            // PostsSearch.onPostExecute dismisses it.
            new PostsSearch().execute();

            // define OnItemClick Listener
            searchResultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                    if (!slidingDrawer.isOpened()) {
                        // if Search Drawer is not opened than we can start processing of Item Click
                        Intent intent = new Intent(getApplicationContext(), SearchResultDetailActivity.class);
                        // The adapter item is put as Serializable, so the post type must be
                        // Serializable for this cast to succeed; the portal travels under
                        // "currentPortal", a different key from the "portal" extra this activity
                        // reads.
                        intent.putExtra("post", (Serializable) a.getAdapter().getItem(i));
                        intent.putExtra("currentPortal", currentPortal);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_from_right, R.anim.pull_out_to_left);
                    }
                }
            });
        }
    }

    /**
     * Static, so it takes the widgets as arguments; the reset button is enabled only when the
     * keyword field holds at least one character.
     */
    private static void fullTextKeywordUpdated(EditText fulltextKeyword, Button fulltextKeywordReset) {
        if (fulltextKeyword != null && fulltextKeywordReset != null && fulltextKeyword.getText() != null
                && fulltextKeyword.getText().length() > 0) {
            fulltextKeywordReset.setEnabled(true);
        } else {
            fulltextKeywordReset.setEnabled(false);
        }
    }

    /**
     * Runs one search with the current criteria: doInBackground maps each "all" label to null
     * before calling PostService.findPosts, and onPostExecute installs the results in a new
     * adapter.
     */
    private class PostsSearch extends AsyncTask<Void, Void, Collection<Post>> {

        /**
         * This is set in doInBackground and read in onPostExecute, which gives each search's
         * results a new adapter with it.
         */
        private boolean searchByCity;

        @Override
        protected void onPostExecute(Collection<Post> postCollection) {
            // Copies the collection into an array of its size; an empty collection gives an empty
            // array, and the empty view then shows the no-entry message.
            Post[] posts = new Post[postCollection.size()];
            postCollection.toArray(posts);
            ListView searchResultList = (ListView) findViewById(R.id.search_results_list);
            searchResultList.setAdapter(new SearchResultsAdapter(SearchActivity.this, posts, searchByCity));
            searchResultList.setEmptyView(findViewById(R.id.no_entry_message));

            // Dismisses the dialog stored by search just before this task started.
            dialog.dismiss();
        }

        @Override
        protected Collection<Post> doInBackground(Void... params) {
            Resources resources = getResources();
            String fulltextKeyword = SearchActivity.this.fulltextKeyword.getText().toString();
            String countyForProcessing = county_spinner.getSelectedItem().toString();
            String county;
            if (countyForProcessing.equals(resources.getString(R.string.allCounties))) {
                county = null;
            } else {
                county = countyForProcessing;
            }
            String cityForProcessing = city_spinner.getSelectedItem().toString();
            String city;
            if (cityForProcessing.equals(resources.getString(R.string.allCities))) {
                city = null;
            } else {
                city = cityForProcessing;
            }
            String specializationForProcessing = specialization_spinner.getSelectedItem().toString();
            String specialization;
            if (specializationForProcessing.equals(resources.getString(R.string.allSpecializations))) {
                specialization = null;
            } else {
                specialization = specializationForProcessing;
            }
            // Example: with the city spinner on the allCities label, city is null and searchByCity
            // is false; any named city sets it true.
            if (city == null) {
                searchByCity = false;
            } else {
                searchByCity = true;
            }
            // The keyword is passed as typed, possibly empty, while county, city and
            // specialization are null when their "all" label is selected.
            return PostService.findPosts(currentPortal, fulltextKeyword, county, city, specialization);
        }
    }

    /**
     * Loads the three criteria lists in a fixed order (county, city, specialization), and
     * onPostExecute relies on that order when it reads indices 0, 1 and 2.
     */
    private class FetchSearchCriteria extends AsyncTask<Void, Void, List<Collection<SearchCriteriaItem>>> {

        private void prepareSearchCriteriaControls(String defaultValue, Collection<SearchCriteriaItem> items,
                                                   Spinner spinner, Button resetButton) {
            List<String> criteriaValues = new ArrayList<String>(items.size() + 1);  // plus one is kind of artificial default value
            // The default label sits at position 0, so a new spinner starts on it, and search and
            // PostsSearch compare against it.
            criteriaValues.add(defaultValue);
            for (SearchCriteriaItem item : items) {
                criteriaValues.add(item.getLabel());
            }
            final ArrayAdapter<String> adapter = new CriteriaSpinnerAdapter(SearchActivity.this,
                    R.layout.spinner_dark, criteriaValues);
            spinner.setAdapter(adapter);
            // Wires the reset button and the spinner together through two listeners, each built
            // with the other widget.
            resetButton.setOnClickListener(new SearchCriteriaResetOnClickListener(resetButton, spinner));
            spinner.setOnItemSelectedListener(new SearchCriteriaSpinnerOnItemSelectedListener(resetButton));
        }

        @Override
        protected void onPostExecute(List<Collection<SearchCriteriaItem>> items) {
            Resources resources = getResources();
            // Keyword listeners are attached here, after criteria load, rather than in
            // onCreateHook; returning false leaves the editor action to default handling.
            fulltextKeyword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    fullTextKeywordUpdated(fulltextKeyword, fulltextKeywordReset);
                    return false;
                }
            });
            fulltextKeywordReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text and disabling the button directly keeps the button state
                    // in step without waiting for an editor action.
                    fulltextKeyword.setText("");
                    fulltextKeywordReset.setEnabled(false);
                }
            });
            prepareSearchCriteriaControls(resources.getString(R.string.allCounties), items.get(0),
                    county_spinner, (Button) findViewById(R.id.county_searchcriteria_reset));
            prepareSearchCriteriaControls(resources.getString(R.string.allCities), items.get(1),
                    city_spinner, (Button) findViewById(R.id.city_searchcriteria_reset));
            prepareSearchCriteriaControls(resources.getString(R.string.allSpecializations), items.get(2),
                    specialization_spinner, (Button) findViewById(R.id.specialization_searchcriteria_reset));

            // Dismisses the dialog shown in onCreateHook, then opens the drawer so criteria can be
            // chosen.
            dialog.dismiss();
            // open sliding search drawer
            final SlidingDrawer slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
            slidingDrawer.animateOpen();
        }

        @Override
        protected List<Collection<SearchCriteriaItem>> doInBackground(Void... params) {
            // Capacity 3 matches the three service calls below, which run one after another on the
            // background thread.
            List<Collection<SearchCriteriaItem>> items = new ArrayList<Collection<SearchCriteriaItem>>(3);
            items.add(SearchCriteriaService.getAll(currentPortal, SearchCriteriaType.COUNTY));
            items.add(SearchCriteriaService.getAll(currentPortal, SearchCriteriaType.CITY));
            items.add(SearchCriteriaService.getAll(currentPortal, SearchCriteriaType.SPECIALIZATION));
            return items;
        }
    }
}
