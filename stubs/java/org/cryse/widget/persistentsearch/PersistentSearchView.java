// Stand-in for the PersistentSearchView library (not served by any registry reached here).
package org.cryse.widget.persistentsearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search bar: an edit field with a list of suggestions under it while editing. Focusing the
 * field starts editing; the keyboard's search action or a tapped suggestion searches.
 */
public class PersistentSearchView extends LinearLayout {
    private static final int MAX_SUGGESTIONS = 5;

    private final EditText editText;
    private final LinearLayout suggestionList;
    private SearchSuggestionsBuilder suggestionBuilder;
    private SearchListener searchListener;
    private boolean editing;

    public PersistentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bar itself takes the focus back when editing ends.
        setFocusable(true);
        setFocusableInTouchMode(true);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(android.R.string.search_go);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText);
        suggestionList = new LinearLayout(context);
        suggestionList.setOrientation(VERTICAL);
        suggestionList.setVisibility(GONE);
        addView(suggestionList);

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !editing) {
                editing = true;
                searchListener.onSearchEditOpened();
                showSuggestions(editText.getText().toString());
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editing) {
                    searchListener.onSearchTermChanged(s.toString());
                    showSuggestions(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            String query = editText.getText().toString();
            cancelEditing();
            searchListener.onSearch(query);
            return true;
        });
    }

    public void setSuggestionBuilder(SearchSuggestionsBuilder builder) {
        this.suggestionBuilder = builder;
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public boolean isEditing() {
        return editing;
    }

    /** Ends editing: hides the suggestions and gives up the field's focus. */
    public void cancelEditing() {
        if (editing) {
            editing = false;
            suggestionList.setVisibility(GONE);
            requestFocus();
            searchListener.onSearchEditClosed();
        }
    }

    private void showSuggestions(String query) {
        suggestionList.removeAllViews();
        for (final SearchItem item : query.isEmpty()
                ? suggestionBuilder.buildEmptySearchSuggestion(MAX_SUGGESTIONS)
                : suggestionBuilder.buildSearchSuggestion(MAX_SUGGESTIONS, query)) {
            TextView row = new TextView(getContext());
            row.setText(item.getValue());
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(v -> {
                cancelEditing();
                searchListener.onSuggestion(item);
            });
            suggestionList.addView(row);
        }
        suggestionList.setVisibility(VISIBLE);
    }

    /**
     * This stub never calls onSearchEditBackPressed, onSearchExit or onSearchCleared, because it
     * has no back handling, exit control or clear button, while the library's view calls these
     * from those controls.
     */
    public interface SearchListener {
        void onSearchEditOpened();

        void onSearchEditClosed();

        boolean onSearchEditBackPressed();

        void onSearchExit();

        void onSearch(String query);

        void onSearchTermChanged(String term);

        void onSearchCleared();

        boolean onSuggestion(SearchItem searchItem);
    }
}
