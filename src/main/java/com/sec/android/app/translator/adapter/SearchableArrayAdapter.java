/*
 * Shows CodeLabel entries in a searchable list backed by two lists: items, shared with the
 * ArrayAdapter base and displayed, and allItems, a constructor-time copy that ItemFilter searches.
 * When a query is set, each label is rendered as HTML with case-insensitive matches wrapped in a
 * font tag.
 */
package com.sec.android.app.translator.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.sec.android.app.translator.dialog.CodeLabel;

import java.util.ArrayList;

public class SearchableArrayAdapter extends ArrayAdapter {

    private Context context;
    private int itemLayout;
    private int textViewId;
    private LayoutInflater inflater;

    protected ArrayList items;
    /**
     * Filled once in the constructor, so later changes to items do not reach it.
     */
    protected ArrayList allItems;
    protected String query;

    private Filter filter = new ItemFilter(this);


    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public SearchableArrayAdapter(Context context, int textViewResourceId, int textViewId, ArrayList items) {
        super(context, textViewResourceId, textViewId, items);
        this.context = context;
        this.itemLayout = textViewResourceId;
        this.textViewId = textViewId;
        this.items = items;
        this.allItems = new ArrayList();

        allItems.addAll(items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        // inflate the list item layout
        if (convertView == null) {
            convertView = inflater.inflate(this.itemLayout, null);
        }

        // update the text inside the list item
        TextView view = (TextView) convertView.findViewById(textViewId);
        String text = ((CodeLabel) items.get(index)).label;
        if (view != null) {
            // Highlighting runs only for a non-empty query, so plain labels are set as text
            // without HTML parsing.
            if (query != null && !query.isEmpty()) {
                view.setText(Html.fromHtml(highlight(text, query)));
            } else {
                view.setText(text);
            }
        }
        return convertView;
    }

    public CodeLabel getItemAt(int index) {
        return (CodeLabel) items.get(index);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void setQuery(String query) {
        // Trimmed so leading or trailing spaces are not highlighted; a null query throws.
        this.query = query.trim();
    }

    private String highlight(String in, String query) {

        String textHtml = in;
        String textQuery = query;
        // Lower-cased copies find matches case-insensitively, while insertions go into buffer,
        // which keeps the original casing.
        String textLower = textHtml.toLowerCase();
        String queryLower = textQuery.toLowerCase();

        StringBuffer buffer = new StringBuffer(in);

        int qlen = query.length();
        int leadingMarkerLength = "<font color=\"#0070d2\">".length();
        int trailingMarkerLength = "</font>".length();
        int offset = leadingMarkerLength + trailingMarkerLength;
        int index = 0;

        while (index >= 0 && index < textLower.length()) {
            index = textLower.indexOf(queryLower, index);
            if (index >= 0) {
                // The closing tag goes in first, at the end of the match, so inserting the opening
                // tag afterwards does not shift the position where the closing tag belongs.
                buffer.insert(index+qlen, "</font>");
                buffer.insert(index, "<font color=\"#0070d2\">");

                textHtml = buffer.toString();
                textLower = textHtml.toLowerCase();

                // Steps over the inserted markup: the opening tag is 22 characters and the closing
                // tag is 7, so offset is 29, and a match at 0 resumes the search at 29.
                index += offset;
            }
        }
        return buffer.toString();
    }

    /**
     * Returns stringA.contains(stringB)
     * after converting both strings to lower case
     * and trimming boths sides of white spaces.
     */

    final boolean matches(String stringA, String stringB) {
        return stringA.toLowerCase().trim().contains(stringB.toLowerCase().trim());
    }
}
