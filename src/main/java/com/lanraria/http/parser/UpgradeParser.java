/*
 * Parser typed for UpgradeBean whose parseJSON returns null for every string and reads none of it.
 */
package com.lanraria.http.parser;

import com.lanraria.upgrading.UpgradeBean;

import org.json.JSONException;

public class UpgradeParser extends BaseParser<UpgradeBean> {

    @Override
    public UpgradeBean parseJSON(String json) throws JSONException {

        return null;
    }


}
