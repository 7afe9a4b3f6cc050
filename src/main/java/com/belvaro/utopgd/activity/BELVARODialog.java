/*
 * Builds dialogs for an Activity context: AlertDialog.Builder variants for a plain message, a
 * confirmation, an OK-only prompt and a text-input prompt, plus variants that inflate a caller's
 * layout into a translucent full-screen Dialog. Confirming actions report back through the
 * single-method OnClickListener. Every dialog here is set non-cancelable, so Back and touches
 * outside do not close it. The layout variants store their dialog in the shared dialog1 field and
 * the buttons they find in _btn_ok and _btn_cancel.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class BELVARODialog {
	/**
	 * Must be an Activity: the constructor casts it to reach the layout inflater, so any other
	 * Context type throws ClassCastException.
	 */
	public Context self;
	public LayoutInflater inflater;
	Button _btn_ok;
	Button _btn_cancel;
	/**
	 * One dialog slot is shared by every layout-based method, so opening a second one overwrites
	 * the reference. In ShowDialogtwo and the layout ShowDialogNoNegativeButton, the earlier
	 * dialog's buttons would then dismiss the newer dialog.
	 */
	Dialog dialog1 = null;
	/**
	 * execute receives the edited text from ShowEditDialog and null from every other dialog.
	 */
	public interface OnClickListener{  
		public void execute(String val);  
    }
	public BELVARODialog(Context context){
		self = context;
		inflater = ((Activity)self).getLayoutInflater();
	}
	/**
	 * Resolves the string resource, then shows it through the String overload.
	 */
	public void ShowMessage(String strTittle, int resId){
		ShowMessage(strTittle, self.getString(resId));
	}
	public void ShowMessage(String strTittle, String strContent){
		AlertDialog.Builder builder=new AlertDialog.Builder(self);
		builder.setMessage(strContent);
		builder.setTitle(strTittle);
		// Non-cancelable, so only OK closes the message; no callback is run.
		builder.setCancelable(false);		
		builder.setPositiveButton(self.getString(R.string.Application_btnOK),new DialogInterface.OnClickListener() {						
				@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}				
		});				
		builder.create().show();
	}
	/**
	 * OK dismisses and then calls execute(null); cancel only dismisses, with no callback. The
	 * listener must be non-null or OK throws NullPointerException.
	 */
	public void ShowDialog(String strTittle, String strContent, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
		AlertDialog.Builder builder=new AlertDialog.Builder(self);
		builder.setMessage(strContent);
		builder.setTitle(strTittle);
		builder.setCancelable(false);
		builder.setPositiveButton(self.getString(R.string.Application_btnOK),new DialogInterface.OnClickListener() {						
				@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cb.execute(null);
					}				
		});
		builder.setNegativeButton(self.getString(R.string.Application_btnCancel),new DialogInterface.OnClickListener() {						
				@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}				
		});
		builder.create().show();
	}
	/**
	 * The content text goes into the layout's txt_title view; layoutID must contain txt_title,
	 * btn_ok and btn_cancel, or the lookups return null and the calls on them throw.
	 */
	public void ShowDialog(int layoutID, String strTittle, String strContent, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
		// The buttons close the local dlg they captured rather than dialog1, so they still close
		// their own dialog after a later call replaces dialog1.
		final Dialog dlg = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);

        View view = inflater.inflate(layoutID,null);
        // Alpha 33 of 255, about 13% opacity, lightly dims what lies behind the translucent theme.
        view.setBackgroundColor(Color.argb(33, 0, 0, 0));
        TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);
		_btn_ok = (Button) view.findViewById(R.id.btn_ok);
		_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cb.execute(null);
			}
		});
		_btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dialog1 = dlg;
		dialog1.setContentView(view);
		dialog1.setCancelable(false);
		dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1,
					KeyEvent arg2) {
				// Consumes Back events with a repeat count of 0, which covers both the press and
				// release of a single tap, so they never reach the dialog; repeats from a held key
				// return false.
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					if (arg2.getRepeatCount() == 0) {
						return true;
					}
				}
				return false;
			}
		});
		dialog1.show();
	}

	/**
	 * After OK runs the callback, the given activity is finished as well; cancel only dismisses.
	 */
	public void ShowDialogtwo(final Activity activity, int layoutID, String strTittle, String strContent, String sure,String cancel, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;

		View view = inflater.inflate(layoutID,null);
		view.setBackgroundColor(Color.argb(33, 0, 0, 0));
		TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
		_txt_title.setText(strContent);
		_btn_ok = (Button) view.findViewById(R.id.btn_ok);
		_btn_ok.setText(sure);
		_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				cb.execute(null);
				activity.finish();
			}
		});
		_btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		_btn_cancel.setText(cancel);
		_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog1 != null)
					dialog1.dismiss();
			}
		});
		// Created after the listeners above, which work because they read dialog1 when clicked
		// rather than capturing it.
		dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
		dialog1.setContentView(view);
		dialog1.setCancelable(false);
		dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1,
								 KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					if (arg2.getRepeatCount() == 0) {
						return true;
					}
				}
				return false;
			}
		});
		dialog1.show();
	}

	/**
	 * OK only runs the callback; AlertDialog dismisses itself after a button click. With no
	 * negative button, no cancelling and Back consumed, OK is the only way to close it.
	 */
	public void ShowDialogNoNegativeButton(String strTittle, String strContent, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
		AlertDialog.Builder builder=new AlertDialog.Builder(self);
		builder.setMessage(strContent);
		builder.setTitle(strTittle);
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1,
					KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					if (arg2.getRepeatCount() == 0) {
						return true;
					}
				}
				return false;
			}
		});
		builder.setPositiveButton(self.getString(R.string.Application_btnOK),new DialogInterface.OnClickListener() {						
				@Override
					public void onClick(DialogInterface dialog, int which) {
						cb.execute(null);
					}				
		});
		builder.create().show();
	}
	/**
	 * Needs only txt_title and btn_ok in layoutID; unlike ShowDialog, it leaves the layout's own
	 * background in place.
	 */
	public void ShowDialogNoNegativeButton(int layoutID, String strTittle, String strContent, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
        View view = inflater.inflate(layoutID,null);
        TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);
		_btn_ok = (Button) view.findViewById(R.id.btn_ok);
		_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				cb.execute(null);
			}
		});
		
		dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
		dialog1.setContentView(view);
		dialog1.setCancelable(false);
		dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1,
					KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					if (arg2.getRepeatCount() == 0) {
						return true;
					}
				}
				return false;
			}
		});
		dialog1.show();
	}
	public void ShowEditDialog(String strTittle,  String strContent, String strText, final OnClickListener onClickListener){
		final OnClickListener cb = onClickListener;
		AlertDialog.Builder builder=new AlertDialog.Builder(self);
		builder.setMessage(strContent);
		builder.setTitle(strTittle);		
		final EditText et = new EditText(self);
		// A null initial text is shown as empty; selectAll then selects it so typing replaces it.
		if(strText != null)
			et.setText(strText);
		else
			et.setText("");
		et.selectAll();
		builder.setView(et);		
		builder.setCancelable(false);
		builder.setPositiveButton(self.getString(R.string.Application_btnOK),new DialogInterface.OnClickListener() {						
				@Override
					public void onClick(DialogInterface dialog, int which) {	
						// Reads the text when OK is clicked and passes it, possibly empty, to
						// execute; the builder dismisses the dialog afterwards.
						String strVal=et.getText().toString();						
						cb.execute(strVal);
					}				
		});
		builder.setNegativeButton(self.getString(R.string.Application_btnCancel),new DialogInterface.OnClickListener() {						
			@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}				
			});
		builder.create().show();
	}
	/**
	 * Shows a short toast through the stored context and returns at once.
	 */
	public void ShowMsgByToast(String msg){
		Toast toast = Toast.makeText(self, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
