// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework: WheelPicker / AddressPicker), which the registry does not serve.
package cn.qqtheme.framework.entity;

public class County extends Area {

    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
