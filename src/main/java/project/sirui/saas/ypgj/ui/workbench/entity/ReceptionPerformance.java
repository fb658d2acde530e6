/*
 * Carries reception performance figures: six top-level figures plus three nested breakdowns, each
 * a plain bean with getters and setters and no logic. Every figure, including the rate and the
 * times count, is held as a String, so callers must parse values before comparing or adding them.
 * The top-level object holds one reference to each nested breakdown; each is null until its setter
 * is called, so readers must check before descending. TotalRepairBill and TotalRepairInsurance
 * carry two cost fields that TotalRepairWashing lacks.
 */
package project.sirui.saas.ypgj.ui.workbench.entity;

public class ReceptionPerformance {

	/**
	 * Top-level copies of the six figures that every nested breakdown also carries; nothing here
	 * derives them from the nested values or keeps the two in step.
	 */
	private String settleAmount;
	private String taxedAmount;
	private String taxedGrossProfit;
	/**
	 * A count stored as text, unlike the int counts in BoardsStatistics; parse it before summing.
	 */
	private String receptionTimes;
	/**
	 * Rate kept as text exactly as set; no scaling or percent conversion happens in this class.
	 */
	private String taxedGrossProfitRate;
	private String commissionAmount;
	/**
	 * Nested breakdowns default to null; each setter stores the given reference, so later changes
	 * made through a reference the caller kept show up here too.
	 */
	private TotalRepairBill totalRepairBill;
	private TotalRepairInsurance totalRepairInsurance;
	private TotalRepairWashing totalRepairWashing;

	public String getSettleAmount() {
		return settleAmount;
	}

	public void setSettleAmount(String settleAmount) {
		this.settleAmount = settleAmount;
	}

	public String getTaxedAmount() {
		return taxedAmount;
	}

	public void setTaxedAmount(String taxedAmount) {
		this.taxedAmount = taxedAmount;
	}

	public String getTaxedGrossProfit() {
		return taxedGrossProfit;
	}

	public void setTaxedGrossProfit(String taxedGrossProfit) {
		this.taxedGrossProfit = taxedGrossProfit;
	}

	public String getReceptionTimes() {
		return receptionTimes;
	}

	public void setReceptionTimes(String receptionTimes) {
		this.receptionTimes = receptionTimes;
	}

	public String getTaxedGrossProfitRate() {
		return taxedGrossProfitRate;
	}

	public void setTaxedGrossProfitRate(String taxedGrossProfitRate) {
		this.taxedGrossProfitRate = taxedGrossProfitRate;
	}

	public String getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(String commissionAmount) {
		this.commissionAmount = commissionAmount;
	}

	public TotalRepairBill getTotalRepairBill() {
		return totalRepairBill;
	}

	public void setTotalRepairBill(TotalRepairBill totalRepairBill) {
		this.totalRepairBill = totalRepairBill;
	}

	public TotalRepairInsurance getTotalRepairInsurance() {
		return totalRepairInsurance;
	}

	public void setTotalRepairInsurance(TotalRepairInsurance totalRepairInsurance) {
		this.totalRepairInsurance = totalRepairInsurance;
	}

	public TotalRepairWashing getTotalRepairWashing() {
		return totalRepairWashing;
	}

	public void setTotalRepairWashing(TotalRepairWashing totalRepairWashing) {
		this.totalRepairWashing = totalRepairWashing;
	}

	/**
	 * Breakdown with the six shared figures plus item and part cost fields; its field list matches
	 * TotalRepairInsurance, but the two are separate types, so code handling both has to go
	 * through each type's own getters.
	 */
	public static class TotalRepairBill{
		private String settleAmount;
		private String taxedAmount;
		private String taxedGrossProfit;
		private String receptionTimes;
		private String taxedGrossProfitRate;
		private String commissionAmount;
		/**
		 * The two cost fields exist only in this class and TotalRepairInsurance;
		 * TotalRepairWashing has no counterpart for them.
		 */
		private String itemTaxedCostAmount;
		private String partTaxedCostAmount;

		public String getSettleAmount() {
			return settleAmount;
		}

		public void setSettleAmount(String settleAmount) {
			this.settleAmount = settleAmount;
		}

		public String getTaxedAmount() {
			return taxedAmount;
		}

		public void setTaxedAmount(String taxedAmount) {
			this.taxedAmount = taxedAmount;
		}

		public String getTaxedGrossProfit() {
			return taxedGrossProfit;
		}

		public void setTaxedGrossProfit(String taxedGrossProfit) {
			this.taxedGrossProfit = taxedGrossProfit;
		}

		public String getReceptionTimes() {
			return receptionTimes;
		}

