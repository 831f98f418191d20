/*
 * Holds the drawer's texts in insertion order and keeps the indexes of those added as separators.
 * getItemViewType answers from that index set, and both the layout chosen in getView and isEnabled
 * follow from it, so separators get their own layout and can't be tapped.
 */
package com.meltator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The drawer's entries: items, and separators that look different and can't be tapped.
 */
public class MyCustomAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private final ArrayList<String> mData = new ArrayList<String>();
    private final TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
    private final LayoutInflater mInflater;

    public MyCustomAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(String item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(String item) {
        mData.add(item);
        // The separator's index is the position just appended, e.g. after two items a separator
        // lands at 2.
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Tells the ListView that some rows may be disabled, so it asks isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; with two view types declared, ListView hands back
        // only views of the same type, so its layout already matches.
        if (convertView == null) {
            int layout = getItemViewType(position) == TYPE_ITEM ? R.layout.item_drawer : R.layout.item_separator;
            convertView = mInflater.inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position));
        return convertView;
    }
}
