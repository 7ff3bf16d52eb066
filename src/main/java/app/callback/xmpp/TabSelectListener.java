/*
 * Listener with one callback per tab position, first through sixth, each taking an int.
 */
package app.callback.xmpp;

public interface TabSelectListener {
    void onSelectFirst(int key);
    void onSelectSecond(int animator);
    void onSelectThird(int animator);
    void onSelectFourth(int animator);
    void onSelectFifth(int animator);
    void onSelectSixth(int animator);
}
