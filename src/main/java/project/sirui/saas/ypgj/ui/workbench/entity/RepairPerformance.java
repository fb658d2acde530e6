/*
 * Carries repair performance: two commission figures at the top and two nested breakdowns, one for
 * items and one for parts, each a plain bean with getters and setters and no logic. Every figure
 * is a String, including quantities and man-hours, so callers parse before adding. Both breakdowns
 * repeat the two commission fields, and nothing here keeps them consistent with the top-level
 * values. The nested objects stay null until set.
 */
package project.sirui.saas.ypgj.ui.workbench.entity;

public class RepairPerformance {

	private String commissionAmount;
	private String reworkCommissionAmount;
	/**
	 * Null by default; readers must check before calling the breakdown's getters.
	 */
	private TotalItem totalItem;
	private TotalPart totalPart;

	public String getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(String commissionAmount) {
		this.commissionAmount = commissionAmount;
	}

	public String getReworkCommissionAmount() {
		return reworkCommissionAmount;
	}

	public void setReworkCommissionAmount(String reworkCommissionAmount) {
		this.reworkCommissionAmount = reworkCommissionAmount;
	}

	public TotalItem getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(TotalItem totalItem) {
		this.totalItem = totalItem;
	}

	public TotalPart getTotalPart() {
		return totalPart;
	}

	public void setTotalPart(TotalPart totalPart) {
		this.totalPart = totalPart;
	}

	/**
	 * Item breakdown: the shared commission fields plus quantity, with man-hours and amounts each
	 * given in a charge form and a check form.
	 */
	public static class TotalItem{
		private String commissionAmount;
		private String reworkCommissionAmount;
		/**
		 * Quantity held as text, so it may carry fractional digits as set; parse before
		 * arithmetic.
		 */
		private String itemQty;
		private String itemChargeManHour;
		private String itemCheckManHour;
		private String itemChargeAmount;
		private String itemCheckAmount;

		public String getCommissionAmount() {
			return commissionAmount;
		}

		public void setCommissionAmount(String commissionAmount) {
			this.commissionAmount = commissionAmount;
		}

		public String getReworkCommissionAmount() {
			return reworkCommissionAmount;
		}

		public void setReworkCommissionAmount(String reworkCommissionAmount) {
			this.reworkCommissionAmount = reworkCommissionAmount;
		}

		public String getItemQty() {
			return itemQty;
		}

		public void setItemQty(String itemQty) {
			this.itemQty = itemQty;
		}

		public String getItemChargeManHour() {
			return itemChargeManHour;
		}

		public void setItemChargeManHour(String itemChargeManHour) {
			this.itemChargeManHour = itemChargeManHour;
		}

		public String getItemCheckManHour() {
			return itemCheckManHour;
		}

		public void setItemCheckManHour(String itemCheckManHour) {
			this.itemCheckManHour = itemCheckManHour;
		}

		public String getItemChargeAmount() {
			return itemChargeAmount;
		}

		public void setItemChargeAmount(String itemChargeAmount) {
			this.itemChargeAmount = itemChargeAmount;
		}

		public String getItemCheckAmount() {
			return itemCheckAmount;
		}

		public void setItemCheckAmount(String itemCheckAmount) {
			this.itemCheckAmount = itemCheckAmount;
		}
	}

	/**
	 * Part breakdown: the shared commission fields plus quantity and amount, with no man-hour
	 * fields.
	 */
	public static class TotalPart{
		private String commissionAmount;
		private String reworkCommissionAmount;
		private String partQty;
		private String partAmount;

		public String getCommissionAmount() {
			return commissionAmount;
		}

		public void setCommissionAmount(String commissionAmount) {
			this.commissionAmount = commissionAmount;
		}

		public String getReworkCommissionAmount() {
			return reworkCommissionAmount;
		}

		public void setReworkCommissionAmount(String reworkCommissionAmount) {
			this.reworkCommissionAmount = reworkCommissionAmount;
		}

		public String getPartQty() {
			return partQty;
		}

		public void setPartQty(String partQty) {
			this.partQty = partQty;
		}

		public String getPartAmount() {
			return partAmount;
		}

		public void setPartAmount(String partAmount) {
			this.partAmount = partAmount;
		}
	}

}
