// Stand-in for the Baidu location SDK: only the members this app calls. A location result;
// the stand-in fills latitude and longitude from Android's LocationManager (4.9E-324 each when
// no location is known, as the SDK reports a failed fix). Address fields stay null: there is
// no address service.
package com.baidu.location;

public class BDLocation {

    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String addrStr;
    String country;
    String province;
    String city;
    String district;
    String street;
    String adCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }
}
