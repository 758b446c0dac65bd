// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework: WheelPicker / AddressPicker), which the registry does not serve.
package cn.qqtheme.framework.entity;

/** A named area (read with Gson from the city.json format: areaId, areaName). */
public abstract class Area implements java.io.Serializable {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return "areaId=" + areaId + ",areaName=" + areaName;
    }
}
