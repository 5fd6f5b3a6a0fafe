/*
 * Holds a product's picture, price and list of GoodsSpecification choices. Each GoodsSpecification
 * works as a BuyDialog.ChooseItem, through which the dialog reads its name, price, discount price,
 * image and time. pic and oldPrice are the only fields with setters.
 */
package com.melnoro.baseapp.product.entity;

import com.melnoro.baseapp.course.dialog.BuyDialog;

import java.util.List;

public class ProductSpecification {

    private String pic;
    private double price;
    /**
     * Null when no specifications were filled.
     */
    private List<GoodsSpecification> goodsSpecificationList;

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public List<GoodsSpecification> getGoodsSpecificationList() {
        return goodsSpecificationList;
    }

    /**
     * One specification, shown as a choice in BuyDialog. pic and oldPrice are the product's,
     * copied in by the detail screen.
     */
    public static class GoodsSpecification implements BuyDialog.ChooseItem {
        private Long id;
        private String name;
        private double price;
        private String pic;
        private String oldPrice;

        public Long getId() {
            return id;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setOldPrice(String oldPrice) {
            this.oldPrice = oldPrice;
        }

        @Override
        public String getChooseItemName() {
            return name;
        }

        @Override
        public String getChooseItemPrice() {
            // Concatenation uses Double.toString, so 9.9 gives "9.9" and 10 gives "10.0".
            return "" + price;
        }

        @Override
        public String getChooseDiscountPrice() {
            // oldPrice is returned as the discount price and stays null until setOldPrice is
            // called.
            return oldPrice;
        }

        @Override
        public String getChooseItemImg() {
            // Null until setPic is called.
            return pic;
        }

        @Override
        public int getChooseItemTime() {
            // Fixed at 0 for every specification.
            return 0;
        }
    }
}
