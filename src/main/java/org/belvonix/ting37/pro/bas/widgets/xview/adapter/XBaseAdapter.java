package org.belvonix.ting37.pro.bas.widgets.xview.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class XBaseAdapter {

    private final DataSetObservable mObservable = new DataSetObservable();

    /**
     * 注册数据观察者.
     * <p/>
     * Register an observer that is called when changes happen to the data used by this
     * adapter.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws on a null or already registered observer; here such a failure
        // is only logged, so registering twice never reaches the caller.
        try {
            mObservable.registerObserver(observer);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * 解除数据观察者.
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering a null or never registered observer is logged, not thrown.
        try {
            mObservable.unregisterObserver(observer);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    public void notifyDataSetChanged() {
        // Not guarded: an exception from an observer reaches the caller.
        mObservable.notifyChanged();
    }


    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);
}
