/*
 * Base RecyclerView adapter that holds the caller's item list and an optional click listener;
 * subclasses bind rows and call the listener.
 */
package app.abtest.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemAdapter<VH extends RecyclerView.ViewHolder, Info> extends RecyclerView.Adapter<VH> {
    public final List<Info> items;
    /**
     * Null until setListener is called, so subclasses check it before use.
     */
    public ItemListener<Info> listener;


    public ItemAdapter(List<Info> items) {
        this.items = items;
    }

    public void setListener(ItemListener<Info> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list directly.
        return items.size();
    }
}
