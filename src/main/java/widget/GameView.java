package widget;

import android.content.Context;
import android.view.View;

/**
 * The header of game, form and live pages: the page's title, and the close text when show is on.
 */
public class GameView extends BasicView {
    /**
     * What a header reports to its browser; the header ends the browser itself.
     */
    public interface HeaderListener {
    }

    public GameView(Context context) {
        super(context);
    }

    public void setup(String url, Boolean show, HeaderListener listener) {
        setup(url, listener);
        close.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE);
    }
}
