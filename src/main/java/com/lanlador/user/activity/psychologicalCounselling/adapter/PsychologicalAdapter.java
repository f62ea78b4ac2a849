/*
 * Builds a sectioned list whose row kind comes from the row's position, not from its data. Row 0
 * holds three tappable test entries that open web pages in BrowserActivity. Row 1 hosts a nested
 * vertical list driven by PsychologincalItemTowAdapter, and row 2 is a bare inflated layout. Every
 * later row hosts a nested list driven by PsychologincalItemFuorAdapter. The row count comes from
 * the size of the first list, while each nested list is shared by every row of its kind.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all compare the same enum ordinals, so
 * they must stay in agreement.
 */
package com.lanlador.user.activity.psychologicalCounselling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.psychologicalCounselling.bean.PsychologicalBean;
import com.lanlador.user.activity.psychologicalCounselling.bean.PsychologicalFuorTowBean;
import com.lanlador.user.activity.psychologicalCounselling.bean.PsychologicalItemTowBean;
import com.lanlador.user.activity.psychologicalCounselling.view.MaxRecyclerView;

import java.util.List;

public class PsychologicalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the size of this list is read, in getItemCount. A list of four entries yields rows 0 to
     * 3 whatever the entries hold.
     */
    List<PsychologicalBean> mListDate;
    Context mContext;
    /**
     * Passed unchanged to each new PsychologincalItemTowAdapter. It is also indexed by that
     * adapter's click position to pick a video URL, so it must be the same list the nested rows
     * show.
     */
    List<PsychologicalItemTowBean> mListItemTowBean;
    List<PsychologicalFuorTowBean> mListItemFuorBean;
    /**
     * Holds only the nested adapter built on the most recent bind of row 1; each bind overwrites
     * it.
     */
    PsychologincalItemTowAdapter mPsychologincalItemTowAdapter;
    PsychologincalItemFuorAdapter psychologincalItemFuorAdapter;

    /**
     * The ordinals 0 to 3 serve as the RecyclerView view-type ints, so reordering the constants
     * changes which layout each row gets.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_ONE,
        ITEM_TYPE_TOW,
        ITEM_TYPE_THREE,
        ITEM_TYPE_FUOR
    }

    public PsychologicalAdapter(Context context,
                                List<PsychologicalBean> list,
                                List<PsychologicalItemTowBean> listItemTowBean,
                                List<PsychologicalFuorTowBean> listItemFuorBean
    ) {
        mContext = context;
        mListDate = list;
        mListItemTowBean = listItemTowBean;
        mListItemFuorBean = listItemFuorBean;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than the first three ordinals falls through to the fourth layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_ONE.ordinal()) {
            return new ViewHolderOne(LayoutInflater.from(mContext).inflate(R.layout.psycholog_item_one, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TOW.ordinal()) {
            return new ViewHolderTow(LayoutInflater.from(mContext).inflate(R.layout.psycholog_item_tow, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_THREE.ordinal()) {
            return new ViewHolderThree(LayoutInflater.from(mContext).inflate(R.layout.psycholog_item_three, parent, false));
        } else {
            return new ViewHolderFuor(LayoutInflater.from(mContext).inflate(R.layout.psycholog_item_four, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row 0: every bind sets the three click listeners again, replacing whatever a recycled
        // holder carried.
        if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_ONE.ordinal()) {
            ViewHolderOne mViewHolderOne = (ViewHolderOne) holder;
            //手机网络成瘾量表检测
            mViewHolderOne.rlOne.setOnClickListener(view ->
                    BrowserActivity.startAction(mContext, R.string.user_psychol_network_addiction_title, "https://www.ydl.com/ceshi/1742"));
            //心理压力交换检测
            mViewHolderOne.rlTwo.setOnClickListener(view ->
                    BrowserActivity.startAction(mContext, R.string.user_exchange_title, "https://m.ydl.com/ceshi/start/1079"));
            //心理状况检测
            mViewHolderOne.rlThree.setOnClickListener(view ->
                    BrowserActivity.startAction(mContext, R.string.user_examination_title, "https://m.ydl.com/ceshi/313"));
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_TOW.ordinal()) {
            ViewHolderTow mViewHolderTow = (ViewHolderTow) holder;
            // A fresh nested adapter is built on every bind of row 1 and replaces the previous one
            // in the field. The notify call that follows asks the nested list to redraw from its
            // data.
            mPsychologincalItemTowAdapter = new PsychologincalItemTowAdapter(mContext, mListItemTowBean);
            mViewHolderTow.mPsychologTowRecyclerView.setAdapter(mPsychologincalItemTowAdapter);
            mPsychologincalItemTowAdapter.notifyDataSetChanged();
            // position1 is the nested row index and is used directly on mListItemTowBean, the same
            // list handed to the nested adapter above, so the index and the URL line up.
            mPsychologincalItemTowAdapter.setOnItemClickListener(position1 ->
                    BrowserActivity.startAction(mContext, R.string.user_mine_mental_psycholoh, mListItemTowBean.get(position1).getmStrVideoUrl()));
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_THREE.ordinal()) {
            ViewHolderThree mViewHolderThree = (ViewHolderThree) holder;
        } else {
            ViewHolderFuor mViewHolderFuor = (ViewHolderFuor) holder;
            // When there are more than four outer rows, each row from 3 on gets its own adapter
            // over the same mListItemFuorBean and so shows identical content. The field keeps only
            // the last adapter built.
            psychologincalItemFuorAdapter = new PsychologincalItemFuorAdapter(mContext, mListItemFuorBean);
            mViewHolderFuor.mPsychologTowRecyclerView.setAdapter(psychologincalItemFuorAdapter);
            psychologincalItemFuorAdapter.notifyDataSetChanged();
            psychologincalItemFuorAdapter.setOnItemClickListener(position12 -> {

            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position. With five outer rows the types are ONE, TOW, THREE,
        // FUOR, FUOR. With two rows, only ONE and TOW appear.
        if (position == 0)
            return ITEM_TYPE.ITEM_TYPE_ONE.ordinal();
        else if (position == 1)
            return ITEM_TYPE.ITEM_TYPE_TOW.ordinal();
        else if (position == 2)
            return ITEM_TYPE.ITEM_TYPE_THREE.ordinal();
        else
            return ITEM_TYPE.ITEM_TYPE_FUOR.ordinal();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mListDate != null ? mListDate.size() : 0;
    }

    /**
     * Holds the three tappable containers of row 0, looked up once when the holder is created.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        RelativeLayout rlOne, rlTwo, rlThree;

        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
            rlOne = itemView.findViewById(R.id.psych_item_test_one);
            rlTwo = itemView.findViewById(R.id.psych_item_test_two);
            rlThree = itemView.findViewById(R.id.psych_item_test_three);
        }
    }

    class ViewHolderTow extends RecyclerView.ViewHolder {
        MaxRecyclerView mPsychologTowRecyclerView;

        public ViewHolderTow(@NonNull View itemView) {
            super(itemView);
            mPsychologTowRecyclerView = itemView.findViewById(R.id.psycholog_tow_recycler_view);
            // The layout manager is attached once per holder, so each later bind of this holder
            // only swaps the adapter.
            mPsychologTowRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    class ViewHolderThree extends RecyclerView.ViewHolder {


        public ViewHolderThree(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ViewHolderFuor extends RecyclerView.ViewHolder {
        MaxRecyclerView mPsychologTowRecyclerView;

        public ViewHolderFuor(@NonNull View itemView) {
            super(itemView);
            mPsychologTowRecyclerView = itemView.findViewById(R.id.psycholog_fuor_recycler_view);
            // As in ViewHolderTow, the layout manager is set here once so that binding only needs
            // to replace the adapter.
            mPsychologTowRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
