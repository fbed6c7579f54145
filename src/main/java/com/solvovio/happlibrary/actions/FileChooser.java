/*
 * Wraps a file browser as a component with name, extension filter, mode and colour parameters,
 * Path, Selected and Canceled outputs, and Show, Hide, Path and Data actions. Show builds a
 * BrowserFile from the current parameters, the stored start path and a FileSaveTask, then posts
 * the browser's runnable through the controller. A selection is reported either by FileSaveTask or
 * by message 5 carrying an Intent, and message 1 while shown may fire Canceled and posts a hide.
 * FileSaveTask reads the data and browserFile fields directly.
 */
package com.solvovio.happlibrary.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.solvovio.happlibrary.R;
import com.solvovio.happlibrary.hcommon.BaseComponent;
import com.solvovio.happlibrary.hcommon.BrowserFile;
import com.solvovio.happlibrary.hcommon.Component;
import com.solvovio.happlibrary.hcommon.ComponentEntry;
import com.solvovio.happlibrary.hcommon.Property;
import com.solvovio.happlibrary.hcommon.ScreenManager;
import com.solvovio.happlibrary.hcommon.TypedValue;

public final class FileChooser extends BaseComponent {
    /**
     * Start directory handed to BrowserFile on the next show; activation resets it to "/".
     */
    private String path;
    /**
     * Bytes from the Data action, package-private so FileSaveTask can write them in Create File
     * mode; null when none were given.
     */
    byte[] data;
    /**
     * Built anew by each show that finds the chooser not shown; hide closes it and FileSaveTask
     * reads the selected path from it.
     */
    BrowserFile browserFile;

    public FileChooser(Activity activity, ScreenManager screenManager) {
        super(activity, screenManager);
        setIcon(R.drawable.device_icon);
        setName("CFile");
        setLabel(activity.getString(R.string.fileChooserLabel));
        getParameters().put(268435456, new Property(268435456, this, "Name", new TypedValue(""), false));
        getParameters().put(268435457, new Property(268435457, this, "Extensions", new TypedValue(""), false));
        String[] modes = new String[]{"Find File", "Find Dir", "Create File", "Create Dir"};
        // Defaults to "Create File", which getFileMode maps to 3, the only mode in which
        // FileSaveTask writes data.
        getParameters().put(268435458, new Property(268435458, this, "Mode", new TypedValue("Create File", modes), false));
        getParameters().put(268435459, new Property(268435459, this, "Background Color", 0xFF303000));
        getParameters().put(268435460, new Property(268435460, this, "Directory Text Color", Color.WHITE));
        getParameters().put(268435461, new Property(268435461, this, "File Text Color", Color.WHITE));
        getOutputs().put(536870913, new Component(536870913, this, "Path", new TypedValue("", new String[0])));
        getOutputs().put(536870914, new Component(536870914, this, "Selected", new TypedValue(1, 0, 1)));
        getOutputs().put(536870915, new Component(536870915, this, "Canceled", new TypedValue(1, 0, 1)));
        getActions().put(1073741825, new ComponentEntry(1073741825, this, "Show", new TypedValue(0, 0, 1)));
        getActions().put(1073741826, new ComponentEntry(1073741826, this, "Hide", new TypedValue(0, 0, 1)));
        getActions().put(1073741827, new ComponentEntry(1073741827, this, "Path", new TypedValue("")));
        getActions().put(1073741828, new ComponentEntry(1073741828, this, "Data", new TypedValue(new byte[0])));
    }

    /**
     * Maps the Mode text to 1 to 4 in the order of the modes list, ignoring case, so "find dir"
     * gives 2; any other text gives 0.
     */
    final int getFileMode() {
        String mode = (String) ((Property)this.getParameters().get(268435458)).getValue().getValue();
        if (mode.equalsIgnoreCase("Find File")) {
            return 1;
        }
        if (mode.equalsIgnoreCase("Find Dir")) {
            return 2;
        }
        if (mode.equalsIgnoreCase("Create File")) {
            return 3;
        }
        if (mode.equalsIgnoreCase("Create Dir")) {
            return 4;
        }
        return 0;
    }

