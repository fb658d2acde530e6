/*
 * Builds one nested, serializable query object: paging, sort, type and mode at the top, then seven
 * on/off flags (Agg), one flag (CondsAfterAgg), a tree of part and stock conditions
 * (CondsBeforeAgg) and a set of booleans and lists (Fields). Every getter for a nested object
 * builds an empty one when its field is null, so a caller can chain down the tree; for example
 * params.getCondsBeforeAgg().getStocks().setPartId(5) creates CondsBeforeAgg and Stocks on the way
 * and stores 5. List getters do not do this and return null until a list is set. Every class in
 * the tree implements Serializable, so the whole object can go through Java serialization as long
 * as the stored List implementations are serializable too.
 */
package project.sirui.saas.ypgj.ui.checkpart.entity;

import java.io.Serializable;
import java.util.List;

public class StorageStocksParams implements Serializable {

    private Agg agg;
    private CondsAfterAgg condsAfterAgg;
    private CondsBeforeAgg condsBeforeAgg;
    private Fields fields;
    /**
     * Boxed, so it stays null until set, unlike page and pageSize which always carry a number.
     */
    private Integer mode;
    /**
     * Starts at 0; setPage stores any int, negatives included, without a check.
     */
    private int page;
    /**
     * Defaults to 15 when no setter has run; setPageSize stores any int, zero or negative
     * included, unchecked.
     */
    private int pageSize = 15;
    /**
     * Free text; nothing here parses it or limits its values.
     */
    private String sort;
    private String type;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    /**
     * A null field, whether never set or set to null, is replaced by a new empty Fields, so this
     * never returns null and repeated calls return the same instance.
     */
    public Fields getFields() {
        if (fields == null) {
            fields = new Fields();
        }
        return fields;
    }

    /**
     * Storing null here lasts only until the next getFields call, which puts a fresh empty Fields
     * in its place.
     */
    public void setFields(Fields fields) {
        this.fields = fields;
    }

    /**
     * Same on-demand creation as getFields; inside the new object both Parts and Stocks stay null
     * until their own getters run.
     */
    public CondsBeforeAgg getCondsBeforeAgg() {
        if (condsBeforeAgg == null) {
            condsBeforeAgg = new CondsBeforeAgg();
        }
        return condsBeforeAgg;
    }

    public void setCondsBeforeAgg(CondsBeforeAgg condsBeforeAgg) {
        this.condsBeforeAgg = condsBeforeAgg;
    }

    /**
     * Created on demand like getFields; a new Agg has all seven flags false.
     */
    public Agg getAgg() {
        if (agg == null) {
            agg = new Agg();
        }
        return agg;
    }

    public void setAgg(Agg agg) {
        this.agg = agg;
    }

    /**
     * Created on demand like getFields; a new CondsAfterAgg has filterZero false.
     */
    public CondsAfterAgg getCondsAfterAgg() {
        if (condsAfterAgg == null) {
            condsAfterAgg = new CondsAfterAgg();
        }
        return condsAfterAgg;
    }

    public void setCondsAfterAgg(CondsAfterAgg condsAfterAgg) {
        this.condsAfterAgg = condsAfterAgg;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }


    /**
     * Seven independent boolean flags, all false on a new instance; no flag reads or changes
     * another, and any number of them can be true at once.
     */
    public static class Agg implements Serializable{

        private boolean batchNo;
        private boolean ownerCompanyId;
        private boolean partId;
        private boolean positionId;
        private boolean property;
        private boolean supplierId;
        private boolean warehouseId;

        public boolean isOwnerCompanyId() {
            return ownerCompanyId;
        }

        public void setOwnerCompanyId(boolean ownerCompanyId) {
            this.ownerCompanyId = ownerCompanyId;
        }

        public boolean isPartId() {
            return partId;
        }

        public void setPartId(boolean partId) {
            this.partId = partId;
        }

        public boolean isProperty() {
            return property;
        }

        public void setProperty(boolean property) {
            this.property = property;
        }

        public boolean isWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(boolean warehouseId) {
            this.warehouseId = warehouseId;
        }

        public boolean isPositionId() {
            return positionId;
        }

        public void setPositionId(boolean positionId) {
            this.positionId = positionId;
        }

        public boolean isBatchNo() {
            return batchNo;
        }

        public void setBatchNo(boolean batchNo) {
            this.batchNo = batchNo;
        }

        public boolean isSupplierId() {
            return supplierId;
        }

