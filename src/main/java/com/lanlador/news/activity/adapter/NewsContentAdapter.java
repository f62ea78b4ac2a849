/*
 * Binds a news item to a list row: title, a summary line of checker, comment count and publish
 * time, and an optional grid of photos. Taps on the row layout go to the listener given in the
 * constructor. The nested photo grid turns a finger lift into the same row click, so tapping a
 * photo opens the item just as tapping its text does.
 */
package com.lanlador.news.activity.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.adapter.NewsPhotoAdapter;
import com.lanlador.news.R;
import com.lanlador.news.activity.main.NewsContentDelegate;
import com.lanlador.news.dao.news.NewsContentItem;

import java.util.List;

public class NewsContentAdapter extends BaseQuickAdapter<NewsContentItem, BaseViewHolder> {
    NewsContentDelegate.OnNewsItemClickListener listener;

    public NewsContentAdapter(@LayoutRes int layoutResId, @Nullable List<NewsContentItem> data, NewsContentDelegate.OnNewsItemClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(BaseViewHolder helper, NewsContentItem item) {
        TextView contentTv = helper.getView(R.id.news_content_item_content_tv);
        contentTv.setText(item.getTitle());

        TextView commentTv = helper.getView(R.id.news_content_item_comment_tv);
        // Tabs separate the three fields and "评论" labels the count, e.g. checker "A" with 5
        // comments gives "A\t\t5评论\t\t" followed by the publish time.
        commentTv.setText(item.getChecker() + "\t\t" + item.getCommentNum() + "评论\t\t" + item.getPublishedDt());

        RecyclerView photoRv = helper.getView(R.id.news_content_item_photo_rv);

        LinearLayout layout = helper.getView(R.id.news_content_item_layout);

        // Returning false leaves the touch unconsumed so the inner list still handles it; on
        // ACTION_UP the row layout's click listener also runs through performClick.
        photoRv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                layout.performClick();
            }
            return false;
        });

        List<String> photoList = item.getImagePathList();
        if (photoList != null && photoList.size() > 0) {
            photoRv.setVisibility(View.VISIBLE);

            // One grid column per photo keeps all photos in a single row: three paths give three
            // columns.
            photoRv.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), photoList.size()));
            photoRv.setAdapter(new NewsPhotoAdapter(helper.itemView.getContext(), R.layout.news_content_photo_item, photoList));
        } else {
            // A null or empty photo list hides the grid, so a recycled row shows no photos from an
            // earlier item.
            photoRv.setVisibility(View.GONE);
        }

        // Set on each bind so the callback receives the item bound to this row.
        layout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(item);
            }
        });
    }
}
