/*
 * Lets the user filter the places passed in the intent_beans extra and returns the tapped place as
 * the intent_bean result. Each text change rebuilds filteredPlaces from allPlaces, matching on
 * name or number. The adapter reads filteredPlaces directly, so notifyDataSetChanged is enough to
 * refresh the list. Every exit goes through closeActivity with no transition animation.
 */
package com.soltavan.roundball.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.PlaceBean;

import app.ui.adapter.PlaceSearchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择地区时搜索地区用
 */
public class SearchPlaceActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        AdapterView.OnItemClickListener {

    private ListView resultList;
    private EditText searchEdit;
    private PlaceSearchAdapter adapter;
    /**
     * Full list from the intent. It is only read, so every search starts from the complete set.
     */
    private ArrayList<PlaceBean> allPlaces;
    /**
     * Backing list shared with the adapter. It is only cleared and refilled in place, so the
     * adapter keeps seeing the same list.
     */
    private ArrayList<PlaceBean> filteredPlaces = new ArrayList<>();


    /**
     * Orders places with a PlaceNameComparator built from the uppercased keyword.
     */
    private static void sortPlaces(List<PlaceBean> places, String keyword) {
        Collections.sort(places, new PlaceNameComparator(keyword));
    }

    @Override
    public void finish() {
        // Redirects finish to closeActivity, so item picks and cancel both get the no-animation
        // transition.
        closeActivity();
    }

    @Override
    protected void initViews(){
        resultList = (ListView) findViewById(R.id.place_search_lv);
        searchEdit = (EditText) findViewById(R.id.place_edit_search);
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected int getLayoutId(){return R.layout.a_search_place;}

    @Override
    public void onXmppConnected(){}

    @Override
    public void onXmppDisconnected(){}

    @Override
    protected void setupContent(){

        if(getIntent() != null&&getIntent().getExtras() != null) {
            // filteredPlaces starts as a copy of every place, so the full list shows before any
            // typing. The extra must be present or addAll throws.
            allPlaces = getIntent().getExtras().getParcelableArrayList("intent_beans");

            setLifecycleFlags(false, false);

            filteredPlaces.addAll(allPlaces);
            adapter = new PlaceSearchAdapter(thisActivity, filteredPlaces);
            resultList.setAdapter(adapter);
            resultList.setOnItemClickListener(this);

            searchEdit.addTextChangedListener(this);

        }else{
            // Without extras there is nothing to search, so the activity closes.
            closeActivity();
        }

    }

    @Override
    protected void bindListeners(){
        findViewById(R.id.place_view_gap).setOnClickListener(this);
        findViewById(R.id.place_txt_cancel).setOnClickListener(this);
        resultList.setOnTouchListener(new PlaceSearchTouchListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.place_txt_cancel:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes filteredPlaces, the list the adapter shows, so the returned place
        // matches the tapped row.
        intent.putExtra("intent_bean", filteredPlaces.get(position));
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Uppercasing the query lets name matches ignore case, because names are uppercased before
        // contains is checked.
        String searchString = text.toString().toUpperCase();
        filteredPlaces.clear();
        // An empty query restores the full list in its original order, without sorting.
        if ("".equals(searchString)) {
            filteredPlaces.addAll(allPlaces);
        } else {
            // Exact matches go first, partial matches after
            for (PlaceBean place : allPlaces) {
                // A match counts as exact when the name or number equals the query, or when the
                // number equals it after "+" is removed; for example, query 44 matches number +44.
                // Exact matches are inserted at index 0.
                if (place.getPlace_name().equals(searchString)
                        || place.getPlace_num().equals(searchString)
                        || place.getPlace_num().replace("+", "").equals(searchString)) {
                    filteredPlaces.add(0, place);
                } else if (place.getPlace_name().toUpperCase().contains(searchString)
                        || place.getPlace_num().contains(searchString)) {
                    filteredPlaces.add(place);
                }
            }

            // Sorting the combined list with the keyword comparator then decides the final order.
            sortPlaces(filteredPlaces, searchString);
        }
        adapter.notifyDataSetChanged();
    }

}
