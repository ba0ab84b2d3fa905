/*
 * Fills a Spinner with quality labels and reports which one the user picks. Callers chain
 * setOptions, setSelectedKey and setListener, then call bindSpinner, which copies the labels into
 * an adapter in the SparseArray's key order. Because adapter positions match SparseArray indexes,
 * a selected position maps straight back to its key and label.
 */
package app.player;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import tv.danmaku.ijk.media.example.R;

public class QualityPicker {

    public Activity activity;
    public SparseArray<String> options;
    public int selectedKey;
    public OptionSelectListener listener;

    public QualityPicker(Activity activity) {
        this.activity = activity;
    }

    public static QualityPicker create(Activity activity) {
        return new QualityPicker(activity);
    }

    public void bindSpinner(int resId) {
        // Binding does nothing until options are set, so setOptions has to come before this call.
        if (options == null) {
            return;
        }

        Spinner spinner  = (Spinner) activity.findViewById(resId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0; i < options.size(); i++) {
            adapter.add(options.valueAt(i));
        }
        spinner.setAdapter(adapter);
        // A selected key that is not among the options gives -1, and the first item is selected
        // instead.
        int index = options.indexOfKey(selectedKey);
        spinner.setSelection(index == -1 ? 0 : index);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the current options field, so replacing options after binding changes
                // which key and label a position maps to. The listener receives the position, key
                // and label, and a null listener is skipped.
                int qualityKey = options.keyAt(position);
                String pathStr = options.valueAt(position);
                if (listener != null) {
                    listener.onOptionSelected(position, qualityKey, pathStr);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public QualityPicker setOptions(SparseArray<String> options) {
        this.options = options;
        return this;
    }

    public QualityPicker setSelectedKey(int selectedKey) {
        this.selectedKey = selectedKey;
        return this;
    }

    public QualityPicker setListener(OptionSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OptionSelectListener {
        void onOptionSelected(int position, int key, String value);
    }
}
