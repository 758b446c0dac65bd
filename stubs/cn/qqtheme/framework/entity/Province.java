// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework: WheelPicker / AddressPicker), which the registry does not serve.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {

    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
