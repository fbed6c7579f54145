/*
 * Controller for a loaded document. loadFile reads a container file into a decrypted XML config
 * plus image and media lists, and applyConfig turns the XML into components keyed by id. start
 * then builds a full-screen FrameLayout with an OverlayView, activates every component and shows
 * those marked Main. Components call back in to find other components, shared images, media and
 * variables, and to post UI work onto the handler given to the constructor. notifyEvent broadcasts
 * an event to every component, and event 1 deactivates them all and finishes the activity with
 * RESULT_OK.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.solvovio.happlibrary.R;

public final class ScreenManager {

    /**
     * Set in the constructor and replaced in start; used for resources, display size, the content
     * view and finishing.
     */
    Activity activity;

    /**
     * container and overlay stay null until start runs, so setView, the show and hide tasks and
     * getOverlay all need start to have run first.
     */
    FrameLayout container;
    OverlayView overlay;

    /**
     * Every post method queues its task on this handler.
     */
    private Handler handler;

    private String version;						// Version
    private int versionCode;						// Version code
    private String name;							// Document name
    private String description;					// Document description

    /**
     * Integer ids of components whose Main attribute is yes, in document order; start shows each
     * of them.
     */
    private ArrayList startComponents;
    /**
     * Set by event 1 in notifyEvent and by finishAll, and cleared by start and clearFinished.
     */
    private boolean finished;
    /**
     * Components keyed by their Integer id, filled by applyConfig and walked with first and next.
     */
    private OrderedMap components;

    /**
     * resources and resourceKeys are parallel lists: the hash at index i belongs to the image at
     * index i, and that index is what addResource returns and getResource takes.
     */
    private ArrayList resources;					// Images
    private ArrayList resourceKeys;				// ImageHash class
    /**
     * objects and objectKeys follow the same parallel-index rule, for addObject and getObject.
     */
    private ArrayList objects;					// Media files
    private ArrayList objectKeys;					// ImageHash class
    /**
     * Named Double values; W and H hold the display width and height.
     */
    private HashMap variables;						// Variables

    /**
     * Records the activity, name and handler, puts the default image into the resource list, and
     * sets W and H; applyConfig later replaces the resource lists, and the default image goes with
     * them.
     */
    public ScreenManager(Activity parentActivity, String appName, Handler parentHandler)
    {
        activity = parentActivity;
        name = appName;
        handler = parentHandler;
        startComponents = new ArrayList();
        finished = false;
        components = new OrderedMap();
        resources = new ArrayList();
        resourceKeys = new ArrayList();
        objects = new ArrayList();
        objectKeys = new ArrayList();
        variables = new HashMap();

        // Set version and version code
        version = AppUtils.getVersionName(activity);
        versionCode = AppUtils.getVersionCode(activity);

        // Add the default image
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_image);
        // The drawable is re-encoded to PNG bytes so that it can be hashed and stored like any
        // loaded image.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageData = stream.toByteArray();
        // Both lists are empty at this point, so the default image gets index 0 unless its hash
        // cannot be built.
        addResource(new ImageFile(imageData, "Default Image"));

        // Add the screen size
        putVariable("W", Double.valueOf(activity.getWindowManager().getDefaultDisplay().getWidth()));
        putVariable("H", Double.valueOf(activity.getWindowManager().getDefaultDisplay().getHeight()));
    }

    // Utility functions
    private void putVariable(String key, Double value) {
        variables.put(key, value);
    }

    /**
     * Once the two size checks pass, the four lists are installed before the XML is parsed, so
     * they stay in place even when a later step returns false.
     */
    private boolean applyConfig(String config, ArrayList imageFiles, ArrayList imageMd5s,
                                ArrayList mediaFiles, ArrayList mediaMd5s) {
        if (imageFiles.size() != imageMd5s.size()) return false;
        if (mediaFiles.size() != mediaMd5s.size()) return false;

        // Set the configuration
        resources = imageFiles;
        resourceKeys = imageMd5s;
        objects = mediaFiles;
        objectKeys = mediaMd5s;

        XmlDocument document = new XmlDocument(config);

        if (!document.isValid()) {
            return false;
        }

        // Get the root element
        Element config_element = document.getRootElement();
        if (config_element == null)
            return false;

        // Get the version and version code
        version = config_element.getAttribute("Version");
        // parseInt throws NumberFormatException for a missing or non-numeric Code, and loadFile
        // calls this method outside its try, so the exception reaches loadFile's caller.
        versionCode = Integer.parseInt(config_element.getAttribute("Code"));
        name = URLDecoder.decode(config_element.getAttribute("Name"));
        description = URLDecoder.decode(config_element.getAttribute("Description"));

        // Version check
        if (versionCode > AppUtils.getVersionCode(activity)) {
            postToast(activity.getString(R.string.newerVersionRequired));
            return false;
        }

        // Find all components
        for (Node node = config_element.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Only direct children named Component, in any letter case, are parsed; text and other
            // nodes are skipped.
            if (node.getNodeName().equalsIgnoreCase("Component")) {
                Element myComponent = (Element) node;

                BaseComponent component = BaseComponent.parseComponent(activity, this, myComponent);

                // One component that fails to parse aborts the load, and components already put
                // stay in the map.
                if (component == null)
                    return false;

                // Main is compared to yes without regard to case.
                if (myComponent.getAttribute("Main").equalsIgnoreCase("yes")) {
                    startComponents.add(component.getComponentId());
                }

                components.put(component.getComponentId(), component);
            }
        }

        return true;
    }

    // Activates every component
    private boolean activateAll() {
        BaseComponent component = (BaseComponent) components.first();
        while (component != null) {
            if (component.activate() == false)
                return false;
            component = (BaseComponent) components.next();
        }
        return true;
    }

    /*Exported methods*/

    //Resource management
    public final int addResource(ImageFile image) {
        int index = -1;
        ImageHash key;
        try {
            key = new ImageHash(image);
        } catch (Exception e) {
            return -1;
        }
        index = resourceKeys.indexOf(key);
        if (index < 0) {
            // No copy exists, add this one
            resourceKeys.add(key);
            resources.add(image);
            index = resources.size() - 1;
        }
        return index;
    }

    /**
     * Same deduplication for media, keyed on the hash of the file's data; here a failure while
     * building the hash is not caught and reaches the caller.
     */
    public final int addObject(MediaFile object) {
        ImageHash key = new ImageHash(object.getData());

        int index = objectKeys.indexOf(key);
        if (index < 0) {
            // Key does not exist, add a new file
            objectKeys.add(key);
            objects.add(object);
            index = objects.size() - 1;
        }

        return index;
    }

    // Access component from other components
    public final BaseComponent getComponent(int id) {
        return (BaseComponent) components.get(Integer.valueOf(id));
    }

    // Access variables from other components
    public final Double getVariable(String key) {
        return (Double) variables.get(key);
    }

    // Clear the finished flag
    public final void clearFinished() {
        finished = false;
    }

    // Post a message to all components
    public final void notifyEvent(int event, Object param) {
        switch (event) {
            case 1:
                finished = true;
                break;
            default:
                break;
        }

        BaseComponent component = (BaseComponent) components.first();
        while (component != null) {
            component.onMessage(event, param);
            component = (BaseComponent) components.next();
        }

        if (finished == true) {
            finishAll();
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    // Set the view to display
    public final void setView(View view) {
        container.removeAllViews();
        if (view != null)
            container.addView(view);
        container.addView(overlay);
    }

    // Start the main components
    public final boolean start(Activity parentActivity) {
        activity = parentActivity;

        finished = false;

        if(startComponents.size() == 0) {
            DialogHelper.showAlert(activity, activity.getString(R.string.noMainComponent));
            return false;
        }

        // Create an overlay layer
        container = new FrameLayout(activity);
        overlay = new OverlayView(activity, container);
        container.addView(overlay);

        // Show the container full screen
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        if (activateAll() == true) {
            // Start the main components
            for (int i = 0; i < startComponents.size(); i++) {
                // startComponents holds Integer ids, which are used directly as map keys.
                BaseComponent component = (BaseComponent) components.get((Integer) startComponents.get(i));
                postComponentShow(component);
            }
            return true;
        }

        return false;
    }

    // Post showing a component
    public final boolean postComponentShow(BaseComponent component) {
        handler.post(new ComponentShowTask(this, component));
        return true;
    }

    // Post any generic runnable
    public final boolean postRunnable(Runnable action) {
        return handler.post(action);
    }

    /**
     * -1 when MediaFile.open returns null; otherwise the index that addObject gives back, after
     * deduplication.
     */
    public final int addObjectByName(String filepath) {
        MediaFile file = MediaFile.open(filepath, true);

        if(file != null)
            return addObject(file);
        else
            return -1;
    }

    public final OverlayView getOverlay() {
        return overlay;
    }

    public final void setOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    // Post hiding a component
    public final boolean postComponentHide(BaseComponent component) {
        handler.post(new ComponentHideTask(this, component));
        return true;
    }

    public final BaseComponent getFirstComponent() {
        return (BaseComponent) components.first();
    }

    /**
     * Any index out of range, including the -1 from a failed addResource, gives null.
     */
    public final ImageFile getResource(int index) {
        if (index >= 0 && index < resources.size())
            return (ImageFile) resources.get(index);
        return null;
    }

    /**
     * The file holds a little-endian int length and that many encrypted config bytes, then an
     * image section and a media section. Each section is a count followed by entries of name
     * length, name, data length, data and a 16-byte hash. E.g. the bytes 00 01 00 00 read as 256,
     * so the next 256 bytes are the encrypted config. Components and start ids are reset first,
     * and any limit breach or short read returns false.
     */
    public final boolean loadFile(String filename) {
        startComponents = new ArrayList();
        components = new OrderedMap();
        ArrayList imageFiles, imageMd5s;
        ArrayList mediaFiles, mediaMd5s;

        imageFiles = new ArrayList();
        imageMd5s = new ArrayList();
        mediaFiles = new ArrayList();
        mediaMd5s = new ArrayList();

        String config = null;

        // Read the config file; the stream is closed on every return
        File file = new File(filename);
        // try-with-resources closes the stream on every return and on exceptions as well.
        try (FileInputStream input = new FileInputStream(file)) {
            // Get the size of the encrypted file
            int fileSize = AppUtils.readLittleEndianInt(input);

            // Any config larger than 10,000,000 bytes is refused before the buffer is allocated.
            if (fileSize > 10000000) return false;

            byte[] buffer = new byte[fileSize];

            // A single read has to fill the whole buffer; a short read fails the load even if more
            // bytes follow.
            if (fileSize != input.read(buffer)) {
                input.close();
                return false;
            }

            byte[] outData = AppUtils.decryptAes(buffer);
            // The decrypted bytes are decoded with the platform's default charset.
            config = new String(outData);

            // Read the number of image files
            int imageCount = AppUtils.readLittleEndianInt(input);
            // At most 1000 image entries are accepted.
            if (imageCount > 1000) return false;

            for (int i = 0; i < imageCount; i++) {
                int length = AppUtils.readLittleEndianInt(input);
                if (length < 0 || length > 10000000) {
                    input.close();
                    return false;
                }
                byte[] itemBuffer = new byte[length];

                if (length != input.read(itemBuffer)) {
                    input.close();
                    return false;
                }

                // File names are decoded with the platform's default charset as well.
                String name = new String(itemBuffer);

                length = AppUtils.readLittleEndianInt(input);
                if (length > 10000000) return false;

                // A data length of zero or less marks a name-only entry with no data and no stored
                // hash.
                if (length > 0) {
                    itemBuffer = new byte[length];

                    if (length != input.read(itemBuffer)) {
                        input.close();
                        return false;
                    }

                    imageFiles.add(new ImageFile(itemBuffer, name));
                    ImageHash md5 = new ImageHash();

                    // The hash is added only when all 16 bytes arrive; otherwise the two lists
                    // fall out of step and applyConfig returns false.
                    if (16 == input.read(md5.getDigest()))
                        imageMd5s.add(md5);
                }
                else {
                    // A placeholder with null data and an empty ImageHash keeps the file and hash
                    // lists at the same index.
                    ImageFile image = new ImageFile(null, name);
                    imageFiles.add(image);
                    ImageHash md5 = new ImageHash();
                    imageMd5s.add(md5);
                }
            }

            // Read the number of media files
            int mediaCount = AppUtils.readLittleEndianInt(input);
            // The media section uses the same layout and limits as the image section.
            if (mediaCount > 1000) return false;

            for (int i = 0; i < mediaCount; i++) {
                int length = AppUtils.readLittleEndianInt(input);
                if (length < 0 || length > 10000000) {
                    input.close();
                    return false;
                }
                byte[] itemBuffer = new byte[length];

                if (length != input.read(itemBuffer)) {
                    input.close();
                    return false;
                }

                String name = new String(itemBuffer);

                length = AppUtils.readLittleEndianInt(input);
                if (length > 10000000) return false;

                if (length > 0) {
                    itemBuffer = new byte[length];

                    if (length != input.read(itemBuffer)) {
                        input.close();
                        return false;
                    }

                    mediaFiles.add(new MediaFile(itemBuffer, name));
                    ImageHash md5 = new ImageHash();

                    // As with images, a short hash read leaves the media lists unequal, so
                    // applyConfig rejects the load.
                    if (16 == input.read(md5.getDigest()))
                        mediaMd5s.add(md5);
                }
                else {
                    MediaFile media = new MediaFile(null, name);
                    mediaFiles.add(media);
                    ImageHash md5 = new ImageHash();
                    mediaMd5s.add(md5);
                }
            }

            input.close();

        } catch (Exception e) {
            // Any exception from reading, allocating or decrypting is printed and turned into a
            // false return.
            e.printStackTrace();
            return false;
        }

        // Parsing starts only after the stream has been closed.
        return applyConfig(config, imageFiles, imageMd5s, mediaFiles, mediaMd5s);
    }

    /**
     * Advances the map cursor that getFirstComponent starts.
     */
    public final BaseComponent getNextComponent() {
        return (BaseComponent) components.next();
    }

    /**
     * Same range rule as getResource: an index out of range, including -1, gives null.
     */
    public final MediaFile getObject(int index) {
        if (index >= 0 && index < objects.size())
            return (MediaFile) objects.get(index);
        return null;
    }

    public final void postToast(String message) {
        handler.post(new ToastTask(this, message));
    }

    /**
     * Updates W and H so that later getVariable calls see the current display size.
     */
    public final void refreshScreenSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        putVariable("W", Double.valueOf(display.getWidth()));
        putVariable("H", Double.valueOf(display.getHeight()));
    }

    public final void postAlert(String message) {
        handler.post(new AlertTask(this, message));
    }

    public final int getScreenWidth() {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    // Show a wait dialog box
    public final boolean postDialog(String message) {
        handler.post(new DialogTask(this, message));
        return true;
    }

    public final int getScreenHeight() {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    // Invalidate contents
    public final boolean postInvalidate() {
        handler.post(new InvalidateTask(this));
        return true;
    }

    // Finish all components
    public final void finishAll() {
        BaseComponent component = (BaseComponent) components.first();
        while (component != null) {
            component.deactivate();
            component = (BaseComponent) components.next();
        }
        finished = true;
    }

}
