/*
 * Uploads each locally stored check record with status 1 on a background thread, one record at a
 * time: first the record as JSON from getPostData, then its signature files, then its photos, all
 * tied to the ScoreSNO the server returns for the record. When a record and its files succeed, the
 * files are deleted and the record's status set to 2; the first failure stops the loop.
 * progressHandler carries step messages to a horizontal progress dialog, and uploadHandler gets
 * one final message that dismisses it, clears the keep-screen-on flag, shows a toast and passes
 * the outcome to each registered OnViewListener.
 */
package com.galvivia.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvivia.app.R;

import com.galvivia.app.adapter.HttpAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.data.CheckCategoriesData;
import com.galvivia.app.data.CheckData;
import com.galvivia.app.data.CheckImageData;
import com.galvivia.app.data.CheckQuestionData;
import com.galvivia.app.data.CheckQuestionDetailData;
import com.galvivia.app.data.CheckSignatureData;
import com.galvivia.app.data.CheckSubCategoriesData;
import com.galvivia.app.data.DataResult;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageScoreBodyData;
import com.galvivia.app.data.PackageScoreDetailData;
import com.galvivia.app.data.PackageScoreHeadData;
import com.galvivia.app.data.PackageTrackEventData;
import com.galvivia.app.data.PostCheckData;
import com.galvivia.app.data.UploadTaskResult;

