/*
 * Bundles twelve lists of link rows, each row a small nested class pairing ids. The pairs include
 * branch and division, category and subcategory, form and category or division, question and
 * subcategory, file and score, file and branch, and user and branch with a date. The outer class
 * only stores and returns the lists: every list field starts null, and getters hand back the same
 * list object that was set, so edits through either reference are shared. The nested classes are
 * inner, non-static classes, so each row can only be created through an existing
 * PackageRelationData instance and keeps a reference to it. Neither the outer class nor any nested
 * class implements Serializable.
 */
package com.galvivia.app.data;

import java.util.List;

public class PackageRelationData {
    private List<BranchesForDivisionData> BranchesForDivision;
    private List<CategoriesAndSubCategorieData> CategoriesAndSubCategories;
    private List<FormsAndCategorieData> FormsAndCategories;
    private List<FormsAndDivisionData> FormsAndDivisions;
    private List<QuestionsAndSubCategorieData> QuestionsAndSubCategories;
    /**
     * ScoreFileData and TrackEventFileMappingData declare identical fields but are distinct
     * classes. A row cannot be moved from one list to the other without copying it field by field.
     */
    private List<ScoreFileData> ScoreFiles;
    private List<TrackEventFileMappingData> TrackEventFileMapping;
    private List<SignDataFilesData> SignDataFiles;
    private List<PersonalScheduleStatusData> PersonalScheduleStatus;
    private List<SubGroupData> SubGroups;
    /**
     * These rows carry a long FileId, while PackageFileData.FileId is an int, so matching the two
     * needs a widening or narrowing conversion.
     */
    private List<RefFileAndBranchesMapData> refFileAndBranchesMaps;
    private List<RefWorkAssignData> refWorkAssign;

    /**
     * Like every getter here, it returns the stored list itself, or null if it was never set, so
     * callers that iterate must handle null.
     */
    public List<SubGroupData> getSubGroups() {
        return SubGroups;
    }

    public void setSubGroups(List<SubGroupData> subGroups) {
        SubGroups = subGroups;
    }

    public List<PersonalScheduleStatusData> getPersonalScheduleStatus() {
        return PersonalScheduleStatus;
    }

    public void setPersonalScheduleStatus(List<PersonalScheduleStatusData> personalScheduleStatus) {
        PersonalScheduleStatus = personalScheduleStatus;
    }

    public List<BranchesForDivisionData> getBranchesForDivision() {
        return BranchesForDivision;
    }

    public void setBranchesForDivision(List<BranchesForDivisionData> branchesForDivision) {
        BranchesForDivision = branchesForDivision;
    }

    public List<CategoriesAndSubCategorieData> getCategoriesAndSubCategories() {
        return CategoriesAndSubCategories;
    }

    public void setCategoriesAndSubCategories(List<CategoriesAndSubCategorieData> categoriesAndSubCategories) {
        CategoriesAndSubCategories = categoriesAndSubCategories;
    }

    public List<FormsAndCategorieData> getFormsAndCategories() {
        return FormsAndCategories;
    }

    public void setFormsAndCategories(List<FormsAndCategorieData> formsAndCategories) {
        FormsAndCategories = formsAndCategories;
    }

    public List<FormsAndDivisionData> getFormsAndDivisions() {
        return FormsAndDivisions;
    }

    public void setFormsAndDivisions(List<FormsAndDivisionData> formsAndDivisions) {
        FormsAndDivisions = formsAndDivisions;
    }

    public List<QuestionsAndSubCategorieData> getQuestionsAndSubCategories() {
        return QuestionsAndSubCategories;
    }

    public void setQuestionsAndSubCategories(List<QuestionsAndSubCategorieData> questionsAndSubCategories) {
        QuestionsAndSubCategories = questionsAndSubCategories;
    }

    public List<ScoreFileData> getScoreFiles() {
        return ScoreFiles;
    }

    public void setScoreFiles(List<ScoreFileData> scoreFiles) {
        ScoreFiles = scoreFiles;
    }

    public List<TrackEventFileMappingData> getTrackEventFileMapping() {
        return TrackEventFileMapping;
    }

    public void setTrackEventFileMapping(List<TrackEventFileMappingData> trackEventFileMapping) {
        TrackEventFileMapping = trackEventFileMapping;
    }

    public List<SignDataFilesData> getSignDataFiles() {
        return SignDataFiles;
    }

    public void setSignDataFiles(List<SignDataFilesData> signDataFiles) {
        SignDataFiles = signDataFiles;
    }

    public List<RefFileAndBranchesMapData> getRefFileAndBranchesMaps() {
        return refFileAndBranchesMaps;
    }

    public void setRefFileAndBranchesMaps(List<RefFileAndBranchesMapData> refFileAndBranchesMaps) {
        this.refFileAndBranchesMaps = refFileAndBranchesMaps;
    }

    public List<RefWorkAssignData> getRefWorkAssign() {
        return refWorkAssign;
    }

    public void setRefWorkAssign(List<RefWorkAssignData> refWorkAssign) {
        this.refWorkAssign = refWorkAssign;
    }

    /**
     * Links a company id to a file id and a ScoreSNO. The fields are package-private, so code in
     * this package can read and write them without the accessors.
     */
    public class SignDataFilesData {
        int CompanyID;
        long FileId;
        long ScoreSNO;

        public long getScoreSNO() {
            return ScoreSNO;
        }

        public void setScoreSNO(long scoreSNO) {
            ScoreSNO = scoreSNO;
        }

        public int getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(int companyID) {
            CompanyID = companyID;
        }

        public long getFileId() {
            return FileId;
        }

