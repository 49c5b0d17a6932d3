/*
 * Builds a one-row header in code: a single-line title that takes all the free width and ends in
 * an ellipsis, followed by a close text. The view must be created with an Activity context,
 * because tapping close casts the context to Activity and finishes it. GameView and EcommerceView
 * build on this header.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The in-app browser's plain header: the page's address or title and a close text that ends the
 * browser.
 */
public class BasicView extends LinearLayout {
    public final TextView title;
    public final TextView close;

    public BasicView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(24, 24, 24, 24);
        // A width of 0 with weight 1 gives the title the row's remaining width, so a long title is
        // cut off while close stays in view.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.BLUE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> ((Activity) getContext()).finish());
        addView(close);
    }

    /**
     * Shows the url as the title; GameView.setup calls this first and then sets whether close is
     * shown.
     */
    public void setup(String url, GameView.HeaderListener listener) {
        title.setText(url);
    }

    public void setUrl(String url) {
        title.setText(url);
    }
}
