/*
 * Defines a view that shows an adapter's item views, and the adapter side of a simple observer
 * scheme. Views register a DataSetObserver, and notifyDataSetChanged calls onChange on each one in
 * the order they registered.
 */
package com.android.ayplatform.view.TabsVIewPager.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A row of item views built by an adapter.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    interface DataSetObserver {
        void onChange();
    }

    abstract class IndicatorAdapter {
        /**
         * A LinkedHashSet keeps one entry per observer even if it registers twice, and notifies in
         * registration order.
         */
        private final Set<DataSetObserver> observers = new LinkedHashSet<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (DataSetObserver observer : observers) {
                observer.onChange();
            }
        }

        public void registDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        public void unRegistDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }
    }
}
