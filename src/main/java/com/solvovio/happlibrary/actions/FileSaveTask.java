/*
 * Reports a selection made in the owner's BrowserFile: sets and fires the Path output, writes the
 * owner's data to that path in Create File mode, then fires Selected and posts a hide.
 */
package com.solvovio.happlibrary.actions;

import com.solvovio.happlibrary.hcommon.Component;

import java.io.FileOutputStream;

final class FileSaveTask
        implements Runnable {
    final FileChooser owner;

    FileSaveTask(FileChooser owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Component component;
        String path = this.owner.browserFile.getSelectedPath();
        component = (Component) this.owner.getOutputs().get(536870913);
        // Path fires only when setFromString accepts the selected path.
        if (component.getVariant().setFromString(path)) {
            component.fire();
        }
        if (this.owner.data != null) {
            // Writing needs both data from the Data action and getFileMode returning 3; otherwise
            // the selection is only reported.
            if (this.owner.getFileMode() == 3) {
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    fos.write(this.owner.data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return; // not saved: the chooser stays for another name or Back
                }
            }
        }
        ((Component) this.owner.getOutputs().get(536870914)).fire();
        this.owner.getController().postComponentHide(this.owner);
    }
}
