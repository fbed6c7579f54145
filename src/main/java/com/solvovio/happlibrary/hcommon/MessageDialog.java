/*
 * Full-screen dialog that shows a title and body in the message_dialog layout. One constructor
 * takes both from a component's name and label. The other chooses by kind id: customMessage uses
 * the given strings, appInfo builds them from string resources, and any other kind sets no content
 * view.
 */
package com.solvovio.happlibrary.hcommon;

import android.content.Context;
import android.widget.TextView;

import com.solvovio.happlibrary.R;

public final class MessageDialog extends FullScreenDialog {

    public MessageDialog(Context parent, BaseComponent component) {
        super(parent);
        showTexts(component.getName(), component.getLabel());
    }

    public MessageDialog(Context parent, String title, String text, int kind) {
        super(parent);

        if (kind == R.id.customMessage) {
            showTexts(title, text);
        }
        else if (kind == R.id.appInfo) {
            String caption = parent.getString(R.string.infoTitle);
            // The app-info body is three string resources joined with no separator between them.
            String message = parent.getString(R.string.infoText) + parent.getString(R.string.infoDetails) + parent.getString(R.string.infoFooter);
            showTexts(caption, message);
        }
    }

    /**
     * setContentView has to come before findViewById, otherwise neither TextView can be found in
     * the dialog.
     */
    private void showTexts(String title, String body) {
        setContentView(R.layout.message_dialog);

        TextView textTitle = (TextView)findViewById(R.id.title);
        TextView textBody = (TextView)findViewById(R.id.body);

        textTitle.setText(title);
        textBody.setText(body);
    }
}
