/*
 * Shows an AlertDialog holding an EditText that is filled with the starting text. Only the OK
 * button has a listener, and it stores the typed text in one table shared by every dialog, keyed
 * by the dialog's id. Any instance can then read any id's text with getText.
 */
package engineBase.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.util.Hashtable;

import main.MainMIDlet;

/**
 * A native text-input dialog. What the user confirms is kept under the dialog's id, so that
 * getText(id) gives the last text entered for that id.
 */
public class InputDialog implements DialogInterface.OnClickListener {

	/**
	 * Static, so texts outlive the dialog that took them; a later confirm under the same id
	 * overwrites the earlier text.
	 */
	private static Hashtable texts = new Hashtable();
	private String id;
	private EditText input;
	private View owner;

	public InputDialog(MainMIDlet activity, View owner, String id, String title, String text, int type) {
		this.id = id;
		this.owner = owner;
		input = new EditText(activity);
		input.setText(text);
		new AlertDialog.Builder(activity).setTitle(title).setView(input)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		// Cancel has no listener and never reaches here, so cancelling keeps the text confirmed
		// before.
		texts.put(id, input.getText().toString());
		if (owner != null) {
			// Focus goes back to the view that opened the dialog, so its key input resumes.
			owner.requestFocus();
		}
	}

	/**
	 * The confirmed text for key, or "" when none was entered.
	 */
	public String getText(String key) {
		String text = (String) texts.get(key);
		return text != null ? text : "";
	}
}
