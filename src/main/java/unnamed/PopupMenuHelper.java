package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * The framework's PopupMenu, anchored to a view.
 */
public class PopupMenuHelper extends PopupMenu {

    public interface MenuItemClickListener extends PopupMenu.OnMenuItemClickListener {
    }

    public PopupMenuHelper(Context context, View anchor) {
        super(context, anchor);
    }
}
