/*
 * Carries the whole downloaded package as lists grouped by kind. These cover places and
 * organisation, schedules, suppliers and users, the audit form definition, score records, files,
 * track events, groups and areas, plus one relations object. No field has an initial value, so
 * each list and Relations stays null until its setter runs, and callers must check for null.
 * Several element types here are the bases that the Check classes extend.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.util.List;

public class DownloadPackageData implements Serializable {
    private List<PackageCitiesData> Cities;
    private List<PackageDivisionData> Divisions; //部門
    private List<PackageBranchesData> branches; //營業處

    private List<PackagePersonalWorkScheduleData> PersonalWorkSchedules; //工地，使用者

    private List<PackageSupplierTypeData> SupplierTypes; //廠商類型
    /**
     * This is the same element type that CheckSignatureData extends, so a signature row carries
     * the supplier fields as well.
     */
    private List<PackageSupplierData> Suppliers; //廠商
    private List<PackageUserData> Users;

    /**
     * Holds the audit form definition as flat lists. CheckCategoriesData, CheckSubCategoriesData,
     * CheckQuestionData and CheckQuestionDetailData extend the element types of Categories,
     * SubCategories, Questions and QuestionDeatils, and CheckData holds those as a nested tree
     * instead.
     */
    private List<PackageDefFormData> defForms; //稽核表單分類
    private List<PackageCategoriesData> Categories; //稽核分類
    private List<PackageSubCategorieData> SubCategories; //稽核項目
    private List<PackageQuestionData> Questions; //問題
    private List<PackageQuestionDetailData> QuestionDeatils; //缺失程度

    /**
     * These use the same element types as CheckHistoryData's ScoreHeads, ScoreBodies and
     * ScoreDetails, although here the body list is named ScoreBody.
     */
    private List<PackageScoreHeadData> ScoreHeads;
    private List<PackageScoreBodyData> ScoreBody;
    private List<PackageScoreDetailData> ScoreDetails;
    private List<PackageScoreTypeData> ScoreType;

    /**
     * Files uses the same PackageFileData type as the app version's package file and the history
     * files, and TrackEvents matches CheckHistoryData's refTrackEvents.
     */
    private List<PackageFileData> Files;
    private List<PackageTrackEventData> TrackEvents;
    /**
     * This is the only field that holds a single object rather than a list.
     */
    private PackageRelationData Relations;

    private List<PackageGroupData> Groups;
    private List<PackageAreasData> Areas;

    /**
     * Getters return the stored list itself, not a copy, so changes made through them show in this
     * object.
     */
    public List<PackageCitiesData> getCities() {
        return Cities;
    }

    public void setCities(List<PackageCitiesData> cities) {
        Cities = cities;
    }

    public List<PackagePersonalWorkScheduleData> getPersonalWorkSchedules() {
        return PersonalWorkSchedules;
    }

    public void setPersonalWorkSchedules(List<PackagePersonalWorkScheduleData> personalWorkSchedules) {
        PersonalWorkSchedules = personalWorkSchedules;
    }

    public List<PackageDivisionData> getDivisions() {
        return Divisions;
    }

    public void setDivisions(List<PackageDivisionData> divisions) {
        Divisions = divisions;
    }

    public List<PackageBranchesData> getBranches() {
        return branches;
    }

    public void setBranches(List<PackageBranchesData> branches) {
        this.branches = branches;
    }

    public List<PackageSupplierTypeData> getSupplierTypes() {
        return SupplierTypes;
    }

    public void setSupplierTypes(List<PackageSupplierTypeData> supplierTypes) {
        SupplierTypes = supplierTypes;
    }

    public List<PackageSupplierData> getSuppliers() {
        return Suppliers;
    }

    public void setSuppliers(List<PackageSupplierData> suppliers) {
        Suppliers = suppliers;
    }

    public List<PackageUserData> getUsers() {
        return Users;
    }

    public void setUsers(List<PackageUserData> users) {
        Users = users;
    }

    public List<PackageDefFormData> getDefForms() {
        return defForms;
    }

    public void setDefForms(List<PackageDefFormData> defForms) {
        this.defForms = defForms;
    }

    public List<PackageCategoriesData> getCategories() {
        return Categories;
    }

    public void setCategories(List<PackageCategoriesData> categories) {Categories = categories;}

    public List<PackageSubCategorieData> getSubCategories() {
        return SubCategories;
    }

    public void setSubCategories(List<PackageSubCategorieData> subCategories) {
        SubCategories = subCategories;
    }

    public List<PackageQuestionData> getQuestions() {
        return Questions;
    }

    public void setQuestions(List<PackageQuestionData> questions) {
        Questions = questions;
    }

    public List<PackageQuestionDetailData> getQuestionDeatils() {
        return QuestionDeatils;
    }

    public void setQuestionDeatils(List<PackageQuestionDetailData> questionDeatils) {
        QuestionDeatils = questionDeatils;
    }

    public List<PackageScoreHeadData> getScoreHeads() {
        return ScoreHeads;
    }

    public void setScoreHeads(List<PackageScoreHeadData> scoreHeads) {
        ScoreHeads = scoreHeads;
    }

    public List<PackageScoreBodyData> getScoreBody() {
        return ScoreBody;
    }

    public void setScoreBody(List<PackageScoreBodyData> scoreBody) {
        ScoreBody = scoreBody;
    }

    public List<PackageScoreDetailData> getScoreDetails() {
        return ScoreDetails;
    }

    public void setScoreDetails(List<PackageScoreDetailData> scoreDetails) {
        ScoreDetails = scoreDetails;
    }

    public List<PackageScoreTypeData> getScoreType() {
        return ScoreType;
    }

    public void setScoreType(List<PackageScoreTypeData> scoreType) {ScoreType = scoreType;}

    public List<PackageFileData> getFiles() {
        return Files;
    }

    public void setFiles(List<PackageFileData> files) { Files = files; }

    public List<PackageTrackEventData> getTrackEvents() { return TrackEvents; }

    public void setTrackEvents(List<PackageTrackEventData> trackEvents) {
        TrackEvents = trackEvents;
    }

    public PackageRelationData getRelations() {
            return Relations;
    }

    public void setRelations(PackageRelationData Relations) {
            this.Relations = Relations;
    }

    public List<PackageGroupData> getGroups() {
        return Groups;
    }

    public void setGroups(List<PackageGroupData> groups) {
        Groups = groups;
    }

    public List<PackageAreasData> getAreas() {
        return Areas;
    }

    public void setAreas(List<PackageAreasData> areas) {
        Areas = areas;
    }
}
