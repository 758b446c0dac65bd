// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework: WheelPicker / AddressPicker), which the registry does not serve.
// Province / city / county picker: three linked wheels (NumberPicker) over the given provinces;
// submit hands the chosen ones to the OnAddressPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    private OnAddressPickListener onAddressPickListener;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private int selectedFirstIndex = 0;
    private int selectedSecondIndex = 0;
    private int selectedThirdIndex = 0;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Preselects the entries with these names (unknown names leave the selection as it is). */
    public void setSelectedItem(String province, String city, String county) {
        int p = indexOf(provinces, province);
        if (p < 0) {
            return;
        }
        selectedFirstIndex = p;
        selectedSecondIndex = Math.max(0, indexOf(cities(p), city));
        selectedThirdIndex = Math.max(0, indexOf(counties(p, selectedSecondIndex), county));
    }

    public Province getSelectedProvince() {
        return selectedFirstIndex < provinces.size() ? provinces.get(selectedFirstIndex) : null;
    }

    public City getSelectedCity() {
        List<City> cities = cities(selectedFirstIndex);
        return selectedSecondIndex < cities.size() ? cities.get(selectedSecondIndex) : null;
    }

    public County getSelectedCounty() {
        if (hideCounty) {
            return null;
        }
        List<County> counties = counties(selectedFirstIndex, selectedSecondIndex);
        return selectedThirdIndex < counties.size() ? counties.get(selectedThirdIndex) : null;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; name != null && i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            if (areaName != null && (areaName.equals(name) || areaName.contains(name) || name.contains(areaName))) {
                return i;
            }
        }
        return -1;
    }

    private List<City> cities(int p) {
        if (p >= provinces.size() || provinces.get(p).getCities() == null) {
            return new ArrayList<>();
        }
        return provinces.get(p).getCities();
    }

    private List<County> counties(int p, int c) {
        List<City> cities = cities(p);
        if (c >= cities.size() || cities.get(c).getCounties() == null) {
            return new ArrayList<>();
        }
        return cities.get(c).getCounties();
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        final NumberPicker first = newWheel();
        final NumberPicker second = newWheel();
        final NumberPicker third = newWheel();
        first.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        third.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        layout.addView(first, wheelParams());
        layout.addView(second, wheelParams());
        layout.addView(third, wheelParams());
        fill(first, provinces, selectedFirstIndex);
        fill(second, cities(selectedFirstIndex), selectedSecondIndex);
        fill(third, counties(selectedFirstIndex, selectedSecondIndex), selectedThirdIndex);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedFirstIndex = newVal;
                selectedSecondIndex = 0;
                selectedThirdIndex = 0;
                fill(second, cities(selectedFirstIndex), 0);
                fill(third, counties(selectedFirstIndex, 0), 0);
            }
        });
        second.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedSecondIndex = newVal;
                selectedThirdIndex = 0;
                fill(third, counties(selectedFirstIndex, selectedSecondIndex), 0);
            }
        });
        third.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedThirdIndex = newVal;
            }
        });
        return layout;
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setWrapSelectorWheel(!cycleDisable);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColorFocus);
            wheel.setTextSize(textSize * activity.getResources().getDisplayMetrics().scaledDensity);
        }
        return wheel;
    }

    private LinearLayout.LayoutParams wheelParams() {
        return useWeight ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private static void fill(NumberPicker wheel, List<? extends Area> areas, int selected) {
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getAreaName();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(selected, names.length - 1));
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener != null) {
            onAddressPickListener.onAddressPicked(getSelectedProvince(), getSelectedCity(), getSelectedCounty());
        }
    }
}
