/*
 * Callbacks a competition list view uses to report row taps and button indices.
 */
package net.dordavio.tennisscoreandcard;

public interface CompetitionListListener {

    void listViewClick(String competitionID,String competitionName,String competitionDate,String competitionType,String competitionCourtID);
    void buttonClick(int buttonIndex);
}
