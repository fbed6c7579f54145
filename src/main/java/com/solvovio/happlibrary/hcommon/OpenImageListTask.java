/*
 * Runnable that opens the IndexList activity to pick an image file. It passes the property's int
 * array as INFO, a '|' separated list of image extensions, and TYPE 0, and the result comes back
 * to the component under request code 4.
 */
package com.solvovio.happlibrary.hcommon;

import android.content.Intent;

final class OpenImageListTask implements Runnable {
    final HComponent component;
    private final Property property;

    OpenImageListTask(HComponent component, Property property) {
        this.component = component;
        this.property = property;
    }

    public final void run() {
        // The property's value must hold an int[]; any other type makes this cast throw
        // ClassCastException.
        int[] info = (int[]) property.getValue().getValue();

        Intent intent = new Intent(component, IndexList.class);
        intent.putExtra("INFO", info);
        intent.putExtra("EXTENSIONS", ".bmp|.jpg|.gif|.png");
        intent.putExtra("TYPE", 0);
        component.startActivityForResult(intent, 4);
    }
}
