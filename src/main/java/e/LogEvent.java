package e;

import java.util.ArrayList;
import java.util.List;

/**
 * A click reported by an ad, with the items it concerns.
 */
public class LogEvent {
    public List<AdsItem> items = new ArrayList<>();
}
