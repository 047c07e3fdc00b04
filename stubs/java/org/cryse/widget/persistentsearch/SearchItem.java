// Stand-in for the PersistentSearchView library (not served by any registry reached here).
package org.cryse.widget.persistentsearch;

/** One suggestion of the search bar. */
public class SearchItem {
    private final String value;

    public SearchItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
