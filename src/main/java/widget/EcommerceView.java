package widget;

import android.content.Context;

/**
 * The header of a shop page: it shows the shop's host.
 */
public class EcommerceView extends BasicView {
    public EcommerceView(Context context) {
        super(context);
    }
}
