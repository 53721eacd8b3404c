/*
 * Holds the history reply for a form as lists of score heads, bodies and details, referenced track
 * events and files, all starting empty. getScore reads only the first score head.
 */
package com.galvivia.app.data;

import java.util.ArrayList;
import java.util.List;

public class CheckHistoryData
{
    /**
     * These fields are package-private, so classes in this package can reach the lists without
     * going through the getters.
     */
    List<PackageScoreHeadData> ScoreHeads;
    List<PackageScoreBodyData> ScoreBodies;
    List<PackageScoreDetailData> ScoreDetails;
    List<PackageTrackEventData> refTrackEvents;
    List<PackageFileData> files;

    public CheckHistoryData()
    {
        ScoreHeads = new ArrayList<>();
        ScoreBodies = new ArrayList<>();
        ScoreDetails = new ArrayList<>();
        refTrackEvents = new ArrayList<>();
        files = new ArrayList<>();
    }

    /**
     * Returns 0 when there are no score heads and otherwise the first head's total score, ignoring
     * any later heads. A null list passed to setScoreHeads would make this throw.
     */
    public double getScore()
    {
        if (ScoreHeads.size() == 0)
            return 0;

        return getScoreHeads().get(0).getTotalScore();
    }


    public List<PackageScoreHeadData> getScoreHeads()
    {
        return ScoreHeads;
    }

    public void setScoreHeads(List<PackageScoreHeadData> scoreHeads)
    {
        ScoreHeads = scoreHeads;
    }

    public List<PackageScoreBodyData> getScoreBodies()
    {
        return ScoreBodies;
    }

    public void setScoreBodies(List<PackageScoreBodyData> scoreBodies)
    {
        ScoreBodies = scoreBodies;
    }

    public List<PackageScoreDetailData> getScoreDetails()
    {
        return ScoreDetails;
    }

    public void setScoreDetails(List<PackageScoreDetailData> scoreDetails)
    {
        ScoreDetails = scoreDetails;
    }

    public List<PackageTrackEventData> getRefTrackEvents()
    {
        return refTrackEvents;
    }

    public void setRefTrackEvents(List<PackageTrackEventData> refTrackEvents)
    {
        this.refTrackEvents = refTrackEvents;
    }

    public List<PackageFileData> getFiles()
    {
        return files;
    }

    public void setFiles(List<PackageFileData> files)
    {
        this.files = files;
    }
}