		public void setReceptionTimes(String receptionTimes) {
			this.receptionTimes = receptionTimes;
		}

		public String getTaxedGrossProfitRate() {
			return taxedGrossProfitRate;
		}

		public void setTaxedGrossProfitRate(String taxedGrossProfitRate) {
			this.taxedGrossProfitRate = taxedGrossProfitRate;
		}

		public String getCommissionAmount() {
			return commissionAmount;
		}

		public void setCommissionAmount(String commissionAmount) {
			this.commissionAmount = commissionAmount;
		}

		public String getItemTaxedCostAmount() {
			return itemTaxedCostAmount;
		}

		public void setItemTaxedCostAmount(String itemTaxedCostAmount) {
			this.itemTaxedCostAmount = itemTaxedCostAmount;
		}

		public String getPartTaxedCostAmount() {
			return partTaxedCostAmount;
		}

		public void setPartTaxedCostAmount(String partTaxedCostAmount) {
			this.partTaxedCostAmount = partTaxedCostAmount;
		}
	}

	/**
	 * Same eight fields as TotalRepairBill in the same order, kept as a distinct type; adding a
	 * field to one does not add it to the other.
	 */
	public static class TotalRepairInsurance{
		private String settleAmount;
		private String taxedAmount;
		private String taxedGrossProfit;
		private String receptionTimes;
		private String taxedGrossProfitRate;
		private String commissionAmount;
		private String itemTaxedCostAmount;
		private String partTaxedCostAmount;

		public String getSettleAmount() {
			return settleAmount;
		}

		public void setSettleAmount(String settleAmount) {
			this.settleAmount = settleAmount;
		}

		public String getTaxedAmount() {
			return taxedAmount;
		}

		public void setTaxedAmount(String taxedAmount) {
			this.taxedAmount = taxedAmount;
		}

		public String getTaxedGrossProfit() {
			return taxedGrossProfit;
		}

		public void setTaxedGrossProfit(String taxedGrossProfit) {
			this.taxedGrossProfit = taxedGrossProfit;
		}

		public String getReceptionTimes() {
			return receptionTimes;
		}

		public void setReceptionTimes(String receptionTimes) {
			this.receptionTimes = receptionTimes;
		}

		public String getTaxedGrossProfitRate() {
			return taxedGrossProfitRate;
		}

		public void setTaxedGrossProfitRate(String taxedGrossProfitRate) {
			this.taxedGrossProfitRate = taxedGrossProfitRate;
		}

		public String getCommissionAmount() {
			return commissionAmount;
		}

		public void setCommissionAmount(String commissionAmount) {
			this.commissionAmount = commissionAmount;
		}

		public String getItemTaxedCostAmount() {
			return itemTaxedCostAmount;
		}

		public void setItemTaxedCostAmount(String itemTaxedCostAmount) {
			this.itemTaxedCostAmount = itemTaxedCostAmount;
		}

		public String getPartTaxedCostAmount() {
			return partTaxedCostAmount;
		}

		public void setPartTaxedCostAmount(String partTaxedCostAmount) {
			this.partTaxedCostAmount = partTaxedCostAmount;
		}
	}

	/**
	 * Only the six shared figures; code reading item or part costs across all three breakdowns has
	 * no such getters to call here.
	 */
	public static class TotalRepairWashing{
		private String settleAmount;
		private String taxedAmount;
		private String taxedGrossProfit;
		private String receptionTimes;
		private String taxedGrossProfitRate;
		private String commissionAmount;

		public String getSettleAmount() {
			return settleAmount;
		}

		public void setSettleAmount(String settleAmount) {
			this.settleAmount = settleAmount;
		}

		public String getTaxedAmount() {
			return taxedAmount;
		}

		public void setTaxedAmount(String taxedAmount) {
			this.taxedAmount = taxedAmount;
		}

		public String getTaxedGrossProfit() {
			return taxedGrossProfit;
		}

		public void setTaxedGrossProfit(String taxedGrossProfit) {
			this.taxedGrossProfit = taxedGrossProfit;
		}

		public String getReceptionTimes() {
			return receptionTimes;
		}

		public void setReceptionTimes(String receptionTimes) {
			this.receptionTimes = receptionTimes;
		}

		public String getTaxedGrossProfitRate() {
			return taxedGrossProfitRate;
		}

		public void setTaxedGrossProfitRate(String taxedGrossProfitRate) {
			this.taxedGrossProfitRate = taxedGrossProfitRate;
		}

		public String getCommissionAmount() {
			return commissionAmount;
		}

		public void setCommissionAmount(String commissionAmount) {
			this.commissionAmount = commissionAmount;
		}
	}
	
}
