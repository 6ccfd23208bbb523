// Stand-in for the TT ad SDK (not the real SDK): the dialog an app's own dislike menu extends.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public class TTDislikeDialogBase extends Dialog {
    public TTDislikeDialogBase(Context context) {
        super(context);
    }
}
