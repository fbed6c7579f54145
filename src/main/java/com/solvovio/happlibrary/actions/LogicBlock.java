/*
 * Runs up to four conditional formulas of the form "condition then value else value" and publishes
 * each result as decimal, integer and trigger outputs. The constructor registers four formula
 * parameters plus a name, twelve outputs and five actions. activate splits each formula text,
 * parses the parts into Expression objects and caches their variable names. The Trigger action
 * calls calculate, which binds variables, evaluates each slot and fires that slot's outputs. The
 * parsed expressions, variable lists and result buffers are shared fields that only activate
 * creates, so calculate assumes activation has already succeeded. editParameter opens a dialog
 * that edits one formula text in its three parts.
 */
package com.solvovio.happlibrary.actions;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovio.happlibrary.R;
import com.solvovio.happlibrary.hcommon.BaseComponent;
import com.solvovio.happlibrary.hcommon.Component;
import com.solvovio.happlibrary.hcommon.ComponentEntry;
import com.solvovio.happlibrary.hcommon.Expression;
import com.solvovio.happlibrary.hcommon.FullScreenDialog;
import com.solvovio.happlibrary.hcommon.Property;
import com.solvovio.happlibrary.hcommon.ScreenManager;
import com.solvovio.happlibrary.hcommon.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class implementation of programming logic block components.
 *
 */
