/*
 * Base type for the app's components. It holds the owning activity and screen manager, display
 * fields, status flags, a type code, an id and three integer-keyed ordered maps for parameters,
 * outputs and actions. createComponent turns a numeric type code into a concrete subclass, tags it
 * with that code and gives it a new id. parseComponent builds a component the same way from an XML
 * element, then restores the saved id and feeds each Parameter and Output child to the map entry
 * with the same id. Parsing can only fill entries that already exist in the maps once construction
 * is done.
 */
package com.solvovio.happlibrary.hcommon;

import android.app.Activity;
import android.graphics.Rect;

import com.solvovio.happlibrary.actions.CTextPlugin;
import com.solvovio.happlibrary.actions.CTimerBlock;
import com.solvovio.happlibrary.actions.CameraPlugin;
import com.solvovio.happlibrary.actions.ContactsPlugin;
import com.solvovio.happlibrary.actions.CountersPlugin;
import com.solvovio.happlibrary.actions.FileChooser;
import com.solvovio.happlibrary.actions.GyroscopeSensor;
import com.solvovio.happlibrary.actions.ImagePanel;
import com.solvovio.happlibrary.actions.LogicBlock;
import com.solvovio.happlibrary.actions.MediaAction;
import com.solvovio.happlibrary.actions.SmsAction;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BaseComponent {
	private ScreenManager controller;
	private Activity activity;
	private String name;
	private String label;
	private boolean active;
	private boolean shown;
	private boolean enabled;
	private int type;
	private int componentId;
	private int icon;
	/**
	 * Values are cast to Property by getParameter and parseComponent, so every entry put here must
	 * be a Property; outputs are cast to Component and actions to ComponentEntry in the same way.
	 */
	private OrderedMap parameters;
	private OrderedMap outputs;
	private OrderedMap actions;

	/**
	 * A new component starts inactive, hidden and enabled; type and componentId stay 0 until
	 * createComponent or parseComponent set them.
	 */
	public BaseComponent(final Activity activity,
			final ScreenManager controller) {
		this.activity = activity;
		this.controller = controller;
		parameters = new OrderedMap();
		actions = new OrderedMap();
		outputs = new OrderedMap();
		active = false;
		shown = false;
		enabled = true;
	}

	/**
	 * Returns null for any code outside 0 to 10, for example 11 or -1. Codes 0, 1, 4 and 5 produce
	 * components that start disabled; the rest stay enabled.
	 */
	public static BaseComponent createComponent(final Activity activity,
			final ScreenManager controller, final int type) {
		BaseComponent component = null;
		switch (type) {
		case 4: {
			component = new GyroscopeSensor(activity, controller);
			component.type = 4;
			component.enabled = false;
			break;
		}
		case 2: {
			component = new FileChooser(activity, controller);
			component.type = 2;
			break;
		}
		case 3: {
			component = new MediaAction(activity, controller);
			component.type = 3;
			break;
		}
		case 0: {
			component = new ImagePanel(activity, controller);
			component.type = 0;
			component.enabled = false;
			break;
		}
		case 1: {
			component = new CTimerBlock(activity, controller);
			component.type = 1;
			component.enabled = false;
			break;
		}
		case 5: {
			component = new LogicBlock(activity, controller);
			component.type = 5;
			component.enabled = false;
			break;
		}
		case 6: {
			component = new CTextPlugin(activity, controller);
			component.type = 6;
			break;
		}
		case 7: {
			component = new ContactsPlugin(activity, controller);
			component.type = 7;
			break;
		}
		case 8: {
			component = new SmsAction(activity, controller);
			component.type = 8;
			break;
		}
		case 9: {
			component = new CameraPlugin(activity, controller);
			component.type = 9;
			break;
		}
		case 10: {
			component = new CountersPlugin(activity, controller);
			component.type = 10;
			break;
		}
		default:
			break;
		}
		// Only a component that was actually created gets an id, drawn fresh from
		// AppUtils.newRandomId on each call.
		if (component != null) {
			component.componentId = AppUtils.newRandomId();
			return component;
		}
		return null;
	}

	/**
	 * Returns null when the element is not named Component (case is ignored), when its Type is
	 * unknown, or when any Parameter or Output child fails. A missing or non-numeric Type or Id
	 * attribute makes Integer.parseInt throw NumberFormatException instead.
	 */
	public static BaseComponent parseComponent(final Activity activity,
			final ScreenManager controller, final Element node) {
		BaseComponent component = null;
		if (node.getNodeName().equalsIgnoreCase("Component")) {
			component = createComponent(activity, controller,
					Integer.parseInt(node.getAttribute("Type")));
			if (component == null) {
				return null;
			}
			component.type = Integer.parseInt(node.getAttribute("Type"));
			// Replaces the random id from createComponent, so the loaded component keeps the id it
			// was saved with.
			component.componentId = Integer.parseInt(node.getAttribute("Id"));
			Node currentNode = node.getFirstChild();
			boolean result = true;
			// Walks direct children only; nodes with other names, such as whitespace text nodes,
			// are skipped.
			while (currentNode != null) {
				if (currentNode.getNodeName().equalsIgnoreCase("Parameter")) {
					final Element child = (Element) currentNode;
					final Property parameter = (Property) component.parameters
							.get(Integer.parseInt(child.getAttribute("Id")));
					// An unknown parameter id fails the whole parse rather than being ignored.
					if (parameter == null) {
						result = false;
						break;
					}
					if (!parameter.parse(child, component)) {
						result = false;
						break;
					}
				} else if (currentNode.getNodeName().equalsIgnoreCase("Output")) {
					final Element child = (Element) currentNode;
					final Component output = (Component) component.outputs
							.get(Integer.parseInt(child.getAttribute("Id")));
					if (output == null || !output.parse(child, component)) {
						result = false;
						break;
					}
				}
				currentNode = currentNode.getNextSibling();
			}
			// A partly filled component is dropped, so the caller either gets a fully parsed
			// component or null.
			if (!result) {
				component = null;
			}
		}
		return component;

	}

	public final Property getParameter(final Integer parameterId) {
		return (Property) this.parameters.get(parameterId);
	}

	public final void setIcon(final int icon) {
		this.icon = icon;
	}

	/**
	 * Default message hook does nothing; subclasses override it to react.
	 */
	public void onMessage(final int message, final Object extra) {
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void setActive(final boolean active) {
		this.active = active;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * The base version edits nothing and reports success.
	 */
	public boolean editParameter(final int parameterId,
			final Activity activity) {
		return true;
	}

	/**
	 * The base lifecycle hooks only return true and leave the active and shown flags alone; those
	 * change only through setActive and setShown.
	 */
	public boolean activate() {
		return true;
	}

	public boolean deactivate() {
		return true;
	}

	public boolean show() {
		return true;
	}

	public boolean hide() {
		return true;
	}

	/**
	 * Returns false when no action is registered under id; otherwise returns whatever the action's
	 * updateVariant returns for the value.
	 */
	public boolean runAction(final int id, final TypedValue value) {
		final ComponentEntry action = (ComponentEntry) this.actions.get(id);
		if (action == null) {
			return false;
		}
		return action.updateVariant(value);
	}

	public final Component getOutput(final Integer outputId) {
		return (Component) this.outputs.get(outputId);
	}

	/**
	 * Base components have no labels and return an empty string for any index.
	 */
	public String getLabelAt(final int index) {
		return "";
	}

	public final void setLabel(final String label) {
		this.label = label;
	}

	public final void setShown(final boolean shown) {
		this.shown = shown;
	}

	public final boolean isActive() {
		return active;
	}

	public final boolean isShown() {
		return shown;
	}

	public final int getType() {
		return this.type;
	}

	public final int getComponentId() {
		return this.componentId;
	}

	public final String getName() {
		return this.name;
	}

	public final String getLabel() {
		return this.label;
	}

	public final int getIcon() {
		return this.icon;
	}

	public final ScreenManager getController() {
		return this.controller;
	}

	public final Activity getActivity() {
		return this.activity;
	}

	public final OrderedMap getParameters() {
		return this.parameters;
	}

	public final OrderedMap getOutputs() {
		return this.outputs;
	}

	public final OrderedMap getActions() {
		return this.actions;
	}

	/**
	 * All capability flags default to false, and getBounds returns null, for components with no
	 * on-screen presence.
	 */
	public boolean isVisual() {
		return false;
	}

	public boolean isTouchable() {
		return false;
	}

	public boolean isMovable() {
		return false;
	}

	public boolean isResizable() {
		return false;
	}

	public boolean isRotatable() {
		return false;
	}

	public Rect getBounds() {
		return null;
	}
}
