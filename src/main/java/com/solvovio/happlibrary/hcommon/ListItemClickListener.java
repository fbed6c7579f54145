/*
 * Item-click handler for an HComponent's option list: it records the clicked position as the
 * component's selection, then opens the editor that the OptionItem's type calls for.
 */
package com.solvovio.happlibrary.hcommon;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final HComponent component;

    ListItemClickListener(HComponent component) {
        this.component = component;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        component.selectedIndex = position;
        // The adapter position indexes component.options directly, so the list must show the
        // options in the same order they are stored.
        OptionItem item = (OptionItem) component.options.get(position);

        switch (item.getType()) {
            case EDITTEXT:
                item.showDialog();
                break;
            case LISTVIEW:
                item.showListDialog();
                break;
            case SPECIAL:
                item.runAction();
                break;
            // Other item types do nothing on click.
            default:
                break;
        }
    }
}
