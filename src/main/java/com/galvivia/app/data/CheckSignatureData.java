/*
 * Adds a company type name and two strings, FN and SignatureDT, to a supplier record, all
 * defaulting to empty. CheckData keeps a list of these for each form.
 */
package com.galvivia.app.data;

public class CheckSignatureData extends PackageSupplierData {
    private String CompanyTypeName = "";
    private String FN = "";
    private String SignatureDT = "";

    public String getCompanyTypeName() {
        return CompanyTypeName;
    }

    public void setCompanyTypeName(String companyTypeName) {
        CompanyTypeName = companyTypeName;
    }

    public String getFN() {
        return FN;
    }

    public void setFN(String FN) {
        this.FN = FN;
    }

    public String getSignatureDT() {
        return SignatureDT;
    }

    public void setSignatureDT(String signatureDT) {
        SignatureDT = signatureDT;
    }
}
