/*
 * Stand-in for a styled spinner-dialog library that no registry here serves: a framework
 * AlertDialog with the given theme; callers set its title.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class StyledAlertDialog extends AlertDialog {

    public StyledAlertDialog(Context context, int theme) {
        super(context, theme);
    }
}
