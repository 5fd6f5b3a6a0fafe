/*
 * Gives a Product its own type for the home list and adds no members.
 */
package com.melnoro.baseapp.main.entity;

import com.melnoro.baseapp.discover.shop.entity.Product;

public class HomeProduct extends Product {
}
