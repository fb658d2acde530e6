/*
 * A Serializable holder for user, company and server details, with plain getters and setters and
 * no checks between fields. UrlConstants.getErp reads one back from SPUtils under the key
 * "common_m8_query" and uses only its m8Url.
 */
package project.sirui.commonlib.entity;

import java.io.Serializable;

/**
 * 新零售m8api信息
 */
public class EpcM8Query implements Serializable {
	/**
	 * Primitive long, so it reads 0 when never set and 0 cannot be told apart from unset.
	 */
	private long userID;
	private String serverUrl;
	private String dbAccount;
	/**
	 * Like parentCorpID below, a primitive that defaults to 0 when absent.
	 */
	private long corpID;
	private long parentCorpID;
	private String corpName;
	private String ztNote;
	private String crmCustomerName;
	/**
	 * 本地使用的URL地址
	 */
	private String m8Url;
	private String userPhone;
	private String userName;

	/**
	 * This and the other String getters return null when the field was never set.
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getDbAccount() {
		return dbAccount;
	}

	public void setDbAccount(String dbAccount) {
		this.dbAccount = dbAccount;
	}

	public long getCorpID() {
		return corpID;
	}

	public void setCorpID(long corpID) {
		this.corpID = corpID;
	}

	public long getParentCorpID() {
		return parentCorpID;
	}

	public void setParentCorpID(long parentCorpID) {
		this.parentCorpID = parentCorpID;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getZtNote() {
		return ztNote;
	}

	public void setZtNote(String ztNote) {
		this.ztNote = ztNote;
	}

	public String getCrmCustomerName() {
		return crmCustomerName;
	}

	public void setCrmCustomerName(String crmCustomerName) {
		this.crmCustomerName = crmCustomerName;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returned unchanged by UrlConstants.getErp as the ERP base address in M8 mode, so a null here
	 * becomes that method's result.
	 */
	public String getM8Url() {
		return m8Url;
	}

	public void setM8Url(String m8Url) {
		this.m8Url = m8Url;
	}
}
