/*
 * Builds the identity-choice screen: a titled page with a back icon above a vertical list of
 * identity names with dividers. Each row is bound to a one-line text layout. A click reports the
 * row position through a RadioGroup.OnCheckedChangeListener whose group argument is always null,
 * so handlers must rely on the position alone.
 */
package com.lanlador.user.activity.user.identity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.lanlador.user.R;

import java.util.List;

public class IdentityChooseDelegate extends TitleDelegate {

    private RecyclerView recyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_identity_choose_activity;
    }

    @Override
    public void initWidget() {
        recyclerView = get(R.id.identity_choose_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Items are display strings. The position passed on click is the adapter position of the
     * tapped row, which the activity uses to index its own parallel list of keys.
     */
    void setRecyclerView(List<CharSequence> items, RadioGroup.OnCheckedChangeListener listener) {
        SimpleAdapter adapter = new SimpleAdapter<>(items, android.R.layout.simple_list_item_1, (holder, data, pos) -> {
            holder.setText(android.R.id.text1, data.get(pos));
            ((ViewHolder) holder).itemView.setOnClickListener(v -> listener.onCheckedChanged(null, pos));
        });
        recyclerView.setAdapter(adapter);
    }

    void setTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("选择身份");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }
}
