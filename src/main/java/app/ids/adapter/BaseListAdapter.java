package app.ids.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A list of items, each inflated from one layout and bound by the binder; a click on an item goes
 * to the binder with the item and its position.
 */
public class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public ArrayList<T> data;
    private final ItemBinder<T> binder;
    private final int itemLayoutRes;

    public BaseListAdapter(ArrayList<T> data, ItemBinder<T> binder, int itemLayoutRes) {
        this.data = data;
        this.binder = binder;
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = data.get(position);
        binder.convert(holder, item, position);
        holder.itemView.setOnClickListener(v -> binder.onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
