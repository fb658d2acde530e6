/*
 * Holds the data of a stock query result as a tree of plain serializable beans: the outer object
 * groups one Part description, one Stock record, one Bill summary and a list of belongs strings.
 * Stock in turn holds a list of Details, and each Details holds a list of Detail entries, so
 * figures keyed by warehouse id and by position id sit two levels below the stock record. Every
 * field has a plain getter and setter; none of them validates or copies, and only three Stock name
 * getters change what was stored, turning null into an empty string. All prices and most
 * quantities are kept as strings, so any arithmetic on them needs parsing by the caller.
 */
package project.sirui.saas.ypgj.ui.checkpart.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Top-level container with no constructor logic, so all four fields stay null until their setters
 * run. Java serialization of an instance also walks into the three nested objects and the list, so
 * every object reachable from them must be serializable too. With no serialVersionUID declared,
 * the JVM derives one from the class shape, so adding or removing members changes it and earlier
 * serialized forms stop loading.
 */
public class StorageStocksQuery implements Serializable {
    /**
     * Nested part description; a caller reading fields through getPart() must check for null
     * first, because nothing here creates a default Part.
     */
    private Part part;
    private Stock stock;
    private Bill bill;
    /**
     * Kept exactly as the caller passed it; no element type beyond String is enforced, and an
     * empty list and null are two different states here.
     */
    private List<String> belongs;

    /**
     * Returns the stored reference itself, so changes made through the returned Part are seen by
     * every other holder of this query object.
     */
    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public Bill getBill() {
        return bill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    /**
     * Hands out the same list instance that was set, so adding to or clearing the result also
     * changes this object's state.
     */
    public List<String> getBelongs() {
        return belongs;
    }

    /**
     * Stores the reference without copying; later changes the caller makes to that list show up
     * here too.
     */
    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }

    /**
     * Flat description of one part, made of scalar attributes followed by list-valued detail
     * fields. Its primitive fields read as 0 or false when never set, so a value of 0 cannot be
     * told apart from a value that was never supplied.
     */
    public static class Part implements Serializable{
        /**
         * Primitive long, so it is 0 rather than null when unset; code that treats 0 as "no part"
         * depends on that default.
         */
        private long partId;
        private String code;
        private String name;
        private String brand;
        private String productionPlace;
        /**
         * Plain int passed through unchanged; this class gives its value no meaning and applies no
         * masking.
         */
        private int flags;
        private String partType;
        /**
         * One of the few part quantities held as int rather than string, so it cannot be null and
         * defaults to 0.
         */
        private int dosagePerCar;
        private int minOrderQty;
        /**
         * Stock limits are stored as text, not numbers, so comparing them with a quantity needs
         * parsing, and a null or non-numeric value has to be handled by whoever parses it.
         */
        private String stockTopLimit;
        private String stockLowerLimit;
        private String insurCertType;
        private int guarPeriod;
        private String category;
        private String enName;
        private String mnemonic;
        private String model;
        private String unit;
        /**
         * Dimensions, volume and weight are all strings; no unit or format is enforced here.
         */
        private String length;
        private String width;
        private String height;
        private String volume;
        private String weight;
        private String packingNum;
        private String vehModel;
        private String vehMnemonic;
        private String avaVehModel;
        private String avaMnemonic;
        private String productionCode;
        private String posCode;
        private String engineNo;
        private String barCode;
        /**
         * Prices are text, which keeps whatever precision the source sent but means no numeric
         * check happens when they are set.
         */
        private String priceFactory;
        private String priceRmb;
        private String currency;
        private String remark;
        private String supplierCode;
        /**
         * The field is named isSeqNum while its accessors are isSeqNum() and setSeqNum(), so the
         * bean property name is seqNum; any mapping done by field name and one done by accessor
         * name see different keys. The same holds for isCollection, isPurchase and isSale.
         */
        private boolean isSeqNum;
        private boolean isCollection;
        private boolean isPurchase;
        private boolean isSale;

        private String oeBrand;
        private String stdOeCode;
        private String stdName;
        private String price4s;
        /**
         * Count held as a string, kept separately from the avaVehModels list; the two are not kept
         * in step by any code here.
         */
        private String avaVehModelCount;
        private String categoryName;
        /**
         * Plain flag with false as its default, so a Part built without calling setCanEdit reads
         * as not editable.
         */
        private boolean canEdit;

