/*
 * Builds search-bar suggestions from the stored search history. It reads a single snapshot of all
 * entries, keeps those whose text contains the typed query regardless of case, drops repeated
 * texts, and stops adding once maxCount items are collected. The empty-suggestion entry point goes
 * through the same path.
 */
package ixlevex.pogba.lukaku.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cryse.widget.persistentsearch.SearchItem;
import org.cryse.widget.persistentsearch.SearchSuggestionsBuilder;

import young.valencia.martial.NewPipeDatabase;
import young.valencia.martial.database.history.model.SearchHistoryEntry;

/**
 * Suggests earlier searches from the search history, newest first.
 */
public class MySearchSuggestionBuilder implements SearchSuggestionsBuilder {

    public MySearchSuggestionBuilder(Context context) {
    }

    @Override
    public Collection<SearchItem> buildEmptySearchSuggestion(int maxCount) {
        return buildSearchSuggestion(maxCount, "");
    }

    /**
     * The searches whose text holds the query (case aside), each text once. The Flowable query runs off the
     * main thread, which Room requires.
     */
    @Override
    public Collection<SearchItem> buildSearchSuggestion(int maxCount, String query) {
        // blockingFirst waits on the calling thread for the DAO stream's first emission and uses
        // that list as a one-time snapshot; later changes to the table are not seen until the next
        // call.
        List<SearchHistoryEntry> entries = NewPipeDatabase.getInstance().searchHistoryDAO().getAll().blockingFirst();
        List<String> values = new ArrayList<>();
        List<SearchItem> items = new ArrayList<>();
        for (SearchHistoryEntry entry : entries) {
            String value = entry.getSearch();
            // The cap is checked for each entry, so the loop still walks the whole history after
            // it is reached, and maxCount 0 yields nothing. Repeats are compared case-sensitively,
            // so Abc and abc both appear, even though the query match ignores case.
            if (items.size() < maxCount && value.toLowerCase().contains(query.toLowerCase()) && !values.contains(value)) {
                values.add(value);
                items.add(new SearchItem(value));
            }
        }
        return items;
    }
}
