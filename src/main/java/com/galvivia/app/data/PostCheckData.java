/*
 * Upload envelope for check results. Its only field is a PostCheckDetailData, which the
 * constructor creates, holding four lists: score heads, score bodies, score details and referenced
 * track events. Each list starts empty, so a caller can fill the lists straight away through the
 * getters.
 */
package com.galvivia.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 *     上傳查核結果
 */
public class PostCheckData {
	
	private PostCheckDetailData Data;
	
	public PostCheckDetailData getData() {
		return Data;
	}
	
	public void setData(PostCheckDetailData data) {
		Data = data;
	}

	public PostCheckData() {
		this.Data = new PostCheckDetailData();
	}
	
	/**
	 *     上傳資料明細
	 */
	public class PostCheckDetailData {
		
		List<PackageScoreHeadData> 		ScoreHeads;
		List<PackageScoreBodyData> 		ScoreBodies;
		List<PackageScoreDetailData>	ScoreDetails;
		/**
		 * Carries full PackageTrackEventData objects, the same type that PostTrackEventData
		 * uploads on its own.
		 */
		List<PackageTrackEventData>		refTrackEvents;

		public List<PackageScoreHeadData> getScoreHeads() {
			return ScoreHeads;
		}

		public void setScoreHeads(List<PackageScoreHeadData> scoreHeads) {
			ScoreHeads = scoreHeads;
		}

		public List<PackageScoreBodyData> getScoreBodies() {
			return ScoreBodies;
		}

		public void setScoreBodies(List<PackageScoreBodyData> scoreBodies) {
			ScoreBodies = scoreBodies;
		}

		public List<PackageScoreDetailData> getScoreDetails() {
			return ScoreDetails;
		}

		public void setScoreDetails(List<PackageScoreDetailData> scoreDetails) {
			ScoreDetails = scoreDetails;
		}

		public List<PackageTrackEventData> getRefTrackEvents() {
			return refTrackEvents;
		}

		public void setRefTrackEvents(List<PackageTrackEventData> refTrackEvents) {
			this.refTrackEvents = refTrackEvents;
		}
		
		/**
		 * Puts an empty ArrayList in all four lists, so the getters return non-null lists unless a
		 * setter has replaced one.
		 */
		public PostCheckDetailData() {
			this.ScoreHeads 	= new ArrayList<PackageScoreHeadData>();
			this.ScoreBodies 	= new ArrayList<PackageScoreBodyData>();
			this.ScoreDetails 	= new ArrayList<PackageScoreDetailData>();
			this.refTrackEvents = new ArrayList<PackageTrackEventData>();
		}

	}
	
}
