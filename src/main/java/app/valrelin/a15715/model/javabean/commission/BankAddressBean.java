package app.valrelin.a15715.model.javabean.commission;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A bank with the cities it serves; each city is a map with "name" and "code".
 */
public class BankAddressBean implements Serializable {

    private String name;
    private String code;
    /**
     * Each entry maps "name" and "code". The list is null until setCityList is called.
     */
    private List<Map<String, String>> cityList;

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCityList(List<Map<String, String>> cityList) {
        this.cityList = cityList;
    }
}
