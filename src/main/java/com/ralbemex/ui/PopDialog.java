/*
 * Builds a themed dialog with an optional title, a message, up to two buttons and a close icon,
 * assembled by the nested builder. Callers set text and listeners on PopDialogBuilder and then
 * call create(). create() inflates the layout, hides the parts left unset, and wraps each listener
 * in a small View click listener. The content text and both buttons are held in static fields
 * filled by create(). As a result, setContent and setButtonColor act on the views of the most
 * recently created dialog, and both need create() to have run first.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class PopDialog extends Dialog {
	
	private static TextView contentText;
	private static Button confirmButton;
	private static Button cancelButton;
	
	public PopDialog(Context context, int theme){
		super(context, theme);
	}
	
	public PopDialog(Context context){
		this(context, R.style.dialog);
	}
	
	public void setContent(String content){
		contentText.setText(content);
	}
	
	public static class PopDialogBuilder {
		private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence confirmText;
        private CharSequence cancelText;
        private boolean closeable;
        /**
         * These fields are package-visible so that PopConfirmListener and PopCancelListener can
         * read them when a button is clicked.
         */
        DialogInterface.OnClickListener confirmListener;
        DialogInterface.OnClickListener cancelListener;
		
		public PopDialogBuilder(Context _context) {
			this.context = _context;
		}
		
		public PopDialogBuilder setMessage(CharSequence _message){
			this.message = _message;
			return this;
		}
		
		public PopDialogBuilder setTitle(CharSequence _title){
			this.title = _title;
			return this;
		}
		
		public PopDialogBuilder setConfirmButton(CharSequence _text,DialogInterface.OnClickListener _listener){
			this.confirmText = _text;
			this.confirmListener = _listener;
			return this;
		}
		
		public PopDialogBuilder setCancelButton(CharSequence _text,DialogInterface.OnClickListener _listener){
			this.cancelText = _text;
			this.cancelListener = _listener;
			return this;
		}
		
		public void setButtonColor(int color){
			PopDialog.cancelButton.setTextColor(color);
			PopDialog.confirmButton.setTextColor(color);
		}
		
		public PopDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PopDialog popDialog = new PopDialog(context);
            // Touching outside always closes the dialog; closeable only decides whether the close
            // icon is shown.
            popDialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.view_pop_dialog, null);

            // A null or zero-length title hides the whole title row.
            if(TextUtils.isEmpty(title)){
                layout.findViewById(R.id.pop_title_parent).setVisibility(View.GONE);
            }else{
                ((TextView) layout.findViewById(R.id.pop_title)).setText(title);
            }
            PopDialog.confirmButton = ((Button) layout.findViewById(R.id.pop_confirm));
            PopDialog.cancelButton = ((Button) layout.findViewById(R.id.pop_cancel));
            View popBtnDivider = layout.findViewById(R.id.pop_btn_divider);
            View closeButton = layout.findViewById(R.id.pop_close);
            View btnLayout = layout.findViewById(R.id.pop_btn);
            if(closeable){
            	closeButton.setVisibility(View.VISIBLE);
            	closeButton.setOnClickListener(new PopCloseListener(this, popDialog));
            }else{
            	closeButton.setVisibility(View.GONE);
            }
            if(confirmText != null){
            	PopDialog.confirmButton.setText(confirmText);
                // A button with text but no listener is still shown, but it does nothing when
                // clicked.
                if(confirmListener != null)
                	PopDialog.confirmButton.setOnClickListener(new PopConfirmListener(this, popDialog));
            }else{
            	// When one button is hidden, the other takes the btn_setup_selector background and
            	// the divider between them is hidden.
            	PopDialog.confirmButton.setVisibility(View.GONE);
            	PopDialog.cancelButton.setBackgroundResource(R.drawable.btn_setup_selector);
            	popBtnDivider.setVisibility(View.GONE);
            }
            if(cancelText != null){
            	PopDialog.cancelButton.setText(cancelText);
                if(cancelListener != null)
                	PopDialog.cancelButton.setOnClickListener(new PopCancelListener(this, popDialog));
            }else{
            	PopDialog.cancelButton.setVisibility(View.GONE);
            	PopDialog.confirmButton.setBackgroundResource(R.drawable.btn_setup_selector);
            	popBtnDivider.setVisibility(View.GONE);
            }
            // When neither button text is set, the whole button row is hidden.
            if(confirmText == null && cancelText == null){
            	btnLayout.setVisibility(View.GONE);
            }
            PopDialog.contentText = ((TextView) layout.findViewById(R.id.pop_content));
            PopDialog.contentText.setText(message);
            
            popDialog.setContentView(layout);
            return popDialog;
		}
	}
}
