/*
 * Shows a long toast when a dialog closes while TopApplication.isGetPermissions still reports
 * false for the stored context.
 */
package com.telreto;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.telreto.util.TopApplication;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    Context context;

    public DialogDismissListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!TopApplication.isGetPermissions(context)) {
            Toast.makeText(context, "还没设置好呢~", Toast.LENGTH_LONG).show();
        }
    }
}