        public void setFileId(long fileId) {
            FileId = fileId;
        }
    }

    /**
     * Holds a question and detail pair, a file id, an Index and a ScoreSNO. Index is an int that
     * defaults to 0, so an unset row and a row at index 0 look the same.
     */
    public class ScoreFileData {
        int DetailID;
        long FileId;
        int Index;
        int QuestionID;
        long ScoreSNO;

        public long getScoreSNO() {
            return ScoreSNO;
        }

        public void setScoreSNO(long scoreSNO) {
            ScoreSNO = scoreSNO;
        }

        public int getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(int questionID) {
            QuestionID = questionID;
        }

        public int getDetailID() {
            return DetailID;
        }

        public void setDetailID(int detailID) {
            DetailID = detailID;
        }

        public long getFileId() {
            return FileId;
        }

        public void setFileId(long fileId) {
            FileId = fileId;
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int index) {
            Index = index;
        }
    }

    /**
     * FormID is a long here and in FormsAndCategorieData, the same type as
     * PackageScoreHeadData.FormID, while DivisionID stays an int.
     */
    public class FormsAndDivisionData {
        int DivisionID;
        long FormID;

        public long getFormID() {
            return FormID;
        }

        public void setFormID(long formID) {
            FormID = formID;
        }

        public int getDivisionID() {
            return DivisionID;
        }

        public void setDivisionID(int divisionID) {
            DivisionID = divisionID;
        }
    }

    /**
     * Each row holds one category-to-subcategory pair, so a subcategory under several categories
     * appears as several rows. Nothing here removes duplicate rows.
     */
    public class CategoriesAndSubCategorieData {
        int CategoryID;
        int SubCategoryID;

        public int getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(int categoryID) {
            CategoryID = categoryID;
        }

        public int getSubCategoryID() {
            return SubCategoryID;
        }

        public void setSubCategoryID(int subCategoryID) {
            SubCategoryID = subCategoryID;
        }
    }

    public class BranchesForDivisionData {
        /**
         * Fields here are private. Most other nested classes use package-private fields that any
         * class of this package can read and write directly.
         */
        private int BranchID;
        private int DivisionID;
        /**
         * GroupId is text here but an int in SubGroupData. Comparing the two needs a conversion
         * such as Integer.parseInt, which throws NumberFormatException on non-numeric text.
         */
        private String GroupId;

        public int getBranchID() {
            return BranchID;
        }

        public void setBranchID(int branchID) {
            BranchID = branchID;
        }

        public int getDivisionID() {
            return DivisionID;
        }

        public void setDivisionID(int divisionID) {
            DivisionID = divisionID;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String groupId) {
            GroupId = groupId;
        }
    }


    public class FormsAndCategorieData {
        int CategoryID;
        long FormID;

        public long getFormID() {
            return FormID;
        }

        public void setFormID(long formID) {
            FormID = formID;
        }

        public int getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(int categoryID) {
            CategoryID = categoryID;
        }
    }

    /**
     * Both ids are ints, the same types as QuestionID and SubcategoryID in PackageScoreBodyData,
     * so they can be compared directly.
     */
    public class QuestionsAndSubCategorieData {
        int QuestionID;
        int SubCategoryID;

        public int getSubCategoryID() {
            return SubCategoryID;
        }

        public void setSubCategoryID(int subCategoryID) {
            SubCategoryID = subCategoryID;
        }

        public int getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(int questionID) {
            QuestionID = questionID;
        }
    }

    public class RefFileAndBranchesMapData {
        int BranchID;
        long FileId;

        public int getBranchID() {
            return BranchID;
        }

        public void setBranchID(int branchID) {
            BranchID = branchID;
        }

        public long getFileId() {
            return FileId;
        }

        public void setFileId(long fileId) {
            FileId = fileId;
        }
    }

    public class RefWorkAssignData {
        int BranchID;
        int UserId;
        /**
         * Kept as text with no format check. The field, its getter and its setter all share this
         * spelling, so renaming one means renaming all three.
         */
        String AssiginDate;

        public int getBranchID() {
            return BranchID;
        }

        public void setBranchID(int branchID) {
            BranchID = branchID;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getAssiginDate() {
            return AssiginDate;
        }

        public void setAssiginDate(String assiginDate) {
            AssiginDate = assiginDate;
        }
    }

    /**
     * Each row gives a group and its parent group, and ParentGroupId defaults to 0 when unset.
     * Rows are not validated, so code that walks up through parents needs its own stop condition.
     */
    public class SubGroupData {
        private int GroupId;
        private int ParentGroupId;

        public int getParentGroupId() {
            return ParentGroupId;
        }

        public void setParentGroupId(int parentGroupId) {
            ParentGroupId = parentGroupId;
        }

        public int getGroupId() {
            return GroupId;
        }

        public void setGroupId(int groupId) {
            GroupId = groupId;
        }
    }

    /**
     * Has the same fields as ScoreFileData, so a change to one of these two shapes is not
     * reflected in the other.
     */
    public class TrackEventFileMappingData {
        int DetailID;
        long FileId;
        int Index;
        int QuestionID;
        long ScoreSNO;

        public long getScoreSNO() {
            return ScoreSNO;
        }

        public void setScoreSNO(long scoreSNO) {
            ScoreSNO = scoreSNO;
        }

        public int getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(int questionID) {
            QuestionID = questionID;
        }

        public int getDetailID() {
            return DetailID;
        }

        public void setDetailID(int detailID) {
            DetailID = detailID;
        }

        public long getFileId() {
            return FileId;
        }

        public void setFileId(long fileId) {
            FileId = fileId;
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int index) {
            Index = index;
        }
    }

}
