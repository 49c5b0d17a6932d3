package widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The footer of form and shop pages: the footer title the ad gave.
 */
public class FormView extends TextView {
    /**
     * What a footer reports to its browser.
     */
    public interface FooterListener {
    }

    public FormView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setPadding(24, 24, 24, 24);
    }

    public void setup(String url, String title, FooterListener listener) {
        setText(title);
    }
}
