/*
 * Shows an ad's filter words as a one-line-per-row list inside the dialog. Tapping a row hands the
 * matching FilterWord to the listener, if one is set, and then dismisses the dialog. The word list
 * is fixed at construction and read only when the dialog is created. The listener field is read at
 * tap time, so it can be set or replaced at any point before a tap.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an ad's filter words; choosing one tells the listener and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogBase {
    private final List<FilterWord> _words;
    private OnDislikeItemClick _onDislikeItemClick;

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        _words = words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names are added in the same order as _words, so a row's position also indexes _words in
        // the click handler.
        List<String> names = new ArrayList<>();
        for (FilterWord word : _words)
            names.add(word.getName());
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener is allowed, and the tap still closes the dialog.
                if (_onDislikeItemClick != null)
                    _onDislikeItemClick.onItemClick(_words.get(position));
                dismiss();
            }
        });
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        _onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