        public void setSupplierId(boolean supplierId) {
            this.supplierId = supplierId;
        }


    }

    /**
     * Holds one primitive boolean, false by default, so false and never set look the same.
     */
    public static class CondsAfterAgg implements Serializable{

        private boolean filterZero;

        public boolean isFilterZero() {
            return filterZero;
        }

        public void setFilterZero(boolean filterZero) {
            this.filterZero = filterZero;
        }
    }

    /**
     * Holds a Parts group and a Stocks group, each built empty the first time its getter is read.
     */
    public static class CondsBeforeAgg implements Serializable{

        private Parts parts;
        private Stocks stocks;

        /**
         * A null parts, including one stored by setParts(null), becomes a new empty Parts on this
         * call.
         */
        public Parts getParts() {
            if (parts == null) {
                parts = new Parts();
            }
            return parts;
        }

        /**
         * Null is accepted but lasts only until getParts rebuilds it.
         */
        public void setParts(Parts parts) {
            this.parts = parts;
        }

        /**
         * Created on demand like getParts, so getStocks().setWarehouseIds(list) works on a
         * brand-new CondsBeforeAgg.
         */
        public Stocks getStocks() {
            if (stocks == null) {
                stocks = new Stocks();
            }
            return stocks;
        }

        public void setStocks(Stocks stocks) {
            this.stocks = stocks;
        }

        /**
         * Mostly pairs of a single value and a list of values for the same attribute, such as code
         * and codes, brand and brands, productionPlace and productionPlaces, vehModel and
         * vehModels; this class keeps both sides of each pair and never copies one into the other.
         */
        public static class Parts implements Serializable{
            private String code;
            /**
             * Stored as given; nothing here ties it to code or checks its content.
             */
            private String codeMatch;
            private List<String> codes;
            private String customCode;
            private String customCodeMatch;

            private String name;
            private String posCode;
            private String productionCode;
            private String info;
            private String vehModel;
            private AvaVehModel avaVehModel;
            private String keyWord;
            private String brand;
            private String productionPlace;

            private String model;

            /**
             * Boxed Booleans, so null stays apart from false; nothing here turns null into false.
             */
            private Boolean hasImage;
            private Boolean canSale;
            private Boolean canPurchase;
            private Boolean groupPurchase;

            /**
             * List fields in this class start null and their getters return null until a setter
             * stores a list; only avaVehModel is created on demand.
             */
            private List<String> stockLimits;

            /**
             * A list of ids here, while Stocks.partId is a single primitive long; the two are
             * separate fields in separate classes and setting one leaves the other unchanged.
             */
            private List<Long> partId;
            private List<String> brands;
            private List<String> productionPlaces;
            private List<String> vehModels;
            private String categoryId;
            private String categoryName;
            /**
             * A Boolean flag whose accessors are getSetAvaVehModel and setSetAvaVehModel;
             * setAvaVehModel, with one "set", replaces the AvaVehModel object instead, so the two
             * setters are easy to mix up.
             */
            private Boolean setAvaVehModel;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCodeMatch() {
                return codeMatch;
            }

            public void setCodeMatch(String codeMatch) {
                this.codeMatch = codeMatch;
            }

            public String getCustomCode() {
                return customCode;
            }

            public void setCustomCode(String customCode) {
                this.customCode = customCode;
            }

            public String getCustomCodeMatch() {
                return customCodeMatch;
            }

