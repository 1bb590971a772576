/*
 * Stand-in for the colour picker dialog that the options screen opens, which no package registry
 * serves: the colour is edited as eight hex digits, AARRGGBB, and OK hands it to the listener.
 */
package de.devmil.common.ui.color;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ColorSelectorDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	public ColorSelectorDialog(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context);
		final EditText edit = new EditText(context);
		edit.setText(String.format("%08X", initialColor));
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String hex = edit.getText().toString().trim();
				if (hex.matches("[0-9a-fA-F]{8}")) {
					listener.colorChanged(Integer.parseUnsignedInt(hex, 16));
					dismiss();
				} else {
					edit.setError("AARRGGBB");
				}
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(edit);
		layout.addView(ok);
		setContentView(layout);
	}
}