    @Override
    public final boolean runAction(int actionId, TypedValue value) {
        // If the base class refuses the action, nothing below runs.
        if (!super.runAction(actionId, value)) {
            return false;
        }
        switch (actionId) {
            case 1073741825: {
                return this.getController().postComponentShow(this);
            }
            case 1073741826: {
                return this.getController().postComponentHide(this);
            }
            case 1073741827: {
                // A null or empty value falls back to "/", so a Path action with "" makes the
                // browser start at the root.
                this.path = (String) value.getValue();
                if (this.path != null) {
                    if (!this.path.isEmpty()) break;
                }
                this.path = "/";
                break;
            }
            case 1073741828: {
                // Only stored here; the bytes are written later by FileSaveTask, and unknown
                // action ids below return false.
                this.data = (byte[])value.getValue();
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onMessage(int message, Object extra) {

        switch (message) {
            case 5: {
                Component component;
                Intent intent = (Intent)extra;
                // The "INFO" extra becomes the Path output, and "USERID" must equal this
                // component's id, so only the chooser the result belongs to reacts.
                if (intent != null && intent.getExtras() != null) {
                    String path = intent.getExtras().getString("INFO");
                    if (Integer.valueOf(intent.getExtras().getInt("USERID", 0)) == this.getComponentId()) {
                        component = (Component) this.getOutputs().get(536870913);
                        if (component.getVariant().setFromString(path)) {
                            // Path fires only when setFromString accepts the text, while Selected
                            // below fires either way.
                            component.fire();
                        }
                        ((Component) this.getOutputs().get(536870914)).fire();
                    }
                }
                break;
            }
            case 1: {
                if (!this.isShown()) break;
                Component component = (Component) this.getOutputs().get(536870915);
                // Canceled fires only when something is linked to it, after the controller's
                // finished state is cleared; the hide is posted whenever the chooser is shown.
                if (component.getLinks().size() > 0) {
                    this.getController().clearFinished();
                    component.fire();
                }
                this.getController().postComponentHide(this);
            }
        }
    }

    @Override
    public final boolean activate() {
        // Reset happens only on the move from inactive to active, so a Path or Data action sent
        // while inactive is overwritten by the activate that show performs.
        if (!this.isActive()) {
            this.path = "/";
            this.data = null;
            this.setShown(false);
            this.setActive(true);
        }
        return true;
    }

    @Override
    public final boolean deactivate() {
        this.setActive(false);
        return true;
    }

    @Override
    public final boolean show() {
        // A second show while already shown returns true without building another browser.
        if (!this.activate()) {
            return false;
        }
        if (this.isShown()) {
            return true;
        }
        FileSaveTask fileSaveTask = new FileSaveTask(this);
        this.browserFile = new BrowserFile();
        this.browserFile.setBackgroundColor((Integer)this.getParameter(268435459).getValue().getValue());
        this.browserFile.setDirectoryTextColor((Integer)this.getParameter(268435460).getValue().getValue());
        this.browserFile.setFileTextColor((Integer)this.getParameter(268435461).getValue().getValue());
        this.browserFile.setExtensions((String) this.getParameter(268435457).getValue().getValue());
        this.browserFile.setMode(this.getFileMode());
        this.browserFile.setPath(this.path);
        // FileSaveTask is handed over as the callback that reports the chosen path; the browser's
        // runnable is posted to the controller rather than run here.
        this.browserFile.setup(this.getActivity(), fileSaveTask);
        this.getController().postRunnable(this.browserFile.getRunnable());
        this.setShown(true);
        return true;
    }

    @Override
    public final boolean hide() {
        // browserFile exists only after a show, so it is closed only while shown.
        if (this.isShown()) {
            this.browserFile.close();
            this.setShown(false);
        }
        return true;
    }

}
