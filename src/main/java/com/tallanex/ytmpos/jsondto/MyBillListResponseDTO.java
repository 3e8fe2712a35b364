/*
 * Adds a list of HashMap rows with String keys and Object values to BaseResponseDTO, so each value
 * read from a row needs a cast.
 */
package com.tallanex.ytmpos.jsondto;

import java.util.HashMap;
import java.util.List;

public class MyBillListResponseDTO extends BaseResponseDTO {
    private List<HashMap<String,Object>> map;

    public List<HashMap<String,Object>> getMap() {
        return map;
    }

    public void setMap(List<HashMap<String,Object>> map) {
        this.map = map;
    }
}
