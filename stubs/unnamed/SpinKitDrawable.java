/*
 * Stand-in for a loading-animation library that no registry here serves: a plain solid circle,
 * not animated.
 */
package unnamed;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class SpinKitDrawable extends ShapeDrawable {

    public SpinKitDrawable() {
        super(new OvalShape());
        getPaint().setColor(0xFFEF6C00);
    }
}
