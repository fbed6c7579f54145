/*
 * Runnable that puts an HComponent into component-selection mode and gives its picker the
 * Component that the choice is written to.
 */
package com.solvovio.happlibrary.hcommon;

final class ShowComponentPickerTask implements Runnable {
    final HComponent component;
    private final Component output;

    ShowComponentPickerTask(HComponent component, Component output) {
        this.component = component;
        this.output = output;
    }

    public final void run() {
        component.editorState = EditorState.COMPONENT_SELECTION;
        component.picker.setOutput(output);
    }
}
