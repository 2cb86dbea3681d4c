package com.alvatix.mis.dto;

import java.util.List;

/**
 * Site info for the home banner: SLIDES_SHOW holds the picture addresses.
 */
public class SiteInfoResult {

    private List<String> SLIDES_SHOW;

    public List<String> getSLIDES_SHOW() {
        return SLIDES_SHOW;
    }
}
