/*
 * Callbacks through which a view reports list and button taps to its activity.
 */
package net.dordavio.tennisscoreandcard;

public interface BaseListener {
	void listViewClick();
    void buttonClick(int num);
}