            public void setCustomCodeMatch(String customCodeMatch) {
                this.customCodeMatch = customCodeMatch;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPosCode() {
                return posCode;
            }

            public void setPosCode(String posCode) {
                this.posCode = posCode;
            }

            public String getProductionCode() {
                return productionCode;
            }

            public void setProductionCode(String productionCode) {
                this.productionCode = productionCode;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getVehModel() {
                return vehModel;
            }

            public void setVehModel(String vehModel) {
                this.vehModel = vehModel;
            }

            /**
             * Created on demand, so getAvaVehModel().setYear(value) works on a new Parts; the
             * Boolean setAvaVehModel flag is not touched by this.
             */
            public AvaVehModel getAvaVehModel() {
                if (avaVehModel == null) {
                    avaVehModel = new AvaVehModel();
                }
                return avaVehModel;
            }

            /**
             * Takes the AvaVehModel object, not the Boolean flag of a similar name; null is undone
             * by the next getAvaVehModel call.
             */
            public void setAvaVehModel(AvaVehModel avaVehModel) {
                this.avaVehModel = avaVehModel;
            }

            public String getKeyWord() {
                return keyWord;
            }

            public void setKeyWord(String keyWord) {
                this.keyWord = keyWord;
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


            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public Boolean getHasImage() {
                return hasImage;
            }

            public void setHasImage(Boolean hasImage) {
                this.hasImage = hasImage;
            }

            public Boolean getCanSale() {
                return canSale;
            }

            public void setCanSale(Boolean canSale) {
                this.canSale = canSale;
            }

            public Boolean getCanPurchase() {
                return canPurchase;
            }

            public void setCanPurchase(Boolean canPurchase) {
                this.canPurchase = canPurchase;
            }

            public Boolean getGroupPurchase() {
                return groupPurchase;
            }

            public void setGroupPurchase(Boolean groupPurchase) {
                this.groupPurchase = groupPurchase;
            }

            public Boolean getSetAvaVehModel() {
                return setAvaVehModel;
            }

            /**
             * Changes only the Boolean flag; the AvaVehModel object is left as it is.
             */
            public void setSetAvaVehModel(Boolean setAvaVehModel) {
                this.setAvaVehModel = setAvaVehModel;
            }

            /**
             * Returns the stored list itself, or null if none was set; the matching setter stores
             * the caller's list reference, so later edits to it show through here.
             */
            public List<String> getCodes() {
                return codes;
            }

            public void setCodes(List<String> codes) {
                this.codes = codes;
            }

            public List<String> getStockLimits() {
                return stockLimits;
            }

            public void setStockLimits(List<String> stockLimits) {
                this.stockLimits = stockLimits;
            }


            public List<Long> getPartId() {
                return partId;
            }

            public void setPartId(List<Long> partId) {
                this.partId = partId;
            }

            public List<String> getBrands() {
                return brands;
            }

            public void setBrands(List<String> brands) {
                this.brands = brands;
            }

            public List<String> getProductionPlaces() {
                return productionPlaces;
            }

            public void setProductionPlaces(List<String> productionPlaces) {
                this.productionPlaces = productionPlaces;
            }

            public List<String> getVehModels() {
                return vehModels;
            }

            public void setVehModels(List<String> vehModels) {
                this.vehModels = vehModels;
            }

            /**
             * Nine string attributes, each null until set; displacement, engine and
             * displacementEngine are three independent fields, so setting one does not fill the
             * others.
             */
            public static class AvaVehModel implements Serializable {
                private String vehBrand;//品牌
                private String facBrand;//厂商品牌
                private String vehicleGroup;//车身形式
                private String year;//生产年份
                private String displacement;//排量
                private String engine;//引擎
                private String displacementEngine;//引擎
                private String transmission;//变速箱
                private String salesModel; //销售名称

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

                public String getDisplacementEngine() {
                    return displacementEngine;
                }

                public void setDisplacementEngine(String displacementEngine) {
                    this.displacementEngine = displacementEngine;
                }

                public String getTransmission() {
                    return transmission;
                }

                public void setTransmission(String transmission) {
                    this.transmission = transmission;
                }

                public String getSalesModel() {
                    return salesModel;
                }

                public void setSalesModel(String salesModel) {
                    this.salesModel = salesModel;
                }

            }
        }

        /**
         * Mixes primitive longs, which start at 0 and cannot be null, with boxed and list fields
         * that start null; a caller reading partId, ownerCompanyId, positionId or supplierId
         * cannot tell 0 from never set.
         */
        public static class Stocks implements Serializable{

            private long partId;
            private long ownerCompanyId;
            /**
             * Sits beside the single ownerCompanyId; the two are stored independently and neither
             * setter touches the other.
             */
            private List<Long> ownerCompanyIds;
            private String property;
            private List<Long> warehouseIds;
            /**
             * Boxed, so null means unset; no allowed values are checked here.
             */
            private Integer warehouseStatus;
            private long positionId;
            /**
             * Boxed Boolean with accessors named isNegative and setNegative; isNegative returns
             * the object, so using it directly in an if condition unboxes it and throws
             * NullPointerException when nothing was set.
             */
            private Boolean isNegative;
            private String batchNo;
            private long supplierId;
            /**
             * Boxed like isNegative, so unboxing a null from isFilterNegativeZero also throws
             * NullPointerException.
             */
            private Boolean filterNegativeZero;
            /**
             * Null until set; each Range carries a key with min and max bounds as text.
             */
            private List<Range> ranges;

            public long getPartId() {
                return partId;
            }

            public void setPartId(long partId) {
                this.partId = partId;
            }

            public long getOwnerCompanyId() {
                return ownerCompanyId;
            }

            public void setOwnerCompanyId(long ownerCompanyId) {
                this.ownerCompanyId = ownerCompanyId;
            }

            /**
             * Returns the stored list, null if none was set.
             */
            public List<Long> getOwnerCompanyIds() {
                return ownerCompanyIds;
            }

            public void setOwnerCompanyIds(List<Long> ownerCompanyIds) {
                this.ownerCompanyIds = ownerCompanyIds;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public List<Long> getWarehouseIds() {
                return warehouseIds;
            }

            public void setWarehouseIds(List<Long> warehouseIds) {
                this.warehouseIds = warehouseIds;
            }

            public Integer getWarehouseStatus() {
                return warehouseStatus;
            }

            public void setWarehouseStatus(Integer warehouseStatus) {
                this.warehouseStatus = warehouseStatus;
            }

            public long getPositionId() {
                return positionId;
            }

            public void setPositionId(long positionId) {
                this.positionId = positionId;
            }

            public Boolean isNegative() {
                return isNegative;
            }

            /**
             * Stores the argument directly, null included.
             */
            public void setNegative(Boolean negative) {
                isNegative = negative;
            }

            public String getBatchNo() {
                return batchNo;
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

            public Boolean isFilterNegativeZero() {
                return filterNegativeZero;
            }

            public void setFilterNegativeZero(Boolean filterNegativeZero) {
                this.filterNegativeZero = filterNegativeZero;
            }

            /**
             * Null when no ranges were set, so callers must check before iterating.
             */
            public List<Range> getRanges() {
                return ranges;
            }

            public void setRanges(List<Range> ranges) {
                this.ranges = ranges;
            }

            /**
             * Bounds are strings and nothing compares them, so a min above max, or a missing
             * bound, is stored as given.
             */
            public static class Range implements Serializable {

                private String key;
                private String max;
                private String min;

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getMax() {
                    return max;
                }

                public void setMax(String max) {
                    this.max = max;
                }

                public String getMin() {
                    return min;
                }

                public void setMin(String min) {
                    this.min = min;
                }
            }
        }
    }

    /**
     * Mostly primitive booleans that start false, plus two lists that start null; unlike the
     * nested groups above, nothing in here is created on demand.
     */
    public static class Fields implements Serializable{

        private boolean stockDetail;
        private boolean filterOptions;
        private boolean replacementCodes;
        private boolean saleQty;
        /**
         * Inside Fields the simple name Parts resolves to the nested Fields.Parts below, a
         * different class from CondsBeforeAgg.Parts, so objects of one cannot be put in a list of
         * the other.
         */
        private List<Parts> parts;
        /**
         * Null until set; holds text values that nothing here checks.
         */
        private List<String> bookQties;
        private boolean totalInfo;


        public boolean isStockDetail() {
            return stockDetail;
        }

        public void setStockDetail(boolean stockDetail) {
            this.stockDetail = stockDetail;
        }

        public boolean isFilterOptions() {
            return filterOptions;
        }

        public void setFilterOptions(boolean filterOptions) {
            this.filterOptions = filterOptions;
        }

        public boolean isReplacementCodes() {
            return replacementCodes;
        }

        public void setReplacementCodes(boolean replacementCodes) {
            this.replacementCodes = replacementCodes;
        }

        public boolean isSaleQty() {
            return saleQty;
        }

        public void setSaleQty(boolean saleQty) {
            this.saleQty = saleQty;
        }

        /**
         * Null until setParts runs; returns the stored list rather than a new one.
         */
        public List<Parts> getParts() {
            return parts;
        }

        public void setParts(List<Parts> parts) {
            this.parts = parts;
        }

        public List<String> getBookQties() {
            return bookQties;
        }

        public void setBookQties(List<String> bookQties) {
            this.bookQties = bookQties;
        }

        public boolean isTotalInfo() {
            return totalInfo;
        }

        public void setTotalInfo(boolean totalInfo) {
            this.totalInfo = totalInfo;
        }

        /**
         * Four text fields; priceFactory is a string like the rest, so no number parsing happens
         * here.
         */
        public static class Parts implements Serializable {
            private String code;
            private String name;
            private String brand;
            private String priceFactory;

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

            public String getPriceFactory() {
                return priceFactory;
            }

            public void setPriceFactory(String priceFactory) {
                this.priceFactory = priceFactory;
            }
        }
    }
}
