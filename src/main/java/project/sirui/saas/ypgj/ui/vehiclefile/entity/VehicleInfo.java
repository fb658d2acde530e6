/*
 * Holds one vehicle's archive record: identity, owning partner, model data, insurance, visit
 * history, remaining prepaid benefits, credit and tags. All of it is plain fields behind getters
 * and setters, with no validation and no derived values. Being Serializable, an instance can be
 * passed whole between screens or saved, provided the tags list it holds is itself serializable.
 * Ids and counters are primitives, so an unset one reads as 0 rather than null, while every text
 * field, including amounts, dates and mileages, stays null until set.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.entity;

import java.io.Serializable;
import java.util.List;

public class VehicleInfo implements Serializable {
    /**
     * Primitive long, so a record whose id was never set reports 0; there is no null to mark a
     * missing id.
     */
    private long id;                //车辆id
    private long accountSetId;        //账套id
    private long companyId;            //公司id
    private String plateNumber;        //车牌号
    /**
     * cooperatorId, cooperatorName and cooperatorPhone are set independently; nothing keeps the
     * name and phone in step with the id.
     */
    private long cooperatorId;        //合作伙伴id
    private String cooperatorName;    //合作伙伴名称
    private String cooperatorPhone;   //电话
    /**
     * Each id/name pair (level, type, insurance company) is two separate fields; changing the id
     * does not update the name.
     */
    private long vehicleLevelId;   //车辆等级id
    private String vehicleLevelName;    //车辆等级名称
    private long vehicleTypeId;         //车辆分类id
    private String vehicleTypeName;     //车辆分类名称

    /**
     * The model description is split over these six strings and none is parsed here, so year and
     * displacement keep whatever format the source sent.
     */
    private String vehBrand;        //车辆品牌，例：北京现代
    private String facBrand;        //厂牌，例：伊兰特
    private String vehicleGroup;    //车系，例：朗动 2015款
    private String year;            //年款
    private String displacement;    //排量
    private String engine;          //发动机号

    private long insuranceCompanyId;    //投保公司id
    private String insuranceCompanyName;    //投保公司名称
    /**
     * Expiry date and deductible rate are kept as text, so comparing or calculating with them
     * needs parsing by the caller.
     */
    private String insuranceExpiry;     //投保到期
    private String deductionRate;       //免赔率

    /**
     * Date of the first visit, paired with firstComeMileage; both are strings, so this class
     * implies no ordering or unit.
     */
    private String firstComeDate;
    private String firstComeMileage;    //首次来站
    /**
     * Date of the most recent departure, paired with lastLeaveMileage; it is set apart from the
     * first-visit pair, so nothing checks that it is the later of the two.
     */
    private String lastLeaveDate;
    private String lastLeaveMileage;    //上次离站


    /**
     * The four remaining-benefit counters are ints defaulting to 0, so an unset counter looks the
     * same as an exhausted one; the setters store negative values unchanged.
     */
    private int leftWashTimes;       //剩余洗车次数
    private int buyItem;             //剩余购买项目
    private int buyParts;            //剩余购买配件
    private int buySetMeal;          //剩余购买套餐

    private String remark;         //备注
    /**
     * Credit limit and arrears are strings rather than numbers, so arithmetic or comparison
     * between them needs parsing first, and null means not provided.
     */
    private String creditLine;    // 赊账额度
    private String arrears;         //欠款金额
    private String vipLevel;         //会员卡级别

    /**
     * The two averages and the visit count arrive as given and are not computed from each other or
     * from the date and mileage fields here.
     */
    private String monthAvg; //月平均次数
    private String mileageAvg; //月平均行驶里程
    private int count;  //进店次数
    private String vehBrandPhotoLink;   //车辆品牌图标地址
    /**
     * Held by reference: setTags stores the caller's list and getTags hands back that same list,
     * so edits through either side change this record; null until set.
     */
    private List<String> tags;      //车辆标签

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getArrears() {
        return arrears;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public String getCreditLine() {
        return creditLine;
    }

    public void setCreditLine(String creditLine) {
        this.creditLine = creditLine;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getBuySetMeal() {
        return buySetMeal;
    }

    public void setBuySetMeal(int buySetMeal) {
        this.buySetMeal = buySetMeal;
    }

    public int getBuyItem() {
        return buyItem;
    }

    public void setBuyItem(int buyItem) {
        this.buyItem = buyItem;
    }

    public int getBuyParts() {
        return buyParts;
    }

    public void setBuyParts(int buyParts) {
        this.buyParts = buyParts;
    }

    public int getLeftWashTimes() {
        return leftWashTimes;
    }

    public void setLeftWashTimes(int leftWashTimes) {
        this.leftWashTimes = leftWashTimes;
    }

    public String getCooperatorName() {
        return cooperatorName;
    }

    public void setCooperatorName(String cooperatorName) {
        this.cooperatorName = cooperatorName;
    }

    public String getCooperatorPhone() {
        return cooperatorPhone;
    }

    public void setCooperatorPhone(String cooperatorPhone) {
        this.cooperatorPhone = cooperatorPhone;
    }

    public long getVehicleLevelId() {
        return vehicleLevelId;
    }

    public void setVehicleLevelId(long vehicleLevelId) {
        this.vehicleLevelId = vehicleLevelId;
    }

    public String getVehicleLevelName() {
        return vehicleLevelName;
    }

    public void setVehicleLevelName(String vehicleLevelName) {
        this.vehicleLevelName = vehicleLevelName;
    }

    public long getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(long vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountSetId() {
        return accountSetId;
    }

    public void setAccountSetId(long accountSetId) {
        this.accountSetId = accountSetId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public long getCooperatorId() {
        return cooperatorId;
    }

    public void setCooperatorId(long cooperatorId) {
        this.cooperatorId = cooperatorId;
    }

    public String getVehBrand() {
        return vehBrand;
    }

    public void setVehBrand(String vehBrand) {
        this.vehBrand = vehBrand;
    }

    public String getFacBrand() {
        return facBrand;
    }

    public void setFacBrand(String facBrand) {
        this.facBrand = facBrand;
    }

    public String getVehicleGroup() {
        return vehicleGroup;
    }

    public void setVehicleGroup(String vehicleGroup) {
        this.vehicleGroup = vehicleGroup;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public long getInsuranceCompanyId() {
        return insuranceCompanyId;
    }

    public void setInsuranceCompanyId(long insuranceCompanyId) {
        this.insuranceCompanyId = insuranceCompanyId;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getInsuranceExpiry() {
        return insuranceExpiry;
    }

    public void setInsuranceExpiry(String insuranceExpiry) {
        this.insuranceExpiry = insuranceExpiry;
    }

    public String getDeductionRate() {
        return deductionRate;
    }

    public void setDeductionRate(String deductionRate) {
        this.deductionRate = deductionRate;
    }

    public String getFirstComeDate() {
        return firstComeDate;
    }

    public void setFirstComeDate(String firstComeDate) {
        this.firstComeDate = firstComeDate;
    }

    public String getFirstComeMileage() {
        return firstComeMileage;
    }

    public void setFirstComeMileage(String firstComeMileage) {
        this.firstComeMileage = firstComeMileage;
    }

    public String getLastLeaveDate() {
        return lastLeaveDate;
    }

    public void setLastLeaveDate(String lastLeaveDate) {
        this.lastLeaveDate = lastLeaveDate;
    }

    public String getLastLeaveMileage() {
        return lastLeaveMileage;
    }

    public void setLastLeaveMileage(String lastLeaveMileage) {
        this.lastLeaveMileage = lastLeaveMileage;
    }

    public String getMonthAvg() {
        return monthAvg;
    }

    public void setMonthAvg(String monthAvg) {
        this.monthAvg = monthAvg;
    }

    public String getMileageAvg() {
        return mileageAvg;
    }

    public void setMileageAvg(String mileageAvg) {
        this.mileageAvg = mileageAvg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getVehBrandPhotoLink() {
        return vehBrandPhotoLink;
    }

    public void setVehBrandPhotoLink(String vehBrandPhotoLink) {
        this.vehBrandPhotoLink = vehBrandPhotoLink;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
