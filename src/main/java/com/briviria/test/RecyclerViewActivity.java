/*
 * Shows a vertical list of 100 generated strings, text-0 to text-99, in a RecyclerView with
 * divider lines. onCreate fills the shared data list and installs the single-layout adapter from
 * getSimpleAdapter. getSingleAdapter and getMultipleAdapter build MultipleAdapter variants over
 * the same list: one uses a fixed row layout and the other alternates two layouts by position.
 */
package com.briviria.test;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.recyclerview.MultipleAdapter;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewActivity extends AppCompatActivity {
    private final List<String> data = new ArrayList<>(100);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);

        // The list is filled before the adapter is set, so the first layout pass already sees all
        // 100 rows.
        for (int i = 0; i < 100; i ++) {
            data.add("text-" + i);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        recyclerView.setAdapter(getSimpleAdapter());
    }

    private RecyclerView.Adapter getSimpleAdapter() {
        return new SimpleAdapter<>(data, android.R.layout.simple_list_item_1, new SimpleAdapter.OnBindViewListener<String>() {
            @Override
            public void onBindView(ViewHolder holder, List<String> data, int position) {
                // Each row shows its string in red, and a tap toasts the row's position, e.g. "7"
                // for the row text-7.
                holder.setText(android.R.id.text1, data.get(position))
                        .setTextColor(android.R.id.text1, Color.RED)
                        .setOnItemClickListener(v -> Toast.makeText(RecyclerViewActivity.this, String.valueOf(position), Toast.LENGTH_SHORT).show());

                // Row 0 then has its text overwritten, so it shows "Test" instead of "text-0".
                if(position == 0) {
                    TextView tag = (TextView) holder.getView(android.R.id.text1);
                    tag.setText("Test", TextView.BufferType.NORMAL);
                }
            }
        });
    }

    private RecyclerView.Adapter getSingleAdapter() {
        return new MultipleAdapter<>(data, new MultipleAdapter.OnBindViewListener<String>() {
            @Override
            public void onBindView(ViewHolder holder, List<String> data, int position) {
                holder.setText(android.R.id.text1, data.get(position));
            }

            @Override
            public int getItemViewLayout(int position) {
                return android.R.layout.simple_list_item_1;
            }
        });
    }

    private RecyclerView.Adapter getMultipleAdapter() {
        return new MultipleAdapter<>(data, new MultipleAdapter.OnBindViewListener<String>() {

            @Override
            public int getItemViewLayout(int position) {
                // Even positions get the one-line layout and odd ones the two-line layout, e.g.
                // position 3 uses simple_list_item_2.
                return position % 2 == 0 ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2;
            }

            @Override
            public void onBindView(ViewHolder holder, List<String> data, int position) {
                // This check matches getItemViewLayout, so text2 is only set on rows inflated with
                // the two-line layout, where that view exists. Position 3 shows "text-3" over
                // "Android".
                if (position % 2 == 0) {
                    holder.setText(android.R.id.text1, data.get(position));
                } else {
                    holder.setText(android.R.id.text1, data.get(position));
                    holder.setText(android.R.id.text2, "Android");
                }
            }
        });
    }
}
