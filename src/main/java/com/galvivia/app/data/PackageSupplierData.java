/*
 * Plain serializable holder for one supplier record: an int id, name, contact fields, an address,
 * a nullable void flag, type and division numbers, and creation and update times kept as text. It
 * runs no logic of its own, so any check on these values is left to the code that fills or reads
 * it.
 */
package com.galvivia.app.data;

import java.io.Serializable;

/**
 *     供應商資料
 */
public class PackageSupplierData implements Serializable {
	
	private int CompanyID;
	private String CompanyName;
	private String Contract;
	private String phoneNumber;
	private String eMail;
	/**
	 * A boxed Boolean, so it stays null until set, and a caller that unboxes it before the setter
	 * runs gets a NullPointerException.
	 */
	private Boolean Void;
	private int CompanyType;
	private int DivisionID;
	/**
	 * Both time fields are plain strings, not parsed dates, so their format is whatever the
	 * producer wrote.
	 */
	private String CreateTime;
	private String LastUpdateTime;
	private String Address;
	
	public int getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(int companyID) {
		CompanyID = companyID;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getContract() {
		return Contract;
	}
	public void setContract(String contract) {
		Contract = contract;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String geteMail() {
		return eMail;
	}
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}
	public Boolean getVoid() {
		return Void;
	}
	public void setVoid(Boolean void1) {
		Void = void1;
	}
	public int getCompanyType() {
		return CompanyType;
	}
	public void setCompanyType(int companyType) {
		CompanyType = companyType;
	}
	public int getDivisionID() {
		return DivisionID;
	}
	public void setDivisionID(int divisionID) {
		DivisionID = divisionID;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
}