public final class LogicBlock
extends BaseComponent {

    // property identifiers
    private static final int ROUTINE = 268435456;
    /**
     * The four formula parameter ids are consecutive, so parameterId - logic1 gives the zero-based
     * slot; editParameter relies on this for its labels, e.g. logic3 - logic1 + 1 is 3.
     */
    private static final int logic1 = 268435457;
    private static final int logic2 = 268435458;
    private static final int logic3 = 268435459;
    private static final int logic4 = 268435460;

    // output identifiers
    private static final int outputV1decimal = 536870913;
    /**
     * Besides being published, the decimal outputs are read back by calculate as the variables V1
     * to V4, so each trigger can use the previous results.
     */
    private static final int outputV2decimal = 536870914;
    private static final int outputV3decimal = 536870915;
    private static final int outputV4decimal = 536870916;
    /**
     * A trigger output is fired only when its slot's result is above 0.5.
     */
    private static final int outputTrigger1 = 536870917;
    private static final int outputTrigger2 = 536870918;
    private static final int outputTrigger3 = 536870919;
    private static final int outputTrigger4 = 536870920;
    /**
     * Integer outputs carry the slot result truncated by intValue.
     */
    private static final int outputV1integer = 536870921;
    private static final int outputV2integer = 536870922;
    private static final int outputV3integer = 536870923;
    private static final int outputV4integer = 536870924;

    // action identifiers
    private static final int inLogic1 = 1073741825;
    /**
     * Input actions hold values that calculate reads as IN1 to IN4; only triggerLogic starts a
     * calculation.
     */
    private static final int inLogic2 = 1073741826;
    private static final int inLogic3 = 1073741827;
    private static final int inLogic4 = 1073741828;
    private static final int triggerLogic = 1073741829;

    /**
     * Parsed expressions per slot, index 0 to 3 for Variable 1 to Variable 4; a null entry means
     * that part is absent or failed to parse, and calculate then skips the slot or leaves it
     * pending.
     */
    private Expression[] conditions;
    private Expression[] thenFormulas;
    private Expression[] elseFormulas;
    /**
     * Variable names of each parsed expression, keyed by slot index; an entry is put only when the
     * matching expression parsed.
     */
    private SparseArray conditionVars;
    private SparseArray thenVars;
    private SparseArray elseVars;
    /**
     * Values of IN1 to IN4 and V1 to V4 captured at the start of each calculate; HashMap lookups
     * here are case sensitive, unlike the check for R.
     */
    private HashMap namedValues;
    /**
     * pending[i] stays true when slot i produced no result in the current calculation, which
     * suppresses all its outputs; results[i] holds the evaluated value, or NaN while pending.
     */
    private boolean[] pending;
    private Double[] results;


    /**
     * Class constructor.
     *
     * @param context
     * 		Context to access other resources.
     * @param controller
     * 		Controller used for communication of the class instance.
     */
    public LogicBlock(Activity context, ScreenManager controller) {
        super(context, controller);

        // set visual features
        this.setIcon(R.drawable.logic);
        this.setName("CLogic");
        this.setLabel(context.getString(R.string.logicBlockName));

        // add a property list
        {
            // add properties
            this.getParameters().put(ROUTINE, new Property(ROUTINE, this, "Name", new TypedValue(""), false));
            // Each formula is stored as one string such as "IN1 > 2 then V1 + 1 else 0"; activate
            // and editParameter both split it on the markers " then " and " else ".
            this.getParameters().put(logic1, new Property(logic1, this, "Variable 1", new TypedValue("", new String[] {}), true));
            this.getParameters().put(logic2, new Property(logic2, this, "Variable 2", new TypedValue("", new String[] {}), true));
            this.getParameters().put(logic3, new Property(logic3, this, "Variable 3", new TypedValue("", new String[] {}), true));
            this.getParameters().put(logic4, new Property(logic4, this, "Variable 4", new TypedValue("", new String[] {}), true));
        }

        // add an output list
        {
            this.getOutputs().put(outputV1decimal, new Component(outputV1decimal, this, "Output V1 decimal", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
            this.getOutputs().put(outputV2decimal, new Component(outputV2decimal, this, "Output V2 decimal", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
            this.getOutputs().put(outputV3decimal, new Component(outputV3decimal, this, "Output V3 decimal", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
            this.getOutputs().put(outputV4decimal, new Component(outputV4decimal, this, "Output V4 decimal", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
            this.getOutputs().put(outputV1integer, new Component(outputV1integer, this, "Output V1 integer", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE)));
            this.getOutputs().put(outputV2integer, new Component(outputV2integer, this, "Output V2 integer", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE)));
            this.getOutputs().put(outputV3integer, new Component(outputV3integer, this, "Output V3 integer", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE)));
            this.getOutputs().put(outputV4integer, new Component(outputV4integer, this, "Output V4 integer", new TypedValue(0, Integer.MIN_VALUE, Integer.MAX_VALUE)));
            this.getOutputs().put(outputTrigger1, new Component(outputTrigger1, this, "Output Trigger 1", new TypedValue(1, 0, 1)));
            this.getOutputs().put(outputTrigger2, new Component(outputTrigger2, this, "Output Trigger 2", new TypedValue(1, 0, 1)));
            this.getOutputs().put(outputTrigger3, new Component(outputTrigger3, this, "Output Trigger 3", new TypedValue(1, 0, 1)));
            this.getOutputs().put(outputTrigger4, new Component(outputTrigger4, this, "Output Trigger 4", new TypedValue(1, 0, 1)));
        }

        // add an action list
        {
            // Trigger is the only action that causes evaluation; the four inputs accept any double
            // and are read back from these entries by calculate.
            this.getActions().put(triggerLogic, new ComponentEntry(triggerLogic, this, "Trigger", new TypedValue(0, 0, 1)));
            this.getActions().put(inLogic1, new ComponentEntry(inLogic1, this, "Input 1", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
            this.getActions().put(inLogic2, new ComponentEntry(inLogic2, this, "Input 2", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
            this.getActions().put(inLogic3, new ComponentEntry(inLogic3, this, "Input 3", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
            this.getActions().put(inLogic4, new ComponentEntry(inLogic4, this, "Input 4", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
        }
    }

    /* (non-Javadoc)
     * @see com.solvovio.happlibrary.hcommon.BaseComponent#editParameter(int, android.app.Activity)
     */
    @Override
    @SuppressWarnings("resource")
    public final boolean editParameter(int parameterId, Activity activity) {
        // Editing needs a successful activation: an active block passes at once, but otherwise a
        // Variable 1 formula that fails to parse makes activate fail, so no parameter opens an
        // editor until that text parses.
        if (this.activate() == false)
            return false;

        Property property = (Property) this.getParameters().get(parameterId);

        // value is never changed below, so the method reports false even when the dialog opens;
        // the edit itself is handed to FormulaSaveListener.
        boolean value = false;

        // Only the four formula parameters have an editor; any other id, including the name, opens
        // nothing and returns false.
        switch (parameterId) {
            case logic1:
            case logic2:
            case logic3:
            case logic4: {
                /* Open a full screen dialog */
                FullScreenDialog dialog = new FullScreenDialog(activity, (byte) 0);
                dialog.setContentView(R.layout.logic_dialog);

                TextView dlgThen = (TextView) dialog.findViewById(R.id.thenLabel);

                TextView dlgElse = (TextView) dialog.findViewById(R.id.elseLabel);

                // parameterId - logic1 + 1 turns the id into the one-based slot number shown, e.g.
                // logic2 gives "Then V2 is".
                dlgThen.setText("Then V" + Integer.toString((parameterId - logic1 + 1)) + " is");

                dlgElse.setText("Else V" + Integer.toString((parameterId - logic1 + 1)) + " is");

                EditText edlCondition = (EditText) dialog.findViewById(R.id.conditionEdit);
                EditText edlThen = (EditText) dialog.findViewById(R.id.thenEdit);
                EditText edlElse = (EditText) dialog.findViewById(R.id.elseEdit);

                int start = 0, end = 0;

                String strVal = (String) property.getValue().getValue();
                // Same split as activate: for "IN1 > 2 then V1 + 1 else 0", start is 7 and end is
                // 19, so the fields get "IN1 > 2", "V1 + 1" (from 13 to 19) and "0" (from 25); 6
                // is the length of each marker.
                start = strVal.indexOf(" then ");
                end = strVal.indexOf(" else ");
                // Without an else marker, end becomes the text length, so the then part runs to
                // the end and the else field stays empty.
                if (end < 0)
                    end = strVal.length();

                // Text without a then marker, including the empty default, leaves all three fields
                // empty.
                if (start >= 0) {
                    edlCondition.setText(strVal.substring(0, start));
                    edlThen.setText(strVal.substring(start + 6, end));
                    if (end < strVal.length())
                        edlElse.setText(strVal.substring(end + 6));
                }

                TextView btnSave = (TextView) dialog.findViewById(R.id.saveButton);

                // The listener receives the three editors, the property and the dialog; anything
                // done on save happens there when the save view is clicked, not in this method.
                btnSave.setOnClickListener(new FormulaSaveListener(this, edlCondition, edlElse, property, edlThen, dialog));

                dialog.show();
            }
        }

        return value;
    }

    /* (non-Javadoc)
     * @see com.solvovio.happlibrary.hcommon.BaseComponent#runAction(int, com.solvovio.happlibrary.hcommon.TypedValue)
     */
    @Override
    public final boolean runAction(int actionId, TypedValue value) {
        // The base class decides first whether the action is accepted; a refusal stops here.
        if (super.runAction(actionId, value) == false)
            return false;

        switch (actionId) {
            // Only Trigger computes; the input actions need no work here because calculate reads
            // their entries directly. The success flag of calculate is not passed on to the
            // caller.
            case triggerLogic:
                this.calculate();
        }

        return true;
    }

    /* (non-Javadoc)
     * @see com.solvovio.happlibrary.hcommon.BaseComponent#activate()
     */
    @Override
    public final boolean activate() {
        // An active block keeps its parsed formulas, so edited texts take effect only after
        // deactivate and a new activate.
        if (this.isActive())
            return true;

        // initialize the logic conditions and calculations
        this.conditions = new Expression[4];
        this.thenFormulas = new Expression[4];
        this.elseFormulas = new Expression[4];
        this.conditionVars = new SparseArray();
        this.thenVars = new SparseArray();
        this.elseVars = new SparseArray();
        this.namedValues = new HashMap();
        this.pending = new boolean[4];
        this.results = new Double[4];

        // parse the first formula
        String formula = (String) ((Property) this.getParameters().get(logic1)).getValue().getValue();
        int start = formula.indexOf(" then ");
        int end = formula.indexOf(" else ");
        if (end < 0)
            end = formula.length();

        // A formula without " then " leaves the slot's condition null, so calculate skips it and
        // its outputs keep their values.
        if (start >= 0) {
            this.conditions[0] = new Expression(formula.substring(0, start));

            if (this.conditions[0].parse() == true) {
                this.conditionVars.put(0, new ArrayList(this.conditions[0].getVariableNames()));
            } else {
                // The alert text is the localized error followed by the routine Name in brackets.
                this.getController().postAlert(this.getActivity().getString(R.string.conditionError) + "   [" + (String) this.getParameter(ROUTINE).getValue().getValue() + "]");
                return false;
            }

            // The then marker must come before any else marker, since substring(start + 6, end)
            // needs end to be at least start + 6.
            this.thenFormulas[0] = new Expression(formula.substring(start + 6, end));

            if (this.thenFormulas[0].parse() == true) {
                this.thenVars.put(0, new ArrayList(this.thenFormulas[0].getVariableNames()));
            } else {
                this.getController().postAlert(this.getActivity().getString(R.string.thenError) + "   [" + (String) this.getParameter(ROUTINE).getValue().getValue() + "]");
                return false;
            }

            // end below the length means an else marker was found; otherwise the else expression
            // stays null and a false condition produces no output.
            if (end < formula.length()) {
                this.elseFormulas[0] = new Expression(formula.substring(end + 6));

                if (this.elseFormulas[0].parse() == true) {
                    this.elseVars.put(0, new ArrayList(this.elseFormulas[0].getVariableNames()));
                } else {
                    this.getController().postAlert(this.getActivity().getString(R.string.elseError) + "   [" + (String) this.getParameter(ROUTINE).getValue().getValue() + "]");
                    return false;
                }
            }
        }

        // parse the second formula
        formula = (String) ((Property) this.getParameters().get(logic2)).getValue().getValue();
        start = formula.indexOf(" then ");
        end = formula.indexOf(" else ");
        if (end < 0)
            end = formula.length();

        if (start >= 0) {
            this.conditions[1] = new Expression(formula.substring(0, start));

            if (this.conditions[1].parse() == true) {
                this.conditionVars.put(1, new ArrayList(this.conditions[1].getVariableNames()));
            } else {
                // A null condition makes calculate skip the slot entirely, even if its then and
                // else parts parse.
                this.conditions[1] = null; // not run: a formula that does not parse gives no output
            }

            this.thenFormulas[1] = new Expression(formula.substring(start + 6, end));

            if (this.thenFormulas[1].parse() == true) {
                this.thenVars.put(1, new ArrayList(this.thenFormulas[1].getVariableNames()));
            } else {
                // With the then part null, a true condition leaves the slot pending, so no output
                // fires for it.
                this.thenFormulas[1] = null; // not run: a formula that does not parse gives no output
            }

            if (end < formula.length()) {
                this.elseFormulas[1] = new Expression(formula.substring(end + 6));

                if (this.elseFormulas[1].parse() == true) {
                    this.elseVars.put(1, new ArrayList(this.elseFormulas[1].getVariableNames()));
                } else {
                    this.elseFormulas[1] = null; // not run: a formula that does not parse gives no output
                }
            }
        }

        // parse the third formula
        formula = (String) ((Property) this.getParameters().get(logic3)).getValue().getValue();
        start = formula.indexOf(" then ");
        end = formula.indexOf(" else ");
        if (end < 0)
            end = formula.length();

        if (start >= 0) {
            this.conditions[2] = new Expression(formula.substring(0, start));

            if (this.conditions[2].parse() == true) {
                this.conditionVars.put(2, new ArrayList(this.conditions[2].getVariableNames()));
            } else {
                this.conditions[2] = null; // not run: a formula that does not parse gives no output
            }

            this.thenFormulas[2] = new Expression(formula.substring(start + 6, end));

            if (this.thenFormulas[2].parse() == true) {
                this.thenVars.put(2, new ArrayList(this.thenFormulas[2].getVariableNames()));
            } else {
                this.thenFormulas[2] = null; // not run: a formula that does not parse gives no output
            }

            if (end < formula.length()) {
                this.elseFormulas[2] = new Expression(formula.substring(end + 6));

                if (this.elseFormulas[2].parse() == true) {
                    this.elseVars.put(2, new ArrayList(this.elseFormulas[2].getVariableNames()));
                } else {
                    this.elseFormulas[2] = null; // not run: a formula that does not parse gives no output
                }
            }
        }

        // parse the fourth formula
        formula = (String) ((Property) this.getParameters().get(logic4)).getValue().getValue();
        start = formula.indexOf(" then ");
        end = formula.indexOf(" else ");
        if (end < 0)
            end = formula.length();

        if (start >= 0) {
            this.conditions[3] = new Expression(formula.substring(0, start));

            if (this.conditions[3].parse() == true) {
                this.conditionVars.put(3, new ArrayList(this.conditions[3].getVariableNames()));
            } else {
                this.conditions[3] = null; // not run: a formula that does not parse gives no output
            }

            this.thenFormulas[3] = new Expression(formula.substring(start + 6, end));

            if (this.thenFormulas[3].parse() == true) {
                this.thenVars.put(3, new ArrayList(this.thenFormulas[3].getVariableNames()));
            } else {
                this.thenFormulas[3] = null; // not run: a formula that does not parse gives no output
            }

            if (end < formula.length()) {
                this.elseFormulas[3] = new Expression(formula.substring(end + 6));

                if (this.elseFormulas[3].parse() == true) {
                    this.elseVars.put(3, new ArrayList(this.elseFormulas[3].getVariableNames()));
                } else {
                    this.elseFormulas[3] = null; // not run: a formula that does not parse gives no output
                }
            }
        }

        // Reached only when slot 0 parsed or had no then marker; failures in slots 1 to 3 do not
        // block activation.
        this.setActive(true);

        return true;
    }

    /* (non-Javadoc)
     * @see com.solvovio.happlibrary.hcommon.BaseComponent#deactivate()
     */
    @Override
    public final boolean deactivate() {
        // Only the flag is cleared; the parsed state stays until the next activate rebuilds it.
        this.setActive(false);

        return true;
    }

    /**
     * Calculates and outputs the results of a logic block.
     *
     * @return
     *		True on success, false otherwise.
     */
    public final boolean calculate() {
        // Inputs and the previous decimal outputs are captured before any slot runs, and outputs
        // are written only in the second loop, so every slot in this call sees V1 to V4 from the
        // last trigger.
        this.namedValues.put("IN1", ((Double) ((ComponentEntry) this.getActions().get(inLogic1)).getVariant().getValue()));
        this.namedValues.put("IN2", ((Double) ((ComponentEntry) this.getActions().get(inLogic2)).getVariant().getValue()));
        this.namedValues.put("IN3", ((Double) ((ComponentEntry) this.getActions().get(inLogic3)).getVariant().getValue()));
        this.namedValues.put("IN4", ((Double) ((ComponentEntry) this.getActions().get(inLogic4)).getVariant().getValue()));
        this.namedValues.put("V1", ((Double) ((Component) this.getOutputs().get(outputV1decimal)).getVariant().getValue()));
        this.namedValues.put("V2", ((Double) ((Component) this.getOutputs().get(outputV2decimal)).getVariant().getValue()));
        this.namedValues.put("V3", ((Double) ((Component) this.getOutputs().get(outputV3decimal)).getVariant().getValue()));
        this.namedValues.put("V4", ((Double) ((Component) this.getOutputs().get(outputV4decimal)).getVariant().getValue()));

        // First pass evaluates all slots without touching outputs; the second pass publishes the
        // finished ones.
        for (int i = 0; i < 4; i++) {
            // Each slot starts pending with NaN, so a result from an earlier trigger can't be
            // published again.
            this.pending[i] = true;
            this.results[i] = Double.NaN;

            // A slot with no condition gets no result and no output.
            if (this.conditions[i] == null)
                continue;

            // set the condition variables
            ArrayList<String> vars = (ArrayList) this.conditionVars.get(i);
            for (int x = 0; x < vars.size(); x++) {
                if (vars.get(x).equalsIgnoreCase("R")) {
                    this.conditions[i].setVariable(vars.get(x), Math.random());
                } else if (this.namedValues.get(vars.get(x)) != null) {
                    this.conditions[i].setVariable(vars.get(x), (Double) this.namedValues.get(vars.get(x)));
                } else if (this.getController().getVariable(vars.get(x)) != null) {
                    this.conditions[i].setVariable(vars.get(x), this.getController().getVariable(vars.get(x)));
                }
            }

            if (i == 2)
                this.pending[i] = true;

            // evaluate the condition
            double result = this.conditions[i].evaluate();
            // Values above 0.5 count as true, so 1 selects the then part while 0 or exactly 0.5
            // selects the else part.
            if (result > 0.5) {
                // condition is true
                // process then
                if (this.thenFormulas[i] != null) {
                    // set the then variables
                    ArrayList<String> tvars = (ArrayList) this.thenVars.get(i);

                    // Same binding order as for the condition, applied to the then expression's
                    // own variable list.
                    for (int x = 0; x < tvars.size(); x++) {
                        if (tvars.get(x).equalsIgnoreCase("R")) {
                            this.thenFormulas[i].setVariable(tvars.get(x), Math.random());
                        } else if (this.namedValues.get(tvars.get(x)) != null) {
                            this.thenFormulas[i].setVariable(tvars.get(x), (Double) this.namedValues.get(tvars.get(x)));
                        } else if (this.getController().getVariable(tvars.get(x)) != null) {
                            this.thenFormulas[i].setVariable(tvars.get(x), this.getController().getVariable(tvars.get(x)));
                        }
                    }

                    this.results[i] = this.thenFormulas[i].evaluate(); // evaluate then
                    // Clearing pending marks the slot for publishing in the second loop.
                    this.pending[i] = false;
                }
            } else {
                // condition is false
                // process else
                if (this.elseFormulas[i] != null) {
                    // set the else variables
                    ArrayList<String> tvars = (ArrayList) this.elseVars.get(i);

                    // Same binding order again for the else expression's variables.
                    for (int x = 0; x < tvars.size(); x++) {
                        if (tvars.get(x).equalsIgnoreCase("R")) {
                            this.elseFormulas[i].setVariable(tvars.get(x), Math.random());
                        } else if (this.namedValues.get(tvars.get(x)) != null) {
                            this.elseFormulas[i].setVariable(tvars.get(x), (Double) this.namedValues.get(tvars.get(x)));
                        } else if (this.getController().getVariable(tvars.get(x)) != null) {
                            this.elseFormulas[i].setVariable(tvars.get(x), this.getController().getVariable(tvars.get(x)));
                        }
                    }

                    this.results[i] = this.elseFormulas[i].evaluate(); // evaluate else
                    this.pending[i] = false;
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            if (this.pending[i] == false) {
                // The ids stay 0 only for an index outside 0 to 3, which the loop bound excludes.
                int itrigger = 0, idecimal = 0, iinteger = 0;

                // decide on the output ports
                switch (i) {
                    case 0:
                        itrigger = outputTrigger1;
                        idecimal = outputV1decimal;
                        iinteger = outputV1integer;
                        break;
                    case 1:
                        itrigger = outputTrigger2;
                        idecimal = outputV2decimal;
                        iinteger = outputV2integer;
                        break;
                    case 2:
                        itrigger = outputTrigger3;
                        idecimal = outputV3decimal;
                        iinteger = outputV3integer;
                        break;
                    case 3:
                        itrigger = outputTrigger4;
                        idecimal = outputV4decimal;
                        iinteger = outputV4integer;
                }

                // Both values are stored before anything fires, so listeners of the trigger
                // already see the new decimal and integer values.
                if (!((Component) this.getOutputs().get(idecimal)).getVariant().setDouble(this.results[i]))
                    return false;
                // intValue truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
                if (!((Component) this.getOutputs().get(iinteger)).getVariant().setInteger(this.results[i].intValue())) {
                    return false;
                }
                // The trigger uses the same 0.5 threshold as the conditions, e.g. a result of 0.5
                // does not fire it but 0.6 does.
                if ((this.results[i] > 0.5) && !((Component) this.getOutputs().get(itrigger)).fire()) {
                    return false;
                }
                // Fire order per slot is trigger, decimal, integer; the first failure returns
                // false and leaves later slots unpublished, though their results were already
                // computed.
                if (!((Component) this.getOutputs().get(idecimal)).fire())
                    return false;
                else if (!((Component) this.getOutputs().get(iinteger)).fire()) {
                    return false;
                }
            }
        }

        return true;
    }


}
