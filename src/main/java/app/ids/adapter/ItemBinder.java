package app.ids.adapter;

import android.view.View;

/**
 * Binds one list item to its view and handles a click on it.
 */
public interface ItemBinder<T> {

    void convert(BaseViewHolder holder, T item, int position);

    void onItemClick(View view, T item, int position);
}
