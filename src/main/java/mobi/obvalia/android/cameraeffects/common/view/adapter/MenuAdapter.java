/*
 * Backs the sub menu list with one TextView row per MenuItem, built in getView from the item's
 * text and icon resource ids; the items live in ArrayAdapter's own list.
 */
package mobi.obvalia.android.cameraeffects.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the sub menu: each shows its item's icon followed by its text.
 */
public class MenuAdapter extends ArrayAdapter<MenuAdapter.MenuItem> {

    /**
     * Immutable holder; its resource ids are resolved only when a row is drawn.
     */
    public static class MenuItem {
        /**
         * Handed to MenuView.SubMenuListener when the row is selected.
         */
        public final int id;
        public final int iconResId;
        public final int textResId;

        public MenuItem(int id, int iconResId, int textResId) {
            this.id = id;
            this.iconResId = iconResId;
            this.textResId = textResId;
        }
    }

    public MenuAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so every setter below runs each time to overwrite the
        // previous item's text and icon.
        final TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        final MenuItem item = getItem(position);
        row.setText(item.textResId);
        row.setTextColor(Color.WHITE);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(16, 16, 16, 16);
        row.setCompoundDrawablePadding(16);
        // The icon goes in the left slot only; the zeros leave the other three slots empty.
        row.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
        return row;
    }
}
