/*
 * Builds bank and bank-city lookups from an ApiResult, but only when the result reports success.
 * "bankList" is parsed into BankBean objects by JsonBeanParser. "bankAddressList" is walked by
 * hand to fill address beans, parallel name and code lists, and two maps from a bank name to its
 * cities' names and codes. An unsuccessful result leaves bankList and bankAddressList null, while
 * the other four collections stay empty.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.commission.BankAddressBean;
import app.valrelin.a15715.model.javabean.commission.BankBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;

public class BankListResponse {

    private List<BankBean> bankList;
    private List<BankAddressBean> bankAddressList;
    /**
     * bankNames and bankCodes get one entry per address entry, so the same index in both lists
     * refers to the same bank.
     */
    private List<String> bankNames = new ArrayList<>();
    private List<String> bankCodes = new ArrayList<>();
    /**
     * Keyed by bank name, so a repeated name replaces the earlier bank's city list. A bank without
     * cities gets no key. Example: {"name":"A","code":"1","cityList":[{"name":"X","code":"10"}]}
     * gives bankNames [A], bankCodes [1], this map {A:[X]} and the code map {A:[10]}.
     */
    private Map<String, List<String>> cityNamesByBank = new HashMap<>();
    /**
     * Uses the same keys as cityNamesByBank, and list positions line up, so index i in both lists
     * describes the same city.
     */
    private Map<String, List<String>> cityCodesByBank = new HashMap<>();



    public BankListResponse(ApiResult result) {

        if (result.isSuccess()) {
            bankList = new ArrayList<>();
            try {
                JsonBeanParser<BankBean> bankBeanJsonBeanParser = new JsonBeanParser<>();
                // If this parse throws, bankList keeps the empty list set just above, and
                // bankAddressList stays null.
                bankList = bankBeanJsonBeanParser.parseList(result.getResultString("bankList"), BankBean.class);

                String json = result.getResultString("bankAddressList");
                JSONArray jsonArray = new JSONArray(json);

                if (jsonArray != null) {
                    bankAddressList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An entry that is not an object yields null here, and the calls below
                        // then throw. The catch at the end stops the walk and keeps the banks
                        // already added.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        BankAddressBean bankAddressBean = new BankAddressBean();
                        bankAddressBean.setName(jsonObject.optString("name"));
                        bankAddressBean.setCode(jsonObject.optString("code"));
                        bankNames.add(jsonObject.optString("name"));
                        bankCodes.add(jsonObject.optString("code"));
                        JSONArray cityList = jsonObject.optJSONArray("cityList");

                        // An absent or empty cityList leaves the bean's city list unset and adds
                        // no map keys. The bank still appears in the name list, the code list and
                        // bankAddressList.
                        if (cityList != null && cityList.length() != 0) {
                            List<Map<String, String>> niti = new ArrayList<>();
                            List<String> cityNamesList = new ArrayList<>();
                            List<String> cityCodesList = new ArrayList<>();
                            for (int ci = 0; ci < cityList.length(); ci++) {
                                // Each map holds exactly the two keys "name" and "code" for one
                                // city.
                                Map<String, String> city = new HashMap<>();
                                JSONObject cityJsonObject = cityList.optJSONObject(ci);
                                city.put("name", cityJsonObject.optString("name"));
                                city.put("code", cityJsonObject.optString("code"));
                                cityNamesList.add(cityJsonObject.optString("name"));
                                cityCodesList.add(cityJsonObject.optString("code"));
                                niti.add(city);
                            }
                            bankAddressBean.setCityList(niti);
                            cityNamesByBank.put(jsonObject.optString("name"), cityNamesList);
                            cityCodesByBank.put(jsonObject.optString("name"), cityCodesList);
                        }
                        bankAddressList.add(bankAddressBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<BankBean> getBankList() {
        return bankList;
    }

    public List<BankAddressBean> getBankAddressList() {
        return bankAddressList;
    }

    public List<String> getBankNames() {
        return bankNames;
    }

    public List<String> getBankCodes() {
        return bankCodes;
    }

    public Map<String, List<String>> getCityNamesByBank() {
        return cityNamesByBank;
    }

    public Map<String, List<String>> getCityCodesByBank() {
        return cityCodesByBank;
    }



}
