/*
 * Holds one set of board figures: two money amounts kept as text and three whole-number counts,
 * with plain getters and setters. DayStatisticsFragment receives a map of these and sums each
 * field across every non-null entry.
 */
package project.sirui.saas.ypgj.ui.workbench.entity;

public class BoardsStatistics {
	
	/**
	 * Amounts stay as String; the fragment adds them through BigDecimalUtils instead of as
	 * floating-point numbers.
	 */
	private String settleAmount;
	private String grossProfitAmount;
	private int leaveCount;
	private int receptedCount;
	private int retainCount;
	public String getSettleAmount() {
		return settleAmount;
	}
	public void setSettleAmount(String settleAmount) {
		this.settleAmount = settleAmount;
	}
	public String getGrossProfitAmount() {
		return grossProfitAmount;
	}
	public void setGrossProfitAmount(String grossProfitAmount) {
		this.grossProfitAmount = grossProfitAmount;
	}
	public int getLeaveCount() {
		return leaveCount;
	}
	public void setLeaveCount(int leaveCount) {
		this.leaveCount = leaveCount;
	}
	public int getReceptedCount() {
		return receptedCount;
	}
	public void setReceptedCount(int receptedCount) {
		this.receptedCount = receptedCount;
	}
	public int getRetainCount() {
		return retainCount;
	}
	public void setRetainCount(int retainCount) {
		this.retainCount = retainCount;
	}
	
	
	
}
