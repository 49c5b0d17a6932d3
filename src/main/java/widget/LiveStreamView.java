package widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The footer of a live page: a live mark.
 */
public class LiveStreamView extends TextView {
    public LiveStreamView(Context context) {
        super(context);
        setBackgroundColor(Color.RED);
        setTextColor(Color.WHITE);
        setPadding(24, 24, 24, 24);
    }

    public void setup(FormView.FooterListener listener) {
        setText("LIVE");
    }
}
