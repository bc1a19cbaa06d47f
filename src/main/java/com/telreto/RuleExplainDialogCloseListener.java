/*
 * Click handler for the rule dialog's back button; it dismisses the dialog it was constructed
 * with.
 */
package com.telreto;

import android.view.View;
import android.view.View.OnClickListener;

class RuleExplainDialogCloseListener implements OnClickListener{
	
	final RuleExplainDialog dialog;

	RuleExplainDialogCloseListener(RuleExplainDialog explainDialog){
		this.dialog = explainDialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
