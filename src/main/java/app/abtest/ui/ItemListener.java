/*
 * Callback given the item behind a clicked row of an ItemAdapter.
 */
package app.abtest.ui;

public interface ItemListener<Info> {
    void onItemClick(Info info);
}
