/*
 * Stand-in for the jaaksi PickerView library's OptionPicker (org.jaaksi.pickerview), which no registry serves.
 * Written from the callers: a picker of one or more linked columns (each column lists the subs of the choice
 * in the column before it) that, on confirm, calls back with the chosen positions and data sets.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.NumberPicker;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.Collections;
import java.util.List;

public class OptionPicker extends BasePicker {

    public interface OnOptionSelectListener {
        void onOptionSelect(OptionPicker picker, int[] selectedPositions, OptionDataSet[] selectedOptions);
    }

    public static class Builder {
        private final Context context;
        private final int hierarchy;
        private final OnOptionSelectListener listener;
        private Interceptor interceptor;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            this.context = context;
            this.hierarchy = hierarchy;
            this.listener = listener;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public OptionPicker create() {
            return new OptionPicker(this);
        }
    }

    private final OnOptionSelectListener mListener;
    private final PickerView[] mColumns;
    private final List<? extends OptionDataSet>[] mColumnData;

    @SuppressWarnings("unchecked")
    private OptionPicker(Builder builder) {
        super(builder.context);
        setInterceptor(builder.interceptor);
        mListener = builder.listener;
        mColumns = new PickerView[builder.hierarchy];
        mColumnData = new List[builder.hierarchy];
        for (int i = 0; i < mColumns.length; i++) {
            final int column = i;
            mColumns[i] = addPicker(i);
            mColumns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillFrom(column + 1);
                }
            });
        }
    }

    public void setData(List<? extends OptionDataSet> data) {
        mColumnData[0] = data == null ? Collections.<OptionDataSet>emptyList() : data;
        mColumns[0].setValue(0);
        fill(0);
        fillFrom(1);
    }

    /** Selects, column by column, the options whose values are given. */
    public void setSelectedWithValues(String... values) {
        for (int i = 0; i < mColumns.length && i < values.length; i++) {
            List<? extends OptionDataSet> data = mColumnData[i];
            for (int p = 0; data != null && p < data.size(); p++) {
                if (values[i] != null && values[i].equals(data.get(p).getValue())) {
                    mColumns[i].setValue(p);
                    break;
                }
            }
            fillFrom(i + 1);
        }
    }

    private void fillFrom(int column) {
        for (int i = Math.max(1, column); i < mColumns.length; i++) {
            OptionDataSet parent = selected(i - 1);
            List<? extends OptionDataSet> subs = parent == null ? null : parent.getSubs();
            mColumnData[i] = subs == null ? Collections.<OptionDataSet>emptyList() : subs;
            fill(i);
        }
    }

    private void fill(int column) {
        List<? extends OptionDataSet> data = mColumnData[column];
        CharSequence[] labels = new CharSequence[data.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = data.get(i).getCharSequence();
        }
        mColumns[column].setItems(labels);
    }

    private OptionDataSet selected(int column) {
        List<? extends OptionDataSet> data = mColumnData[column];
        int position = mColumns[column].getValue();
        return data == null || position >= data.size() ? null : data.get(position);
    }

    @Override
    protected void onConfirm() {
        int[] positions = new int[mColumns.length];
        OptionDataSet[] options = new OptionDataSet[mColumns.length];
        for (int i = 0; i < mColumns.length; i++) {
            options[i] = selected(i);
            positions[i] = options[i] == null ? -1 : mColumns[i].getValue();
        }
        if (mListener != null) {
            mListener.onOptionSelect(this, positions, options);
        }
    }
}
