package com.cyneren.acescreen;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper that collects the library mappers.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    static {
        // The array is created and discarded; it holds no mappings.
        new SparseIntArray(0);
    }

    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency mapper added below.
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    // The app has no data-binding layouts and no binding ids of its own, so nothing maps here;
    // the library mapper from collectDependencies answers for its own.
    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
        return null;
    }

    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
