/*
 * Edit-form plugin that declares itself an F7 selection listener. Registration defers wholly to
 * the base edit class, and the F7 hook adds no behaviour of its own, so selections behave as the
 * base form defines.
 */
package kd.hdtc.hrbm.formplugin.web.extcase;

import java.util.EventObject;

import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseEdit;

public final class ExtCaseEditPlugin extends HDTCDataBaseEdit implements BeforeF7SelectListener {

    private static final String CASE_PAGE = "casepage";
    private static final String BIZ_APP_ID = "bizappid";

    @Override
    public void registerListener(EventObject evt) {
        super.registerListener(evt);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent evt) {
        // 标准功能扩展在此处编写
    }

}
