package i;

/**
 * AdsManager's converter. The manager only creates it: it has no members of its own yet.
 */
public class Converter {
}
