/*
 * Implements a screen panel component that shows one image, picked from a list of resources, on
 * the controller's shared overlay view, with up to eight touch areas. The constructor registers
 * the panel's editable parameters, outputs and actions under fixed integer keys, and the other
 * methods read those parameters back by key. show() builds a TouchLayer on demand through
 * buildOverlay(), which sizes the image with computeRect() and attaches one ShotTask per touch
 * area. It then applies colors, orientation and overlapping panels before adding the layer to the
 * controller's overlay; hide() and deactivate() drop the layer so the next show() rebuilds it.
 * runAction() moves the image or changes the selected image, and refreshImage() reloads bitmap and
 * bounds.
 */
package com.solvovio.happlibrary.actions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovio.happlibrary.R;
import com.solvovio.happlibrary.hcommon.AppUtils;
import com.solvovio.happlibrary.hcommon.BaseComponent;
import com.solvovio.happlibrary.hcommon.Component;
import com.solvovio.happlibrary.hcommon.ComponentEntry;
import com.solvovio.happlibrary.hcommon.FullScreenDialog;
import com.solvovio.happlibrary.hcommon.ImageFile;
import com.solvovio.happlibrary.hcommon.OverlayView;
import com.solvovio.happlibrary.hcommon.Property;
import com.solvovio.happlibrary.hcommon.ScreenManager;
import com.solvovio.happlibrary.hcommon.TouchLayer;
import com.solvovio.happlibrary.hcommon.TypedValue;

import java.util.ArrayList;

//|-----------------------------------------------------------------------------------------------------
//|  Class:
//|     ImagePanel.
//|
//|  Description:
//|     Defines a component that implements a screen panel with a single image on it
//|
//|-----------------------------------------------------------------------------------------------------


public final class ImagePanel extends BaseComponent {

