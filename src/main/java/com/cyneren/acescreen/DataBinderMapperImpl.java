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
}