import com.galvivia.app.view.OnViewListener;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class UploadCheckData {
    Activity activity = null;
    /**
     * Every added listener is kept, and each gets onComplete once per upload run; adding the same
     * listener twice means two calls.
     */
    private List<OnViewListener> onViewListener = new LinkedList<OnViewListener>();

    /**
     * Built anew by each upload call and used by both handlers, so it exists before any message
     * reaches them.
     */
    ProgressDialog mProgressDialog;

    /**
     * Created on the thread that constructs this object and bound to its Looper, where the window,
     * dialog and toasts are touched.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            Boolean rtn = false;
            // arg1 of 1 is the failure flag the worker sets; any other value, 0 from the start,
            // counts as success.
            if (msg.arg1 == 1) {
                Toast.makeText(activity.getApplicationContext(), "檢核表上傳失敗",
                        Toast.LENGTH_SHORT).show();
                rtn = false;
            } else {
                Toast.makeText(activity.getApplicationContext(), "檢核表上傳成功",
                        Toast.LENGTH_SHORT).show();
                rtn = true;
            }

            for (OnViewListener listener : onViewListener) {
                listener.onComplete(rtn);
            }
        }
    };

    int progressValue = 0;
    /**
     * arg1 is the step count and arg2 the current step; arg2 is capped at arg1, e.g. arg1 3 with
     * arg2 5 shows 3 of 3.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.setMessage(msg.obj.toString());
            mProgressDialog.setMax(msg.arg1);
            if (msg.arg2 > msg.arg1)
                mProgressDialog.setProgress(msg.arg1);
            else
                mProgressDialog.setProgress(msg.arg2);
        }
    };


    public UploadCheckData(Activity act) {
        activity = act;
    }

    public void setOnViewListener(OnViewListener listener) {
        this.onViewListener.add(listener);
    }

    public void upload() {
        // Returns at once; the outcome arrives later through the listeners.
        uploadThread();
    }

    private void uploadThread() {
        // Keeps the screen on for the whole run so the device does not sleep mid-upload;
        // uploadHandler clears the flag at the end.
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setTitle("檢核表上傳");
        mProgressDialog.setMessage("請稍候...");
        mProgressDialog.setMax(1);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so only the dismiss in uploadHandler closes it.
        mProgressDialog.setCancelable(false);
        progressValue = 0;
        mProgressDialog.setProgress(progressValue);
        mProgressDialog.show();


        new Thread(new Runnable() {
            public void run() {

                // Obtained before the loop so any step can set arg1 and obj on it; it is sent
                // once, after the loop.
                Message uploadMsg = uploadHandler.obtainMessage();
                // Starts as success; only a failed record, signature or photo upload changes it.
                uploadMsg.arg1 = 0;
                HttpAdapter httpAdapter = new HttpAdapter(
                        activity.getApplicationContext());

                LocalSet locSet = new LocalSet(activity.getApplicationContext());
                String uuid = locSet.getUuid();
                int memberID = locSet.getUserData().getMemberID();

                File picPath = Utils.getPicPath(activity.getApplicationContext(),
                        "galvivia_catch");

                // Status 1 selects records waiting for upload; a fully uploaded record is moved to
                // 2 below, which keeps it out of the next run's query.
                List<CheckData> tmpCheckDataItems = SQL_DB_Adapter
                        .getCheckDataByStatus(activity.getApplicationContext(), 1);
                for (CheckData checkData : tmpCheckDataItems) {
                    String postData = getPostData(checkData);

                    Message msg = new Message();
                    msg = progressHandler.obtainMessage();
                    msg.obj = checkData.getBranchID() + " 檢核表上傳中...";
                    // A record step uses max 1 and progress 0, so the bar starts empty for each
                    // record.
                    msg.arg1 = 1;
                    msg.arg2 = 0;
                    progressHandler.sendMessage(msg);

                    // 上傳 CheckData
                    UploadTaskResult result = httpAdapter.UploadTaskData(uuid,
                            memberID, postData);
                    // A null result is taken as a network failure and the text comes from
                    // resources; a server-reported failure passes its own message. Either ends the
                    // run, so this and later records keep status 1.
                    if (result == null) {
                        uploadMsg.arg1 = 1;
                        uploadMsg.obj = activity.getApplicationContext()
                                .getResources()
                                .getString(R.string.InternetError);
                        break;
                    } else if (!result.getSuccess()) {
                        uploadMsg.arg1 = 1;
                        uploadMsg.obj = result.getErrorMessage();
                        break;
                    }

                    // Stays -1 for the file uploads when the server returns no ScoreSNO; only the
                    // first element of the array is used.
                    long resultScoreSNO = -1;
                    // 找回server題號
                    if (result.getData() != null
                            && result.getData().getScoreSNO() != null
                            && result.getData().getScoreSNO().length > 0) {
                        resultScoreSNO = result.getData().getScoreSNO()[0];
                    }

                    // Signature progress counts from 1 to count, e.g. 3 signatures show 1/3, 2/3,
                    // 3/3.
                    int count = checkData.getCheckSignatureList().size();
                    int idx = 0;
                    // 上傳 Sign
                    for (CheckSignatureData checkSignatureData : checkData
                            .getCheckSignatureList()) {
                        idx++;
                        msg = new Message();
                        msg = progressHandler.obtainMessage();
                        msg.obj = checkData.getBranchID() + " 簽名檔上傳中...";
                        msg.arg1 = count;
                        msg.arg2 = idx;
                        progressHandler.sendMessage(msg);

                        File f = new File(picPath, checkSignatureData.getFN());
                        // Missing files are skipped quietly; a failed upload marks the loop failed.
                        if (f.exists()) {
                            DataResult fileResult = httpAdapter.UploadTaskSign(uuid, memberID,
                                    checkData.getBranchID(), resultScoreSNO,
                                    checkData.getCheckDate(),
                                    checkSignatureData.getCompanyID(), f);
                            // Boolean.TRUE.equals treats a null success flag as failure; the
                            // remaining files are still tried after one fails.
                            if (fileResult == null || !Boolean.TRUE.equals(fileResult.getSuccess()))
                                uploadMsg.arg1 = 1;
                        }

                    }

                    // The photo phase resets count and idx so the bar restarts for the photos.
                    count = checkData.getImageItems().size();
                    idx = 0;
                    // 上傳圖片
                    for (CheckImageData checkImageData : checkData
                            .getImageItems()) {
                        idx++;
                        msg = new Message();
                        msg = progressHandler.obtainMessage();
                        msg.obj = checkData.getBranchID() + " 照片檔上傳...";
                        msg.arg1 = count;
                        msg.arg2 = idx;
                        progressHandler.sendMessage(msg);

                        File f = new File(picPath, checkImageData.getFN());
                        if (f.exists()) {
                            DataResult fileResult = httpAdapter.UploadTaskImage(uuid, memberID,
                                    resultScoreSNO, checkData.getCheckDate(),
                                    checkImageData.getQuestionID(), f);
                            if (fileResult == null || !Boolean.TRUE.equals(fileResult.getSuccess()))
                                uploadMsg.arg1 = 1;
                        }
                    }

                    // A failed signature or photo keeps its files and the record's status 1 for a
                    // later retry, and the loop stops as on a failed record.
                    if (uploadMsg.arg1 == 1)
                        break;

                    // 刪除已上傳的圖片檔
                    for (CheckSignatureData checkSignatureData : checkData
                            .getCheckSignatureList()) {
                        // Files are deleted only after the record and every file uploaded, so a
                        // retry after any failure still finds them; the status change to 2 comes
                        // last.
                        File file = new File(picPath,
                                checkSignatureData.getFN());
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    for (CheckImageData checkImageData : checkData
                            .getImageItems()) {
                        File file = new File(picPath, checkImageData.getFN());
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    // 把上傳完成的檢核表資料改變成已上傳的狀態
                    SQL_DB_Adapter.updateCheckDataStatus(
                            activity.getApplicationContext(), checkData, 2);
                }

                // Sent after the loop even when there were no records, which reports success.
                uploadHandler.sendMessage(uploadMsg);
            }
        }).start();
    }

    /**
     * Flattens one record into a PostCheckData with one head row, plus body, track-event and
     * detail rows chosen question by question, and returns it as Gson JSON.
     */
    public String getPostData(CheckData checkData) {
        PostCheckData postCheckData = new PostCheckData();

        PackageScoreHeadData uploadScoreHeadData = new PackageScoreHeadData();
        uploadScoreHeadData.setScoreSNO(checkData.getScoreSNO());
        uploadScoreHeadData.setCheckDate(checkData.getCheckDate());
        uploadScoreHeadData.setAgentID(checkData.getAgentID());
        uploadScoreHeadData.setFormID(checkData.getFormID());
        uploadScoreHeadData.setDivisionID(checkData.getDivisionID());
        uploadScoreHeadData.setBranchID(checkData.getBranchID());
        uploadScoreHeadData.setTotalScore(checkData.getTotalScoreFun());
        uploadScoreHeadData.setCreateUserID(checkData.getUserId());
        uploadScoreHeadData.setStartTime(checkData.getStartTime());
        uploadScoreHeadData.setFinishTime(checkData.getLastFinishTime());
        uploadScoreHeadData.setLastUpdate(checkData.getLastUpdate());
        uploadScoreHeadData.setFreeze(false);
        uploadScoreHeadData.setSummaryNote(checkData.getMemo());
        postCheckData.getData().getScoreHeads().add(uploadScoreHeadData);

        for (CheckCategoriesData checkCategoriesData : checkData.getCheckCategoriesList()) {

            for (CheckSubCategoriesData checkSubCategoriesData : checkCategoriesData.getCheckSubCategoriesList()) {

                // && binds tighter than ||, so a body row is written when any of three holds: type
                // 1 answered with 2, any memo, or type 0 with a score above 0. E.g. type 1,
                // selected 1 and an empty memo writes no body row.
                for (CheckQuestionData checkQuestionData : checkSubCategoriesData.getCheckQuestionList()) {
                    // 整理體制 ScoreBody
                    if (checkQuestionData.getScoreTypeID() == 1 && checkQuestionData.getSelected() == 2 || // 否體制題目勾選，要紀錄ScoreBody
                            checkQuestionData.getMemo().length() > 0 || // 有填寫回報說明要紀錄ScoreBody
                            checkQuestionData.getScoreTypeID() == 0 && checkQuestionData.getScore() > 0) { // 評分數且有給分，要紀錄ScoreBody

                        PackageScoreBodyData scoreBodyData = new PackageScoreBodyData();
                        scoreBodyData.setScoreSNO(checkData.getScoreSNO());
                        scoreBodyData.setCategoryID(checkCategoriesData.getCategoryID());
                        scoreBodyData.setSubcategoryID(checkSubCategoriesData.getSubcategoryID());
                        scoreBodyData.setQuestionID(checkQuestionData.getQuestionID());
                        scoreBodyData.setGainScore(0);

                        // 如果是在評分體制 則直接把原始分數丟回
                        if (checkQuestionData.getScoreTypeID() == 0) {
                            scoreBodyData.setScore(checkQuestionData.getScore());
                        } else {
                            // 勾選體制：勾選「否」記 0 分，其餘記 -1
                            if (checkQuestionData.getSelected() == 2) { // 否 0
                                scoreBodyData.setScore(0);
                            } else {
                                // A type 1 question included only because of its memo lands here,
                                // e.g. selected 1 with a memo is sent with score -1.
                                scoreBodyData.setScore(-1);
                            }
                        }

                        scoreBodyData.setLastUpdate(checkQuestionData.getLastUpdate());
                        scoreBodyData.setMemo(checkQuestionData.getMemo()); // 體制為全域(ScoreBody)
                        postCheckData.getData().getScoreBodies().add(scoreBodyData);
                    }

                    // 需要進行預計完成日的輸入回報
                    if (checkQuestionData.getCompleteDay().length() > 0) {
                        // Any non-empty completion day adds one track event for the question,
                        // whether or not a body row was written; only ScoreSNO, QuestionID, the
                        // creator, the completion day and the memo come from the record.
                        PackageTrackEventData trackEventData = new PackageTrackEventData();

                        trackEventData.setScoreSNO(checkData.getScoreSNO());
                        trackEventData.setDetailID(-1);
                        trackEventData.setQuestionID(checkQuestionData.getQuestionID());
                        trackEventData.setCheckDate("1900/1/1");
                        trackEventData.setCheckUID(-1);
                        trackEventData.setCreateUID(checkData.getUserId());
                        trackEventData.setFeedBackUserId(-1);
                        trackEventData.setFinishedDate("1900/1/1");
                        trackEventData.setImporveDescription("");
                        trackEventData.setImprovementOrderDate(checkQuestionData.getCompleteDay());  // 體制為個別回報(PackageTrackEventData)
                        trackEventData.setMemo(checkQuestionData.getMemo());                         // 體制為全域(ScoreBody)
                        trackEventData.setReadyDate("1900/1/1");
                        trackEventData.setState(0);
                        trackEventData.setTrackerResponse("");

                        postCheckData.getData().getRefTrackEvents().add(trackEventData);
                    }


                    // 整理 Answer
                    for (CheckQuestionDetailData checkQuestionDetailData : checkQuestionData.getCheckQuestionDetailList()) {
                        // Type 0 sends each detail with selected above 0; type 1 sends only
                        // details with selected 2.
                        if (checkQuestionData.getScoreTypeID() == 0 && checkQuestionDetailData.getSelected() > 0 ||
                                checkQuestionData.getScoreTypeID() == 1 && checkQuestionDetailData.getSelected() == 2) {

                            PackageScoreDetailData scoreBodyDetailData = new PackageScoreDetailData();
                            scoreBodyDetailData.setScoreSNO(checkData.getScoreSNO());
                            scoreBodyDetailData.setQuestionID(checkQuestionData.getQuestionID());
                            scoreBodyDetailData.setDetailID(checkQuestionDetailData.getDetailID());
                            scoreBodyDetailData.setLastUpdate(checkQuestionDetailData.getLastUpdate());
                            // Selected becomes true only for the value 1, so a type 1 detail,
                            // which reaches here only with 2, always sends false.
                            scoreBodyDetailData.setSelected((checkQuestionDetailData.getSelected() == 1) ? true : false);
                            postCheckData.getData().getScoreDetails().add(scoreBodyDetailData);
                        }
                    }

                }
            }
        }

        // Gson serializes the whole PostCheckData graph, using the field names declared in the
        // data classes.
        Gson gson = new Gson();
        return gson.toJson(postCheckData);

    }

}
