// Stand-in for the PersistentSearchView library (not served by any registry reached here).
package org.cryse.widget.persistentsearch;

import java.util.Collection;

/** Gives the search bar its suggestions, at most maxCount of them. */
public interface SearchSuggestionsBuilder {
    Collection<SearchItem> buildEmptySearchSuggestion(int maxCount);

    Collection<SearchItem> buildSearchSuggestion(int maxCount, String query);
}
