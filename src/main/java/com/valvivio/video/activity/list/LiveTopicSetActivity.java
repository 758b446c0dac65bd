package com.valvivio.video.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvivio.video.base.BaseActivity;

/**
 * Lets the anchor pick the live's topic among the titles given (extra_key_classify_titles); answers with the
 * index chosen (extra_key_selected_topic_index).
 */
public class LiveTopicSetActivity extends BaseActivity {

    private String[] titles;

    @Override
    protected void getIntentExtra() {
        titles = getIntent().getStringArrayExtra("extra_key_classify_titles");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titles == null) {
            titles = new String[0];
        }
        ListView listView = new ListView(this);
        String[] shown = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            shown[i] = "#" + titles[i] + "#";
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("extra_key_selected_topic_index", position);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }
}
