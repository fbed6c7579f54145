/*
 * Runnable that opens IndexList to pick a media file. It passes the property's int array as INFO,
 * a '|' separated list of video and audio extensions, and TYPE 1, and expects the result on the
 * component under request code 4.
 */
package com.solvovio.happlibrary.hcommon;

import android.content.Intent;

final class OpenVideoListTask implements Runnable {
    final HComponent component;
    private final Property property;

    OpenVideoListTask(HComponent component, Property property) {
        this.component = component;
        this.property = property;
    }

    public final void run() {
        // The property's value must hold an int[], or this cast throws ClassCastException.
        int[] info = (int[]) property.getValue().getValue();

        Intent intent = new Intent(component, IndexList.class);
        intent.putExtra("INFO", info);
        intent.putExtra("EXTENSIONS", ".avi|.mpg|.mp4|.3gp|.ogg|.wav|.mp3|.mid");
        intent.putExtra("TYPE", 1);
        component.startActivityForResult(intent, 4);
    }
}
