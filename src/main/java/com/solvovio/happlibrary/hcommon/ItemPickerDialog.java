package com.solvovio.happlibrary.hcommon;

import android.content.Context;
import android.widget.ListView;

import com.solvovio.happlibrary.R;

import java.util.ArrayList;

public final class ItemPickerDialog extends FullScreenDialog {

    private ListView listView;
    ArrayList items;
    boolean dismissed;
    SelectionDialog selectionHandler;
    int selectedId;
    Component accounts;
    private RowAdapter adapter;
    private int result;
    private ScreenManager source;

    public ItemPickerDialog(Context context, ScreenManager source) {
        super(context);
        setContentView(R.layout.picker_dialog);
        listView = (ListView) findViewById(R.id.pickerList);
        selectedId = 0;
        result = 0;
        dismissed = false;
        this.source = source;
    }

    public final int getSelectedId() {
        return selectedId;
    }



    public final void setAccounts(Component accounts) {
        this.accounts = accounts;
        this.items = new ArrayList();
        BaseComponent comp;

        if (this.source != null) {
            for (comp = this.source.getFirstComponent(); comp != null; comp = this.source.getNextComponent()) {
                boolean flag = false;
                for (int i = 0; i < this.accounts.getLinks().size(); i++) {
                    if (((ComponentLink) this.accounts.getLinks().get(i)).getComponentId() == comp.getComponentId()) {
                        flag = true;
                        break;
                    }
                }

                EntryRowView row = new EntryRowView(getContext(), comp, false, flag, false);
                this.items.add(row);
            }
        }

        this.adapter = new RowAdapter(this.getContext(), this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new PickerItemClickListener(this));
        this.show();
    }

    public final int getResult() {
        return result;
    }

    public final Component getAccounts() {
        return this.accounts;
    }

    @Override
    public final void onBackPressed() {
        result = 0;
        selectedId = result;
        dismiss();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && this.dismissed) {
            this.dismissed = false;
            result = this.selectionHandler.getSelectedIndex();
            if (result != 0) {
                dismiss();
            }
        }
    }
}
