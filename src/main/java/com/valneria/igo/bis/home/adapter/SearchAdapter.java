/*
 * Binds SearchEntity keywords and picks a divider for each row by its position: every row but the
 * last shows only the bottom line, and the last row shows only the top line.
 */
package com.valneria.igo.bis.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.domain.SearchEntity;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchEntity, BaseViewHolder> {
    public SearchAdapter(List<SearchEntity> list) {
        super(R.layout.home_search_item_layout, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SearchEntity searchItem) {
        // The divider rule depends on this position, so a holder at -1 is skipped. Example with 3
        // items: positions 0 and 1 show the bottom line, and position 2 shows the top line.
        int position = holder.getAdapterPosition();
        if (position == -1) {
            return;
        }
        holder.setText(R.id.keywordView, searchItem.getKeyword())
                .setGone(R.id.topLineView, position != getData().size() - 1)
                .setGone(R.id.bottomLineView, position == getData().size() - 1);
    }
}