	/**
	 * Editor view created only while a touch area is being edited in editParameter(); it is
	 * separate from the layer used when the panel is shown.
	 */
	private OverlayView touchView;
	/**
	 * Layer currently placed on the controller's overlay; it is null until show() builds it, and
	 * hide() and deactivate() set it back to null.
	 */
	TouchLayer overlay;
	/**
	 * Cache of the last geometry computed by computeRect(): centre position and size, or zeros and
	 * -1 sizes in Fill Screen mode.
	 */
	private int imageX, imageY, imageWidth, imageHeight;
	/**
	 * Index into the Images parameter of the image currently displayed; it starts at 0 and is
	 * changed by the Image and Slide Show actions.
	 */
	private int selectedIndex;
    /**
     * Set to INIT each time the touch area editor is opened.
     */
    TouchState state;


//|--------------------------------------------------------------------------
//|  Purpose:
//|     Constructor
//|  Arguments:
//|     activity   - The owning activity
//|     controller - The screen controller
//|  Returns:
//|     Nothing
//|--------------------------------------------------------------------------
	public ImagePanel(Activity activity, ScreenManager controller) {
		super(activity, controller);
		setIcon(R.drawable.panel_icon);
		setName("CPanel");
        setLabel(activity.getString(R.string.panelLabel));
		int n;
		
        imageX = imageY = imageWidth = imageHeight = 0;
        selectedIndex = 0;
        // The Images parameter starts as a one-element list holding the controller's resource 0.
        ImageFile [] images = new ImageFile [1];
        images[0] = getController().getResource(0);
        getParameters().put(0x10000000,
        		new Property(0x10000000, this, "Name", new TypedValue(""), false));
        getParameters().put(0x10000002,
        		new Property(this, "Images", images));
        getParameters().put(0x10000003,
        		new Property(0x10000003, this, "Color Background", 0xFF303000));
        getParameters().put(0x10000008,
        		new Property(0x10000008, this, "Transparent", new TypedValue(0, 0, 1), false));
        getParameters().put(0x10000004,
        		new Property(0x10000004, this, "Image Position", new TypedValue(new int [2]), true));
        getParameters().put(0x10000005,
        		new Property(0x10000005, this, "Image Size", new TypedValue(new int [2]), true));
        String [] options = {"Fill Screen", "Wrap Image", "Fixed Size"};
        getParameters().put(0x10000006,
        		new Property(0x10000006, this, "Mode", new TypedValue(options[0], options), false));
        String [] orientations = {"Landscape", "Portrait", "Allow Rotation"};
        getParameters().put(0x10000007,
        		new Property(0x10000007, this, "Orientation", new TypedValue(orientations[2], orientations), false));
        // Registers Touch Area 1..8 under consecutive keys 0x1000000D..0x10000014, for example n =
        // 3 gives key 0x10000010 and label "Touch Area 4". In each six-int array, the first four
        // values are read as a rectangle and the last two as a width and height in buildOverlay();
        // the rectangle starts at -1s and the size at 0.
        for (n = 0; n < 8; ++n)
        	getParameters().put(0x1000000D + n,
        		new Property(0x1000000D + n, 
        			this, "Touch Area " + (n + 1), new TypedValue(new int [] {-1, -1, -1, -1, 0, 0}), true));
        getParameters().put(0x10000015,
        		new Property(0x10000015, this, "Show Touch Area", new TypedValue(0, 0, 1), false));
        getParameters().put(0x10000016,
        		new Property(0x10000016, this, "Color Touch Area", 0xFF505000));
        getParameters().put(0x10000017,
        		new Property(0x10000017, this, "Overlapping", new TypedValue(new int [8]), true));
        // Outputs 1..8 line up with the eight touch areas, and output 9 is named after the
        // Overlapping parameter.
        getOutputs().put(0x20000001, new Component(0x20000001, this, "Output 1", new TypedValue(0, 0, 1)));
        getOutputs().put(0x20000002, new Component(0x20000002, this, "Output 2", new TypedValue(0, 0, 1)));
        getOutputs().put(0x20000003, new Component(0x20000003, this, "Output 3", new TypedValue(0, 0, 1)));
        getOutputs().put(0x20000004, new Component(0x20000004, this, "Output 4", new TypedValue(0, 0, 1)));
        getOutputs().put(0x20000005, new Component(0x20000005, this, "Output 5", new TypedValue(0, 0, 1)));
        getOutputs().put(0x20000006, new Component(0x20000006, this, "Output 6", new TypedValue(0, 0, 1)));
        getOutputs().put(0x20000007, new Component(0x20000007, this, "Output 7", new TypedValue(0, 0, 1)));
        getOutputs().put(0x20000008, new Component(0x20000008, this, "Output 8", new TypedValue(0, 0, 1)));
        getOutputs().put(0x20000009, new Component(0x20000009, this, "Overlapping", new TypedValue(0, 0, 1)));
        getActions().put(0x40000001,
        		new ComponentEntry(0x40000001, this, "Show", new TypedValue(0, 0, 1)));
        getActions().put(0x40000002,
        		new ComponentEntry(0x40000002, this, "Hide", new TypedValue(0, 0, 1)));
        // Position X and Position Y take any double; runAction() truncates the value to int before
        // storing it.
        getActions().put(0x40000003,
        		new ComponentEntry(0x40000003, 
        				this, "Position X", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
        getActions().put(0x40000004,
        		new ComponentEntry(0x40000004, 
        				this, "Position Y", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
        getActions().put(0x40000005,
        		new ComponentEntry(0x40000005, this, "Update", new TypedValue(0, 0, 1)));
        // Image takes any non-negative int, and runAction() ignores an index past the end of the
        // Images list.
        getActions().put(0x40000006,
        		new ComponentEntry(0x40000006, this, "Image", new TypedValue(0, 0, Integer.MAX_VALUE)));
        getActions().put(0x40000007,
        		new ComponentEntry(0x40000007, this, "Slide Show", new TypedValue(0, 0, 1)));
	}
	
	
//|--------------------------------------------------------------------------
//|  Purpose:
//|     Computes the image rectangle
//|  Arguments:
//|     b - The image bitmap (may be null)
//|  Returns:
//|     The image rectangle, or null if it is not fixed
//|--------------------------------------------------------------------------
	private Rect computeRect(Bitmap b) {
		// The result stays null, meaning the layer has no fixed bounds, unless a fixed or wrapped
		// size applies.
		Rect rect = null;
        String mode = (String) getParameter(0x10000006).
        				getValue().getValue();
        // The mode string is compared case-insensitively with the option labels registered in the
        // constructor.
        if (mode.equalsIgnoreCase("Fixed Size")) {
            imageX = ((int [])getParameter(0x10000004).
            			getValue().getValue())[0];
            imageY = ((int [])getParameter(0x10000004).
        					getValue().getValue())[1];
            imageWidth = ((int [])getParameter(0x10000005).
            				getValue().getValue())[0];
            imageHeight = ((int [])getParameter(0x10000005).
            				getValue().getValue())[1];
            // Builds a rectangle centred on the position using integer halves. For example,
            // position (100, 80) and size (50, 30) give (75, 65, 125, 95); an odd width such as 51
            // still yields a width of 50.
            rect = new Rect(imageX - imageWidth / 2, imageY - imageHeight / 2, 
            			imageX + imageWidth / 2, imageY + imageHeight / 2);
        }
        else if (mode.equalsIgnoreCase("Wrap Image") && b != null) {
            // Wrap Image takes its size from the bitmap itself, so it needs a non-null bitmap.
            // With a null bitmap no branch matches, and the cached fields keep their earlier
            // values while null is returned.
            imageX = ((int [])getParameter(0x10000004).
            			getValue().getValue())[0];
            imageY = ((int [])getParameter(0x10000004).
					getValue().getValue())[1];
            imageWidth = b.getWidth();
            imageHeight = b.getHeight();
            rect = new Rect(imageX - imageWidth / 2, imageY - imageHeight / 2, 
        			imageX + imageWidth / 2, imageY + imageHeight / 2);
        }
        else if (mode.equalsIgnoreCase("Fill Screen")) {
        	// Fill Screen marks the size as -1 and returns null, so the layer is not given fixed
        	// bounds.
        	imageX = imageY = 0;
        	imageWidth = imageHeight = - 1;
        }
        
        return rect;
	}
	
	
//|--------------------------------------------------------------------------
//|  Purpose:
//|     Refreshes the image
//|  Arguments:
//|     None
//|  Returns:
//|     Nothing 
//|--------------------------------------------------------------------------
	private void refreshImage() {
		// Does nothing until show() has built the layer; the new selection is applied the next
		// time the layer is built.
		if (overlay != null) { 
	        int [] images = (int []) getParameter(0x10000002).
	        		getValue().getValue();
	        // When selectedIndex is in range, a negative entry or a missing resource leaves the
	        // layer unchanged. When it is out of range, the layer is cleared of both image and
	        // bounds.
	        if (selectedIndex >= 0 && selectedIndex < images.length) {
	        	ImageFile image = null;
	        	if (images[selectedIndex] >= 0)
	        		image = getController().getResource(images[selectedIndex]);
	        	if (image != null) {
	                // Bounds are recomputed from the new bitmap, because Wrap Image mode depends
	                // on the bitmap's own size.
	                Rect rect = computeRect(image.getBitmap());
		        	overlay.setBounds(rect);
			        overlay.setImage(image.getBitmap());
	        	}
	        }
	        else {
	        	overlay.setBounds(null);
	        	overlay.setImage(null);
        	}	
		}
	}
	
	
//|--------------------------------------------------------------------------
//|  Purpose:
//|     Creates an overlay for the image
//|  Arguments:
//|     None
//|  Returns:
//|     The new overlay, with the touch areas added 
//|--------------------------------------------------------------------------
	private TouchLayer buildOverlay() {
        // Requires selectedIndex to be inside the Images list and its entry to name an existing
        // resource, since the bitmap is read without a null check.
        int [] images = (int[])getParameter(0x10000002).
        	getValue().getValue();
        ImageFile image = null;
        if (images[selectedIndex] >= 0)
        	image = getController().getResource(images[selectedIndex]);
        Rect rect = computeRect(image.getBitmap());
    	TouchLayer layer = new TouchLayer(image.getBitmap(), rect);
        // Adds all eight touch areas, including ones still at their default values. Each gets a
        // ShotTask carrying its index 0..7, so a hit can be traced back to its area.
        for (int i = 0; i < 8; ++i) {
        	int [] p = (int [])getParameter(0x1000000D + i).
        			getValue().getValue();
        	ShotTask task = new ShotTask(this, i);
        	// The second rectangle is anchored at the origin and uses only the stored width and
        	// height, values 4 and 5 of the parameter array.
        	layer.addRect(new Rect(p[0], p[1], p[2], p[3]), 
        					   new Rect(0, 0, p[4], p[5]), task);
        }
        return layer;
	}
	
	
//|--------------------------------------------------------------------------
//|  Purpose:
//|     Handles a message
//|  Arguments:
//|     message - Message code
//|     o       - Message param
//|  Returns:
//|     Nothing
//|--------------------------------------------------------------------------
	@Override
	public final void onMessage(int message, Object o) {
		// Only message code 4 is handled, and the result of isShown() is not used; all other codes
		// are ignored.
		switch (message) {
		case 4:
			isShown();
			break;
		}
	}
	
	
//|--------------------------------------------------------------------------
//|  Purpose:
//|     Opens the editor of a parameter
//|  Arguments:
//|     key       - Key of the parameter to be changed
//|		activity  - The activity that shows the editor
//|  Returns:
//|     true if function succeeded.  
//|--------------------------------------------------------------------------
	@Override
	public final boolean editParameter(int key, Activity activity) {
	    // The component is activated before any editor opens; this class's activate() always
	    // returns true.
	    if (!activate())
	        return false;
        TextView tw;
        TextView okButton;
        Property param = (Property)getParameters().get(key);
        switch (key) {
        case 0x10000004: // Image Position
        	// The dialog listener is handed the parameter's own array, together with both edit
        	// fields and the dialog.
        	final int [] p = (int [])param.getValue().getValue();
            final FullScreenDialog dlg = new FullScreenDialog(activity, (byte) 0);
            dlg.setContentView(R.layout.position_dialog);
            okButton = (TextView) dlg.findViewById(R.id.okButton);
            final EditText e1 = (EditText)dlg.findViewById(R.id.positionX);
            final EditText e2 = (EditText)dlg.findViewById(R.id.positionY);
        	e1.setText(Integer.toString(p[0]));
        	e2.setText(Integer.toString(p[1]));
        	okButton.setOnClickListener(new InputConfirmListener(this, p, e1, e2, dlg));
            dlg.show();        	
            break;
        case 0x10000005: // Image Size
        	final int [] size = (int [])param.getValue().getValue();
            final FullScreenDialog sizeDlg = new FullScreenDialog(activity, (byte) 0);
            sizeDlg.setContentView(R.layout.size_dialog);
            okButton = (TextView) sizeDlg.findViewById(R.id.okButton);
            final EditText widthEdit = (EditText)sizeDlg.findViewById(R.id.sizeWidth);
            final EditText heightEdit = (EditText)sizeDlg.findViewById(R.id.sizeHeight);
        	widthEdit.setText(Integer.toString(size[0]));
        	heightEdit.setText(Integer.toString(size[1]));
        	okButton.setOnClickListener(new InputConfirmListener(this, size, widthEdit, heightEdit, sizeDlg));
            sizeDlg.show();
            break;
        case 0x1000000D: // Touch Area 1 .. 8
        case 0x1000000E:
        case 0x1000000F:
        case 0x10000010:
        case 0x10000011:
        case 0x10000012:
        case 0x10000013:
        case 0x10000014:
        	// Touch areas are edited on a full-screen layout that replaces the activity's content
        	// view, not in a dialog.
        	state = TouchState.INIT;
            activity.setContentView(R.layout.touch_area_editor);
            FrameLayout viewport = (FrameLayout)activity.findViewById(R.id.touchAreaViewport);
            touchView = new OverlayView(activity, viewport);
            // A fresh layer is built for the editor, so the current selected image and mode are
            // used and the shown layer, if any, is not touched.
            TouchLayer area = buildOverlay();
            touchView.addItem(area);
            touchView.setShowBounds(true);
            viewport.addView(touchView);
            // key - 0x1000000D converts the parameter key to the area index, for example
            // 0x10000012 gives 5 (Touch Area 6).
            touchView.setOnTouchListener(new TouchAreaListener(this, area, key - 0x1000000D, viewport, param, activity));
        	break;
        case 0x10000017: // Overlapping
            final FullScreenDialog dlg2 = new FullScreenDialog(activity, (byte) 0);
            final ToggleSelectionListener listener;
            final ArrayList<Integer> list;
            // ids holds the component ids currently chosen as overlapping, and
            // ToggleSelectionListener receives the same array together with the id list built
            // below.
            final int [] ids = (int [])param.getValue().getValue();
            // The list is filled in the same order the rows are added, so a clicked row's position
            // can be matched to a component id.
            list = new ArrayList<Integer>();
            dlg2.setContentView(R.layout.component_list_dialog);
            final ListView lv = (ListView) dlg2.findViewById(R.id.componentList);
            listener = new ToggleSelectionListener(this, list, ids, dlg2);
            lv.setOnItemClickListener(listener);
            LayoutInflater inflater = (LayoutInflater)
            activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            // Walks every component through the controller's first/next calls and keeps only those
            // of type 0.
            BaseComponent bc = getController().getFirstComponent();
            while (bc != null) {
            	if (bc.getType() == 0) {
                    String name = (String)bc.getParameter(0x10000000).getValue().getValue();
                	// Skips any component whose name equals this panel's name, ignoring case, so
                	// the panel does not list itself.
                	if (!name.equalsIgnoreCase(
                			(String) getParameter(0x10000000).getValue().getValue())) {
                		boolean selected = false;
                    	for (int i = 0; i < ids.length; ++i)
                    		if (ids[i] == bc.getComponentId()) {
                    			selected = true;
                    			break;
                    		}
                    	View v = inflater.inflate(R.layout.component_list_item, null);
                        tw = (TextView) v.findViewById(R.id.itemName);
                        TextView descrTextView = (TextView) v.findViewById(R.id.itemDescription);
                        ImageView typeImg = (ImageView) v.findViewById(R.id.itemIcon);
                        tw.setText(name + "   (" + bc.getName() + ")");
                        descrTextView.setText(AppUtils.firstLine(bc.getLabel()));
                        typeImg.setImageBitmap(BitmapFactory.decodeResource(
                        		dlg2.getContext().getResources(), bc.getIcon()));	
                        // Rows already in ids are drawn in the brighter color to show they are
                        // selected.
                        if (selected)
                        	v.setBackgroundColor(0xFFC0C000);
                        else
                        	v.setBackgroundColor(0xFF707000);
                        list.add(bc.getComponentId());
                        // Rows are added as footer views before setAdapter() is called, an order
                        // that older Android releases require for footers.
                        lv.addFooterView(v);
                	}
            	}
            	bc = getController().getNextComponent();
            }
            // The adapter is left empty, so only the footer rows appear in the list.
            ArrayAdapter<Object> adapter2 = 
            		new ArrayAdapter<Object>(
            				dlg2.getContext(), R.layout.component_list_item);
            lv.setAdapter(adapter2);
            dlg2.show();
            break;			
        }
        // Returns true for every key, including keys that have no editor here.
        return true;
	}
	
	
//|--------------------------------------------------------------------------
//|  Purpose:
//|     Runs an action
//|  Arguments:
//|     key       	 - Key of the parameter to be changed
//|		value   	 - Property containing new value
//|  Returns:
//|     true if function succeeded.  
//|--------------------------------------------------------------------------
	@Override
	public final boolean runAction(int key, TypedValue value) {
		boolean result = false;
		// The base class gets the first chance at every action, and a false result from it stops
		// handling here.
		if (!super.runAction(key, value))
            return false;
        int [] a ;
		switch (key) {
		case 0x40000001: // Shows the panel
			result = getController().postComponentShow(this);
			break;			
		case 0x40000002: // Hides the panel
			result = getController().postComponentHide(this);
			break;			
		// Truncates the double toward zero (12.9 becomes 12, -3.7 becomes -3) and stores it as the
		// X position; the bounds of a shown layer are then recomputed from its current image.
		case 0x40000003: //Changes the position of current image
			((int [])((Property)getParameters().get(0x10000004)).getValue().getValue())[0] = (int)(double)((Double)value.getValue());
			// In Fill Screen mode computeRect() returns null, so the stored position has no
			// visible effect.
			if (overlay != null)
				overlay.setBounds(computeRect(overlay.getImage()));
			result = true;
			break;
		case 0x40000004: //Changes the position of current image
			((int [])((Property)getParameters().get(0x10000004)).getValue().getValue())[1] = (int)(double)((Double)value.getValue());
			if (overlay != null)
				overlay.setBounds(computeRect(overlay.getImage()));
			result = true;
			break;			
		// Asks for a redraw only while the layer exists, but reports success in either case.
		case 0x40000005: // Requests a redraw
			if (overlay != null)
				getController().postInvalidate();
			result = true;
			break;			
		case 0x40000006: // Changes image to be shown
			// An out-of-range index is ignored and still reports success.
			int index = (Integer)value.getValue();
			a = (int [])((Property)getParameters().get(0x10000002)).getValue().getValue();
			if (index >= 0 && index < a.length) {
				selectedIndex = index;
				refreshImage();
			}
			result = true;
			break;
		case 0x40000007: // Goes on to the next image in sequence
			a = (int [])((Property)getParameters().get(0x10000002)).getValue().getValue();
			// Advances through the list and wraps to 0 after the last image, for example with
			// three images 0, 1, 2, 0. With an empty list the index becomes 0, which is out of
			// range, so refreshImage() clears the image.
			selectedIndex = (selectedIndex < a.length - 1) ? selectedIndex + 1 : 0;
			refreshImage();
			result = true;
			break;
		}
		// Unknown action keys leave the result false.
		return result;
	}
	
	
//|--------------------------------------------------------------------------
//|  Purpose:
//|     Returns the value of a parameter formatted as a string
//|  Arguments:
//|     key       - Key representing the parameter
//|  Returns:
//|     String (possibly empty) representing the value of the param.
//|--------------------------------------------------------------------------
	@Override
	public final String getLabelAt(int key) {
		Property param;
		int [] a;
		String s;
		s = "";
		switch (key) {
		case 0x10000017: // Overlapping
			// Only the Overlapping parameter has a custom label; any other key yields an empty
			// string.
			param = (Property)getParameters().get(key);
			s = "";
			a = (int [])param.getValue().getValue();
			// Zero entries are empty slots and are skipped. Each non-zero id is turned into that
			// component's Name parameter and joined with commas, for example "left,right".
			for (int i = 0; i < a.length; ++i)
				if (a[i] != 0) {
					BaseComponent bc = getController().getComponent(a[i]);
					String name = (String)((Property)
						(bc.getParameters().get(0x10000000))).getValue().getValue();
					s += (s.isEmpty()? "" : ",") + name;
				}
			// "[none]" is shown when no slot holds an id.
			if (s.isEmpty())
				s = "[none]";
			break;
		}
		return s;
	}
	
	
//|----------------------------------------------------------------------------
//|  Purpose:
//|  	Prepares component to run
//|  Arguments:
//|		None.
//|  Return value:
//|		True if function succeeded.
//|----------------------------------------------------------------------------
	@Override
	public final boolean activate() {
		boolean result = true;
		// The first activation marks the panel as not shown; later calls change nothing.
		if (!isActive()) {
			setShown(false);
			setActive(true);
		}
		return result;
	}
	
	
//|----------------------------------------------------------------------------
//|  Purpose:
//|  	Tells component to stop running.
//|  Arguments:
//|		None.
//|  Return value:
//|		True if function succeeded.
//|----------------------------------------------------------------------------
	@Override
	public final boolean deactivate() {
		setActive(false);
		// Dropping the layer makes the next show() rebuild it from the current parameters.
		overlay = null;
		return true;
	}
	

//|----------------------------------------------------------------------------
//|  Purpose:
//|  	Performs pre-display tasks
//|  Arguments:
//|		None.
//|  Return value:
//|		True if function succeeded.
//|----------------------------------------------------------------------------
	@Override
	public final boolean show() {
		boolean result = true;
		if (!activate())
			result = false;
		else if (!isShown()) {
			// This local variable is the controller's overlay view and hides the field of the same
			// name, so this.overlay is used for the panel's own layer.
			OverlayView overlay = getController().getOverlay();
			// A layer kept from an earlier show is reused, but colors, touch area display and
			// overlapping panels are applied again below.
			if (this.overlay == null)
				this.overlay = buildOverlay();
			this.overlay.setFillColor(
        			(Integer)getParameter(0x10000003).
        			getValue().getValue());
			this.overlay.setEnabled(
        			(Integer)getParameter(0x10000008).
        			getValue().getValue() == 1);
			this.overlay.setStrokeColor(
					(Integer)getParameter(0x10000016).
					getValue().getValue());
			overlay.setShowBounds(
        			(Integer)getParameter(0x10000015).
        			getValue().getValue() == 1);
            // Landscape and Portrait lock the screen orientation; any other value lets the
            // device's sensor choose.
            String mode = (String) getParameter(0x10000007).
			        			getValue().getValue();
			if (mode.equalsIgnoreCase("Landscape"))
				getController().setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else if (mode.equalsIgnoreCase("Portrait"))
				getController().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				getController().setOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        	// Each id in the Overlapping parameter is fetched from the controller as an ImagePanel
        	// and added as an item of this layer.
        	int [] ids = (int [])getParameter(0x10000017).
        			getValue().getValue();
        	for (int i = 0; i < ids.length; ++i) {
        		ImagePanel panel = (ImagePanel)getController().getComponent(ids[i]);
        		this.overlay.addItem(panel);
        	}
        	// Hits on the layer are handled by a DelayedShotTask bound to this panel.
        	this.overlay.setOnHit(new DelayedShotTask(this));
			// The layer is added to the shared overlay and moved to the top, so it is drawn above
			// items already there.
			overlay.addItem(this.overlay);
			overlay.moveToTop(this.overlay);
			setShown(true);
		}
		return result;
	}
	

//|----------------------------------------------------------------------------
//|  Purpose:
//|  	Performs post-display tasks
//|  Arguments:
//|		None.
//|  Return value:
//|		True if function succeeded.
//|----------------------------------------------------------------------------
	@Override
	public final boolean hide() {
		boolean result = false;
		if (activate()) {
			// Hiding a panel that is not shown succeeds with no change.
			if (!isShown())
				result = true;
			else {
				OverlayView overlay = getController().getOverlay();
				// If the controller has no overlay view, the panel stays marked as shown and
				// hide() returns false.
				if (overlay != null) {
					overlay.removeItem(this.overlay);
					// Clearing the layer means the next show() builds it again from the current
					// parameters.
					this.overlay = null;
					setShown(false);
					result = true;
				}
			}
		}
		return result;
	}
	
	
	@Override
	public final Rect getBounds() {
		// Reports the layer's bounds, or null while the panel has no layer.
		return overlay != null ? overlay.getBounds() : null;
	}
	
}
