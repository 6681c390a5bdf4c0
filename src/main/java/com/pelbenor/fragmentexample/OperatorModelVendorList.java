/*
 * Holds one vendor's name, mobile, address, city and image as plain strings. It can be filled in
 * two ways: all at once through the five-argument constructor, or one field at a time through the
 * setters after the empty constructor. Nothing here checks or changes the values.
 */
package com.pelbenor.fragmentexample;

public class OperatorModelVendorList {


    String name, mobile, address, image , city ;

    public OperatorModelVendorList() {

    }

    /**
     * Arguments run name, mobile, address, city, image, which is not the order the fields are
     * declared in, so callers must pass city before image.
     */
    public OperatorModelVendorList(String name, String mobile, String address, String city, String image) {

         this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.city = city;
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }



    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