        //详情
        private String saleQty;
        /**
         * The list-valued fields below are null until set, and their getters return the stored
         * list itself, not a copy.
         */
        private List<String> imageUrls;
        /**
         * Boxed Long elements, so the list can hold null entries, unlike the primitive long ids
         * used elsewhere in this file.
         */
        private List<Long> avaVehModels;//适用车型ids
        private List<String> cusVehModels;//原厂适用车型
        private List<String> customCodes;//自来编码
        private List<String> replacementCodes;//替代编码
        private List<String> labels;//标签

        public long getPartId() {
            return partId;
        }

        public void setPartId(long partId) {
            this.partId = partId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getProductionPlace() {
            return productionPlace;
        }

        public void setProductionPlace(String productionPlace) {
            this.productionPlace = productionPlace;
        }

        public int getFlags() {
            return flags;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public String getPartType() {
            return partType;
        }

        public void setPartType(String partType) {
            this.partType = partType;
        }

        public int getDosagePerCar() {
            return dosagePerCar;
        }

        public void setDosagePerCar(int dosagePerCar) {
            this.dosagePerCar = dosagePerCar;
        }

        public int getMinOrderQty() {
            return minOrderQty;
        }

        public void setMinOrderQty(int minOrderQty) {
            this.minOrderQty = minOrderQty;
        }

        public String getStockTopLimit() {
            return stockTopLimit;
        }

        public void setStockTopLimit(String stockTopLimit) {
            this.stockTopLimit = stockTopLimit;
        }

        public String getStockLowerLimit() {
            return stockLowerLimit;
        }

        public void setStockLowerLimit(String stockLowerLimit) {
            this.stockLowerLimit = stockLowerLimit;
        }

        public String getInsurCertType() {
            return insurCertType;
        }

        public void setInsurCertType(String insurCertType) {
            this.insurCertType = insurCertType;
        }

        public int getGuarPeriod() {
            return guarPeriod;
        }

        public void setGuarPeriod(int guarPeriod) {
            this.guarPeriod = guarPeriod;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public String getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(String mnemonic) {
            this.mnemonic = mnemonic;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getPackingNum() {
            return packingNum;
        }

        public void setPackingNum(String packingNum) {
            this.packingNum = packingNum;
        }

        public String getVehModel() {
            return vehModel;
        }

        public void setVehModel(String vehModel) {
            this.vehModel = vehModel;
        }

        public String getVehMnemonic() {
            return vehMnemonic;
        }

        public void setVehMnemonic(String vehMnemonic) {
            this.vehMnemonic = vehMnemonic;
        }

        public String getAvaVehModel() {
            return avaVehModel;
        }

        public void setAvaVehModel(String avaVehModel) {
            this.avaVehModel = avaVehModel;
        }

        public String getAvaMnemonic() {
            return avaMnemonic;
        }

        public void setAvaMnemonic(String avaMnemonic) {
            this.avaMnemonic = avaMnemonic;
        }

        public String getProductionCode() {
            return productionCode;
        }

        public void setProductionCode(String productionCode) {
            this.productionCode = productionCode;
        }

        public String getPosCode() {
            return posCode;
        }

        public void setPosCode(String posCode) {
            this.posCode = posCode;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public String getBarCode() {
            return barCode;
        }

        public void setBarCode(String barCode) {
            this.barCode = barCode;
        }

        public String getPriceFactory() {
            return priceFactory;
        }

        public void setPriceFactory(String priceFactory) {
            this.priceFactory = priceFactory;
        }

        public String getPriceRmb() {
            return priceRmb;
        }

        public void setPriceRmb(String priceRmb) {
            this.priceRmb = priceRmb;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public void setSupplierCode(String supplierCode) {
            this.supplierCode = supplierCode;
        }

        /**
         * Bean-style boolean getter whose name matches the field, while the setter drops the "is"
         * prefix; see the field note for how this affects property naming.
         */
        public boolean isSeqNum() {
            return isSeqNum;
        }

        public void setSeqNum(boolean seqNum) {
            isSeqNum = seqNum;
        }

        public boolean isCollection() {
            return isCollection;
        }

        public void setCollection(boolean collection) {
            isCollection = collection;
        }

        public boolean isPurchase() {
            return isPurchase;
        }

        public void setPurchase(boolean purchase) {
            isPurchase = purchase;
        }

        public boolean isSale() {
            return isSale;
        }

        public void setSale(boolean sale) {
            isSale = sale;
        }

        public String getOeBrand() {
            return oeBrand;
        }

        public void setOeBrand(String oeBrand) {
            this.oeBrand = oeBrand;
        }

        public String getStdOeCode() {
            return stdOeCode;
        }

        public void setStdOeCode(String stdOeCode) {
            this.stdOeCode = stdOeCode;
        }

        public String getStdName() {
            return stdName;
        }

        public void setStdName(String stdName) {
            this.stdName = stdName;
        }

        public String getPrice4s() {
            return price4s;
        }

        public void setPrice4s(String price4s) {
            this.price4s = price4s;
        }

        public String getAvaVehModelCount() {
            return avaVehModelCount;
        }

        public void setAvaVehModelCount(String avaVehModelCount) {
            this.avaVehModelCount = avaVehModelCount;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public boolean isCanEdit() {
            return canEdit;
        }

        public void setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
        }

        public String getSaleQty() {
            return saleQty;
        }

        public void setSaleQty(String saleQty) {
            this.saleQty = saleQty;
        }

        /**
         * Returns the live list; callers that only want to read should not modify it.
         */
        public List<String> getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public List<Long> getAvaVehModels() {
            return avaVehModels;
        }

        public void setAvaVehModels(List<Long> avaVehModels) {
            this.avaVehModels = avaVehModels;
        }

        public List<String> getCusVehModels() {
            return cusVehModels;
        }

        public void setCusVehModels(List<String> cusVehModels) {
            this.cusVehModels = cusVehModels;
        }

        public List<String> getCustomCodes() {
            return customCodes;
        }

        public void setCustomCodes(List<String> customCodes) {
            this.customCodes = customCodes;
        }

        public List<String> getReplacementCodes() {
            return replacementCodes;
        }

        public void setReplacementCodes(List<String> replacementCodes) {
            this.replacementCodes = replacementCodes;
        }

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }
    }

    /**
     * One stock record for a part, with ids, display names, quantities, price maps and a nested
     * breakdown in details. Three name getters return an empty string in place of null, while
     * every other getter returns the raw field.
     */
    public static class Stock implements Serializable{
        /**
         * Like the other long ids in this class, it reads as 0 when never set.
         */
        private long stockId;//库存id
        private long ownerCompanyId;
        private long partId;
        private String property;//属性
        private long warehouseId;//仓库id
        private long positionId;//仓位id
        private long srcCompanyId;//来源id
        private String batchNo;//批次号
        private long supplierId;//供应商id
        /**
         * Plain boolean kept apart from the other flags; no code in this class reads it.
         */
        private boolean noCCS;

        private boolean inStocktaking;
        private boolean isNegative;
        private String ownerCompanyName;
        private String warehouseName;
        private String positionName;
        private String supplierName;
        /**
         * The three quantity fields are strings and are not tied to one another here; nothing
         * checks any sum or difference between them.
         */
        private String qty;//库存
        private String dynaQty;//动态可用库存
        private String lockedQty;//锁定库存
        /**
         * Maps from string keys to price text; both maps are stored and returned by reference, and
         * their keys are whatever the source supplied.
         */
        private Map<String,String> salePrices;//销售价格
        private Map<String,String> costPrices;//成本价格
        /**
         * Primitive int, so a missing age reads as 0.
         */
        private int stockAge;//账龄
        private String localDefaultTaxedPrice;//本地含税采购价
        /**
         * The breakdown list, one Details per entry; null until set, and its entries in turn hold
         * Detail lists.
         */
        private List<Details> details;
        /**
         * A second set of quantity strings held next to qty, dynaQty and lockedQty; nothing here
         * links or checks the two sets against each other.
         */
        private String qty2;
        private String dynaQty2;
        private String lockedQty2;

        public long getStockId() {
            return stockId;
        }

        public void setStockId(long stockId) {
            this.stockId = stockId;
        }

        public long getOwnerCompanyId() {
            return ownerCompanyId;
        }

        public void setOwnerCompanyId(long ownerCompanyId) {
            this.ownerCompanyId = ownerCompanyId;
        }

        public long getPartId() {
            return partId;
        }

        public void setPartId(long partId) {
            this.partId = partId;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public long getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(long warehouseId) {
            this.warehouseId = warehouseId;
        }

        public long getPositionId() {
            return positionId;
        }

        public void setPositionId(long positionId) {
            this.positionId = positionId;
        }

        public long getSrcCompanyId() {
            return srcCompanyId;
        }

        public void setSrcCompanyId(long srcCompanyId) {
            this.srcCompanyId = srcCompanyId;
        }

        /**
         * Null-safe getter: an unset batch number comes back as "", so callers can concatenate or
         * compare it without a null check. Because of this, the getter cannot tell an unset batch
         * from an empty one.
         */
        public String getBatchNo() {
            return batchNo == null ? "" : batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public long getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(long supplierId) {
            this.supplierId = supplierId;
        }

        public boolean isInStocktaking() {
            return inStocktaking;
        }

        public void setInStocktaking(boolean inStocktaking) {
            this.inStocktaking = inStocktaking;
        }

        public boolean isNegative() {
            return isNegative;
        }

        public void setNegative(boolean negative) {
            isNegative = negative;
        }

        public String getOwnerCompanyName() {
            return ownerCompanyName;
        }

        public void setOwnerCompanyName(String ownerCompanyName) {
            this.ownerCompanyName = ownerCompanyName;
        }

        /**
         * Same null-to-empty rule as getBatchNo, which keeps display code from printing "null".
         */
        public String getWarehouseName() {
            return warehouseName== null ? "" : warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        /**
         * Same null-to-empty rule; for example, a stock with a warehouse name but no position name
         * yields that name and "".
         */
        public String getPositionName() {
            return positionName==null ? "" : positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        /**
         * Unlike the three name getters above, this returns null when nothing was set, so callers
         * must guard it themselves.
         */
        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getDynaQty() {
            return dynaQty;
        }

        public void setDynaQty(String dynaQty) {
            this.dynaQty = dynaQty;
        }

        public String getLockedQty() {
            return lockedQty;
        }

        public void setLockedQty(String lockedQty) {
            this.lockedQty = lockedQty;
        }

        /**
         * Returns the stored map itself; putting or removing entries through it changes this
         * Stock.
         */
        public Map<String, String> getSalePrices() {
            return salePrices;
        }

        public void setSalePrices(Map<String, String> salePrices) {
            this.salePrices = salePrices;
        }

        public Map<String, String> getCostPrices() {
            return costPrices;
        }

        public void setCostPrices(Map<String, String> costPrices) {
            this.costPrices = costPrices;
        }

        public int getStockAge() {
            return stockAge;
        }

        public void setStockAge(int stockAge) {
            this.stockAge = stockAge;
        }

        public boolean isNoCCS() {
            return noCCS;
        }

        public void setNoCCS(boolean noCCS) {
            this.noCCS = noCCS;
        }

        public String getQty2() {
            return qty2;
        }

        public void setQty2(String qty2) {
            this.qty2 = qty2;
        }

        public String getDynaQty2() {
            return dynaQty2;
        }

        public void setDynaQty2(String dynaQty2) {
            this.dynaQty2 = dynaQty2;
        }

        public String getLockedQty2() {
            return lockedQty2;
        }

        public void setLockedQty2(String lockedQty2) {
            this.lockedQty2 = lockedQty2;
        }

        /**
         * Returns the live breakdown list; null until setDetails runs.
         */
        public List<Details> getDetails() {
            return details;
        }

        public void setDetails(List<Details> details) {
            this.details = details;
        }

        public String getLocalDefaultTaxedPrice() {
            return localDefaultTaxedPrice;
        }

        public void setLocalDefaultTaxedPrice(String localDefaultTaxedPrice) {
            this.localDefaultTaxedPrice = localDefaultTaxedPrice;
        }

        /**
         * One entry of the stock breakdown, holding a warehouse id and name, a quantity and a list
         * of Detail entries. Its fields use snake_case names, so a mapper that binds by field name
         * expects keys like warehouse_id, while one that binds by accessor sees names derived from
         * getWarehouse_id.
         */
        public static class Details implements Serializable{
            private long warehouse_id;
            private String warehouse_name;
            /**
             * Boolean defaulting to false; its accessor is isIs_other(), following the bean rule
             * of prefixing "is" to the field name.
             */
            private boolean is_other;
            private String qty;
            /**
             * The field is called details but its accessors are getDetail() and setDetail(), so
             * the bean property name is detail while the field name is details; mapping by field
             * and mapping by accessor differ here.
             */
            private List<Detail> details;

            public long getWarehouse_id() {
                return warehouse_id;
            }

            public void setWarehouse_id(long warehouse_id) {
                this.warehouse_id = warehouse_id;
            }

            public String getWarehouse_name() {
                return warehouse_name;
            }

            public void setWarehouse_name(String warehouse_name) {
                this.warehouse_name = warehouse_name;
            }

            public boolean isIs_other() {
                return is_other;
            }

            public void setIs_other(boolean is_other) {
                this.is_other = is_other;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            /**
             * Returns the same list stored in the details field, with no copy and no null default.
             */
            public List<Detail> getDetail() {
                return details;
            }

            public void setDetail(List<Detail> detail) {
                this.details = detail;
            }

            /**
             * Leaf entry of the breakdown, holding ids, a position name, a property string and
             * three quantity strings. It has no link back to its parent Details; the nesting
             * exists only through the containing list.
             */
            public static class Detail implements Serializable{
                /**
                 * Snake_case long id, 0 when unset, matching the naming style of its enclosing
                 * class.
                 */
                private long stock_id;
                private long position_id;
                private String position_name;
                private String property;
                private String qty;
                private String dynaQty;
                private String lockedQty;

                public long getStock_id() {
                    return stock_id;
                }

                public void setStock_id(long stock_id) {
                    this.stock_id = stock_id;
                }

                public long getPosition_id() {
                    return position_id;
                }

                public void setPosition_id(long position_id) {
                    this.position_id = position_id;
                }

                public String getPosition_name() {
                    return position_name;
                }

                public void setPosition_name(String position_name) {
                    this.position_name = position_name;
                }

                public String getProperty() {
                    return property;
                }

                public void setProperty(String property) {
                    this.property = property;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }

                public String getDynaQty() {
                    return dynaQty;
                }

                public void setDynaQty(String dynaQty) {
                    this.dynaQty = dynaQty;
                }

                public String getLockedQty() {
                    return lockedQty;
                }

                public void setLockedQty(String lockedQty) {
                    this.lockedQty = lockedQty;
                }
            }
        }
    }

    /**
     * Summary of quantity figures, all stored as strings with no null defaulting, so each getter
     * returns null when its value was never set. None of the values are derived from each other or
     * from Stock; they are only carried.
     */
    public static class Bill implements Serializable{
        private String bookQty;
        private String purchaseQtyInTransit;
        private String purchaseQtyInOrdering;
        private String demandsQty;
        private String saleQtyToDeliver;
        private String saleQtyInOrdering;
        private String monthlySaleQty;

        /**
         * Plain getter; parsing the result as a number is left to the caller, which must handle
         * null and non-numeric text.
         */
        public String getBookQty() {
            return bookQty;
        }

        public void setBookQty(String bookQty) {
            this.bookQty = bookQty;
        }

        public String getPurchaseQtyInTransit() {
            return purchaseQtyInTransit;
        }

        public void setPurchaseQtyInTransit(String purchaseQtyInTransit) {
            this.purchaseQtyInTransit = purchaseQtyInTransit;
        }

        public String getPurchaseQtyInOrdering() {
            return purchaseQtyInOrdering;
        }

        public void setPurchaseQtyInOrdering(String purchaseQtyInOrdering) {
            this.purchaseQtyInOrdering = purchaseQtyInOrdering;
        }

        public String getDemandsQty() {
            return demandsQty;
        }

        public void setDemandsQty(String demandsQty) {
            this.demandsQty = demandsQty;
        }

        public String getSaleQtyToDeliver() {
            return saleQtyToDeliver;
        }

        public void setSaleQtyToDeliver(String saleQtyToDeliver) {
            this.saleQtyToDeliver = saleQtyToDeliver;
        }

        public String getSaleQtyInOrdering() {
            return saleQtyInOrdering;
        }

        public void setSaleQtyInOrdering(String saleQtyInOrdering) {
            this.saleQtyInOrdering = saleQtyInOrdering;
        }

        public String getMonthlySaleQty() {
            return monthlySaleQty;
        }

        public void setMonthlySaleQty(String monthlySaleQty) {
            this.monthlySaleQty = monthlySaleQty;
        }
    }
}
