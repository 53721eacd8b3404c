/*
 * Result of a check upload, extending DataResult with a Data payload that holds an array of long
 * score serial numbers. ScoreSNOList is a non-static inner class, so an instance needs an
 * enclosing UploadTaskResult.
 */
package com.galvivia.app.data;

import java.io.Serializable;

/**
 *     上傳查核結果
 */
public class UploadTaskResult extends DataResult implements Serializable {
	
	private ScoreSNOList Data;
	
	public ScoreSNOList getData() {
		return Data;
	}
	
	public void setData(ScoreSNOList data) {
		Data = data;
	}
	
	/**
	 *     封存序號
	 */
	public class ScoreSNOList implements Serializable {
		
		/**
		 * The getter and setter pass this array reference through without copying it.
		 */
		long ScoreSNO[];

		public long[] getScoreSNO() {
			return ScoreSNO;
		}

		public void setScoreSNO(long[] scoreSNO) {
			ScoreSNO = scoreSNO;
		}
		
	}
	
}
