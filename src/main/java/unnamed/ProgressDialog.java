/*
 * Subclasses Dialog only to add a constructor that takes a context; it adds no behaviour of its
 * own.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain Dialog: it shows the content view set on it, which android.app.ProgressDialog would
 * replace with its own when shown.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
