/*
 * Turns messages posted from any thread into dialogs built on the main thread, because the handler
 * is bound to the main looper whatever thread constructs it. msg.what picks the kind and msg.obj
 * carries its data. An edit box's OK passes the typed text to CalvoRaActivity.setEditInputResult;
 * only a positive button is set, so closing the dialog any other way passes nothing on. Any other
 * what value is ignored.
 */
package com.calvora.androidapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Shows the engine's dialogs on the main thread: message 1 carries a DialogMessage, message 2
 * an EditBoxMessage whose OK hands the text to the activity.
 */
public class Cocos2dxHandler extends Handler {
	private final CalvoRaActivity mActivity;

	public Cocos2dxHandler(final CalvoRaActivity pActivity) {
		super(Looper.getMainLooper());
		this.mActivity = pActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			DialogMessage dialog = (DialogMessage) msg.obj;
			new AlertDialog.Builder(mActivity).setTitle(dialog.title)
					.setMessage(dialog.message).setPositiveButton("OK", null).show();
			break;
		case 2:
			EditBoxMessage editBox = (EditBoxMessage) msg.obj;
			final EditText input = new EditText(mActivity);
			// The filter comes first, so that it also cuts the starting content.
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(editBox.maxLength) });
			// Because the filter is already in place, long content is cut here: content Maxwell
			// with maxLength 3 shows as Max.
			input.setText(editBox.content);
			new AlertDialog.Builder(mActivity).setTitle(editBox.title).setView(input)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface pDialog, final int pWhich) {
							// The text is read at click time, so it is what the user typed, still
							// bounded by the length filter.
							mActivity.setEditInputResult(input.getText().toString());
						}
					}).show();
			break;
		}
	}

	/**
	 * Plain holders carried in Message.obj; msg.what must match the holder's class, or the cast in
	 * handleMessage throws ClassCastException.
	 */
	public static class DialogMessage {
		public final String title;
		public final String message;

		public DialogMessage(final String pTitle, final String pMessage) {
			this.title = pTitle;
			this.message = pMessage;
		}
	}

	public static class EditBoxMessage {
		public final String title;
		public final String content;
		public final int maxLength;

		public EditBoxMessage(final String pTitle, final String pContent, final int pInputMode,
				final int pInputFlag, final int pReturnType, final int pMaxLength) {
			this.title = pTitle;
			this.content = pContent;
			this.maxLength = pMaxLength;
		}
	}
}
