package com.stx.chinasight.view.activity;

import com.stx.chinasight.base.Define;

/**
 * The user agreement page, served next to the About page.
 */
public class AgreementActivity extends AdverActivity {

    @Override
    protected String getUrl() {
        return Define.BASEURLIMGAGE + "/img/mobile/agreement.html";
    }
}
