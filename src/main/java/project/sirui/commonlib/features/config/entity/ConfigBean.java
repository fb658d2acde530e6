/*
 * Data classes for a stored configuration: a hash plus a Conf that groups a pull endpoint,
 * back-end and front-end service addresses, account flags, an order flag and a share flag. They
 * hold only fields with getters and setters. FlutterManager saves and loads the whole bean under
 * one key. UrlConstants.getErp reads conf.backServices.erp as the ERP base address in SaaS mode.
 */
package project.sirui.commonlib.features.config.entity;

/**
 * 类功能描述： 配置信息配置类
 */
public class ConfigBean {

	/**
	 * 配置信息对象
	 */
	private Conf conf;
	/**
	 * hash值
	 */
	private String hash;

	/**
	 * Stored together with conf; the shown code does not read it.
	 */
	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	/**
	 * Returned by FlutterManager.getConfig, whose callers chain straight into the nested objects;
	 * it is null if never set.
	 */
	public Conf getConf() {
		return conf;
	}

	public void setConf(Conf conf) {
		this.conf = conf;
	}

	/**
	 * Each section is its own object and reads null when missing, so callers that chain getters
	 * depend on every section being present.
	 */
	public static class Conf {
		/**
		 * 配置中心
		 */
		private ConfigCenter configCenter;
		/**
		 * 后台接口
		 */
		private BackServices backServices;
		/**
		 * 前台接口
		 */
		private FrontServices frontServices;
		/**
		 * 账号
		 */
		private Account account;
		/**
		 * 银信订单
		 */
		private YxBill yxBill;
		/**
		 * Holds the share flag; it has no doc comment of its own, unlike the sections above.
		 */
		private Other other;

		public ConfigCenter getConfigCenter() {
			return configCenter;
		}

		public void setConfigCenter(ConfigCenter configCenter) {
			this.configCenter = configCenter;
		}

		/**
		 * Read by UrlConstants.getErp through getErp() on the returned object.
		 */
		public BackServices getBackServices() {
			return backServices;
		}

		public void setBackServices(BackServices backServices) {
			this.backServices = backServices;
		}

		public FrontServices getFrontServices() {
			return frontServices;
		}

		public void setFrontServices(FrontServices frontServices) {
			this.frontServices = frontServices;
		}

		public Account getAccount() {
			return account;
		}

		public void setAccount(Account account) {
			this.account = account;
		}

		public YxBill getYxBill() {
			return yxBill;
		}

		public void setYxBill(YxBill yxBill) {
			this.yxBill = yxBill;
		}

		public Other getOther() {
			return other;
		}

		public void setOther(Other other) {
			this.other = other;
		}

		/**
		 * Holds one address, pull; no other member is shown.
		 */
		public static class ConfigCenter {
			/**
			 * 拉取配置接口
			 */
			private String pull;

			public String getPull() {
				return pull;
			}

			public void setPull(String pull) {
				this.pull = pull;
			}
		}

		/**
		 * 后台接口
		 */
		public static class BackServices {
			/**
			 * 智能客服
			 */
			private String athena;
			/**
			 * This and the three fields below are addresses kept as plain strings, with no format
			 * check.
			 */
			private String crm;
			private String erp;
			private String erpPartners;
			private String pay;

			public String getPay() {
				return pay;
			}

			public void setPay(String pay) {
				this.pay = pay;
			}

			public String getAthena() {
				return athena;
			}

			public void setAthena(String athena) {
				this.athena = athena;
			}

			public String getCrm() {
				return crm;
			}

			public void setCrm(String crm) {
				this.crm = crm;
			}

			/**
			 * Returned unchanged as the ERP base address by UrlConstants.getErp when
			 * AppUtils.isSaas() is true.
			 */
			public String getErp() {
				return erp;
			}

			public void setErp(String erp) {
				this.erp = erp;
			}

			public String getErpPartners() {
				return erpPartners;
			}

			public void setErpPartners(String erpPartners) {
				this.erpPartners = erpPartners;
			}
		}

		/**
		 * 前台接口
		 */
		public static class FrontServices {

			/**
			 * This and the two fields below are front-end addresses; erpH5 is kept separately from
			 * erp.
			 */
			private String erp;
			private String erpH5;
			private String crm;

			public String getErp() {
				return erp;
			}

			public void setErp(String erp) {
				this.erp = erp;
			}

			public String getErpH5() {
				return erpH5;
			}

			public void setErpH5(String erpH5) {
				this.erpH5 = erpH5;
			}

			public String getCrm() {
				return crm;
			}

			public void setCrm(String crm) {
				this.crm = crm;
			}
		}

		/**
		 * The three flags are primitive booleans, so each reads false when never set.
		 */
		public static class Account {
			/**
			 * 是否有银信账号姓名
			 */
			private boolean hasYX;
			/**
			 * 是否有银贝账号
			 */
			private boolean hasYP;
			/**
			 * 是否验证code
			 */
			private boolean verifyCode;

			/**
			 * Flag for code verification; false by default.
			 */
			public boolean isVerifyCode() {
				return verifyCode;
			}

			public void setVerifyCode(boolean verifyCode) {
				this.verifyCode = verifyCode;
			}

			public boolean isHasYP() {
				return hasYP;
			}

			public void setHasYP(boolean hasYP) {
				this.hasYP = hasYP;
			}

			public boolean isHasYX() {
				return hasYX;
			}

			public void setHasYX(boolean hasYX) {
				this.hasYX = hasYX;
			}
		}

		/**
		 * Holds a single order flag.
		 */
		public static class YxBill {
			/**
			 * 抢单
			 */
			private boolean grabBill;

			/**
			 * Reads false unless set to true.
			 */
			public boolean isGrabBill() {
				return grabBill;
			}

			public void setGrabBill(boolean grabBill) {
				this.grabBill = grabBill;
			}
		}

		/**
		 * Holds a single share flag.
		 */
		public static class Other {

			/**
			 * 是否有微信分享
			 */
			private boolean hasWXShare;

			/**
			 * Reads false unless set to true.
			 */
			public boolean isHasWXShare() {
				return hasWXShare;
			}

			public void setHasWXShare(boolean hasWXShare) {
				this.hasWXShare = hasWXShare;
			}
		}
	}

}
