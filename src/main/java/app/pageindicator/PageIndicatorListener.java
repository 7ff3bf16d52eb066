package app.pageindicator;

/**
 * Told of each newly selected real page; passes it on as a position change.
 */
public abstract class PageIndicatorListener implements PositionListener {

    public void onPageSelected(int position) {
        onPositionChanged(position);
    }
}
