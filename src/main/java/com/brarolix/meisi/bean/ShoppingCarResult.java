/*
 * Describes a shopping cart as cart-level totals plus a list of product rows. Cart totals (price,
 * discount, shipping) each come as an int and a double Yuan value. Each row carries product
 * identity, pricing, stock and feed fields and a selected flag. Nothing here sums the rows into
 * the totals or converts between the int and double forms, so count, selectedCount, weight and the
 * prices agree with the rows only if the code filling the object keeps them so.
 */
package com.brarolix.meisi.bean;

import java.util.List;

public class ShoppingCarResult {

    /**
     * selectedCount and count are separate ints. Toggling a row's selected flag does not change
     * selectedCount, which must be updated by whoever changes the selection.
     */
    private int selectedCount;
    private int cartPrice;
    /**
     * The Yuan fields here are doubles, unlike the String Yuan fields in the wallet and bill
     * results, so display formatting is left to the caller. As doubles, a value such as 0.1 is
     * held only approximately, so sums of several Yuan values can drift in the last digits.
     */
    private double cartPriceYuan;
    private int count;
    private int discountPrice;
    private double discountPriceYuan;
    private int shippingPrice;
    private double shippingPriceYuan;
    /**
     * userId and weight are plain ints that default to 0; the cart-level weight is not computed
     * from the rows' weight fields.
     */
    private int userId;
    private int weight;
    /**
     * Null until set. The setter keeps the caller's list reference, so rows later added to or
     * removed from that list also show up through the getter.
     */
    private List<CartInfoProductRespDtosBean> cartInfoProductRespDtos;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getCartPrice() {
        return cartPrice;
    }

    public void setCartPrice(int cartPrice) {
        this.cartPrice = cartPrice;
    }

    public double getCartPriceYuan() {
        return cartPriceYuan;
    }

    public void setCartPriceYuan(double cartPriceYuan) {
        this.cartPriceYuan = cartPriceYuan;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getDiscountPriceYuan() {
        return discountPriceYuan;
    }

    public void setDiscountPriceYuan(double discountPriceYuan) {
        this.discountPriceYuan = discountPriceYuan;
    }

    public int getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(int shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public double getShippingPriceYuan() {
        return shippingPriceYuan;
    }

    public void setShippingPriceYuan(double shippingPriceYuan) {
        this.shippingPriceYuan = shippingPriceYuan;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public List<CartInfoProductRespDtosBean> getCartInfoProductRespDtos() {
        return cartInfoProductRespDtos;
    }

    public void setCartInfoProductRespDtos(List<CartInfoProductRespDtosBean> cartInfoProductRespDtos) {
        this.cartInfoProductRespDtos = cartInfoProductRespDtos;
    }

    /**
     * Static nested class holding one cart row; its instances can exist without a
     * ShoppingCarResult and are shared by reference with whatever list holds them.
     */
    public static class CartInfoProductRespDtosBean {

        private int activeId;
        /**
         * amount, discount and price are ints with no range checks, so zero or negative values are
         * stored as given.
         */
        private int amount;
        private int discount;
        private double discountYuan;
        private String englishName;
        private String feedTitle;
        private int feedUserId;
        private String feedUserName;
        private String imgUrl;
        private String name;
        /**
         * number is a String, not a numeric count, and is returned exactly as set.
         */
        private String number;
        private int price;
        private double priceYuan;
        private int productId;
        /**
         * productType and stockStatus are bare ints, and the class defines no constants for them,
         * so their meaning lies with the code that reads them.
         */
        private int productType;
        private String saleUnit;
        private String specification;
        private int stockStatus;
        private int weight;
        /**
         * feedInfo is a single string alongside feedTitle, feedUserId and feedUserName; none of
         * them is required, and unset strings read as null.
         */
        private String feedInfo;
        /**
         * Defaults to false, so a row created without calling setSelected reads as unselected;
         * flipping it changes no cart-level field.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getFeedInfo() {
            return feedInfo;
        }

        public void setFeedInfo(String feedInfo) {
            this.feedInfo = feedInfo;
        }

        public int getActiveId() {
            return activeId;
        }

        public void setActiveId(int activeId) {
            this.activeId = activeId;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public double getDiscountYuan() {
            return discountYuan;
        }

        public void setDiscountYuan(double discountYuan) {
            this.discountYuan = discountYuan;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getFeedTitle() {
            return feedTitle;
        }

        public void setFeedTitle(String feedTitle) {
            this.feedTitle = feedTitle;
        }

        public int getFeedUserId() {
            return feedUserId;
        }

        public void setFeedUserId(int feedUserId) {
            this.feedUserId = feedUserId;
        }

        public String getFeedUserName() {
            return feedUserName;
        }

        public void setFeedUserName(String feedUserName) {
            this.feedUserName = feedUserName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public double getPriceYuan() {
            return priceYuan;
        }

        public void setPriceYuan(double priceYuan) {
            this.priceYuan = priceYuan;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public String getSaleUnit() {
            return saleUnit;
        }

        public void setSaleUnit(String saleUnit) {
            this.saleUnit = saleUnit;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public int getStockStatus() {
            return stockStatus;
        }

        public void setStockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
