/*
 * Holds one delivery address as parsed from the server; the nested type carries one page of a
 * user's addresses.
 */
package com.app.home.bean;

import java.util.List;

/**
 * A delivery address. address_is_default is "1" for the default address.
 */
public class UserAddressBean {

    private String address_id;
    private String address_person;
    private String address_phone;
    private String address_region;
    private String address_detail;
    /**
     * A string, not a boolean: the default test is a text comparison with "1".
     */
    private String address_is_default;

    public String getAddress_id() {
        return address_id;
    }

    public String getAddress_person() {
        return address_person;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public String getAddress_region() {
        return address_region;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getAddress_is_default() {
        return address_is_default;
    }

    /**
     * One page of the user's addresses.
     */
    public static class UserAddressList {
        /**
         * Never assigned here, so null unless filled when the answer is parsed.
         */
        private List<UserAddressBean> addressList;

        public List<UserAddressBean> getAddressList() {
            return addressList;
        }
    }
}
