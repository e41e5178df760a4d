/*
 * Serializable product detail payload that bundles the product, its SKU data, two VIP parts,
 * images, replies, two BlindBoxBanner lists and two text notes. SkuBeanX pairs a list of property
 * groups with a list of SkuBean entries; each group is a name with a list of option names, and
 * each SkuBean carries the price, stock and VIP fields of one SKU. VipBean names one SKU by id and
 * properties, and VipCodeInfo holds a product name, SKU picture and properties, a code and a
 * price. Nothing here links the lists to each other, so matching a chosen set of options to a
 * SkuBean is left to callers.
 */
package com.dralania.mokeng.app.data.entity;

import com.dralania.mokeng.app.data.entity.newversion.Image;
import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetail implements Serializable {
    private Product product;
    private SkuBeanX sku;
    private VipBean vip;
    private VipCodeInfo vipCodeInfo;
    /**
     * image, reply, boxArr and boxBannerArr are stored and returned as the same list references,
     * null until set.
     */
    private List<Image> image;
    private List<Reply> reply;
    /**
     * boxArr and boxBannerArr share the element type BlindBoxBanner but are separate fields, each
     * with its own getter and setter.
     */
    private List<BlindBoxBanner> boxArr;
    private List<BlindBoxBanner> boxBannerArr;
    /**
     * buyDes and transferDes are plain text fields, null until set.
     */
    private String buyDes;
    private String transferDes;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public SkuBeanX getSku() {
        return sku;
    }

    public void setSku(SkuBeanX sku) {
        this.sku = sku;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public VipCodeInfo getVipCodeInfo() {
        return vipCodeInfo;
    }

    public void setVipCodeInfo(VipCodeInfo vipCodeInfo) {
        this.vipCodeInfo = vipCodeInfo;
    }

    public List<Image> getImage() {
        return image;
    }

    public void setImage(List<Image> image) {
        this.image = image;
    }

    public List<Reply> getReply() {
        return reply;
    }

    public void setReply(List<Reply> reply) {
        this.reply = reply;
    }

    public List<BlindBoxBanner> getBoxArr() {
        return boxArr;
    }

    public void setBoxArr(List<BlindBoxBanner> boxArr) {
        this.boxArr = boxArr;
    }

    public List<BlindBoxBanner> getBoxBannerArr() {
        return boxBannerArr;
    }

    public void setBoxBannerArr(List<BlindBoxBanner> boxBannerArr) {
        this.boxBannerArr = boxBannerArr;
    }

    public String getBuyDes() {
        return buyDes;
    }

    public void setBuyDes(String buyDes) {
        this.buyDes = buyDes;
    }

    public String getTransferDes() {
        return transferDes;
    }

    public void setTransferDes(String transferDes) {
        this.transferDes = transferDes;
    }

    /**
     * SKU block: props lists the property groups and sku lists the concrete SKUs; no check keeps
     * each SkuBean's skuProperties consistent with the props options.
     */
    public static class SkuBeanX implements Serializable {
        private List<PropsBeanX> props;
        private List<SkuBean> sku;

        public List<PropsBeanX> getProps() {
            return props;
        }

        public void setProps(List<PropsBeanX> props) {
            this.props = props;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public void setSku(List<SkuBean> sku) {
            this.sku = sku;
        }

        /**
         * One property group: its own name and the option names in props, kept in the order given.
         */
        public static class PropsBeanX implements Serializable {
            private String name;
            private List<PropsBean> props;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<PropsBean> getProps() {
                return props;
            }

            public void setProps(List<PropsBean> props) {
                this.props = props;
            }

            /**
             * One option of a property group, holding only its name.
             */
            public static class PropsBean implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * One concrete SKU with its id, property text, picture, three prices, two int counts, an
         * int isSuperVip code and a use-VIP flag.
         */
        public static class SkuBean implements Serializable {
            private String id;
            /**
             * skuProperties is a single String; nothing here splits it back into the option names
             * of the props groups.
             */
            private String skuProperties;
            private String skuPicture;
            /**
             * price, reservePrice and supplementPrice are boxed Double, so an unset one is null
             * and unboxing it throws NullPointerException; nothing here ties reservePrice plus
             * supplementPrice to price.
             */
            private Double price;
            private Double reservePrice;
            private Double supplementPrice;
            private int reserveCard;
            /**
             * availableStock is an int with no lower bound here, and 0 is also what an entry reads
             * when the value is absent.
             */
            private int availableStock;
            private int isSuperVip;
            /**
             * isUseVip starts false; isUseVip() and getUseVip() both read it, and setUseVip is its
             * only writer.
             */
            private boolean isUseVip;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSkuProperties() {
                return skuProperties;
            }

            public void setSkuProperties(String skuProperties) {
                this.skuProperties = skuProperties;
            }

            public String getSkuPicture() {
                return skuPicture;
            }

            public void setSkuPicture(String skuPicture) {
                this.skuPicture = skuPicture;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            public Double getReservePrice() {
                return reservePrice;
            }

            public void setReservePrice(Double reservePrice) {
                this.reservePrice = reservePrice;
            }

            public Double getSupplementPrice() {
                return supplementPrice;
            }

            public void setSupplementPrice(Double supplementPrice) {
                this.supplementPrice = supplementPrice;
            }

            public int getReserveCard() {
                return reserveCard;
            }

            public void setReserveCard(int reserveCard) {
                this.reserveCard = reserveCard;
            }

            public int getAvailableStock() {
                return availableStock;
            }

            public void setAvailableStock(int availableStock) {
                this.availableStock = availableStock;
            }

            public int getIsSuperVip() {
                return isSuperVip;
            }

            public void setIsSuperVip(int isSuperVip) {
                this.isSuperVip = isSuperVip;
            }

            public boolean isUseVip() {
                return isUseVip;
            }

            public boolean getUseVip() {
                return isUseVip;
            }

            public void setUseVip(boolean isUseVip) {
                this.isUseVip = isUseVip;
            }
        }
    }

    /**
     * Names one SKU by skuId and its property text; nothing checks that skuId matches an id in the
     * sku list.
     */
    public static class VipBean implements Serializable {
        private String skuId;
        private String skuProperties;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuProperties() {
            return skuProperties;
        }

        public void setSkuProperties(String skuProperties) {
            this.skuProperties = skuProperties;
        }
    }

    /**
     * Holds a product name, SKU picture and property text, a code string and a boxed Double price
     * that is null when unset.
     */
    public static class VipCodeInfo implements Serializable {
        private String pName;
        private String skuPicture;
        private String skuProperties;
        private String vipCode;
        private Double price;

        /**
         * getpName/getPName and setpName/setPName all use the one pName field, so both spellings
         * always agree.
         */
        public String getpName() {
            return pName;
        }

        public String getPName() {
            return pName;
        }

        public void setpName(String pName) {
            this.pName = pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public String getSkuPicture() {
            return skuPicture;
        }

        public void setSkuPicture(String skuPicture) {
            this.skuPicture = skuPicture;
        }

        public String getSkuProperties() {
            return skuProperties;
        }

        public void setSkuProperties(String skuProperties) {
            this.skuProperties = skuProperties;
        }

        public String getVipCode() {
            return vipCode;
        }

        public void setVipCode(String vipCode) {
            this.vipCode = vipCode;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }
    }
}
