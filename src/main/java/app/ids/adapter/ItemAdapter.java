package app.ids.adapter;

import java.util.ArrayList;

public class ItemAdapter<T> extends BaseListAdapter<T> {

    public ItemAdapter(ArrayList<T> data, ItemBinder<T> binder, int itemLayoutRes) {
        super(data, binder, itemLayoutRes);
    }
}
