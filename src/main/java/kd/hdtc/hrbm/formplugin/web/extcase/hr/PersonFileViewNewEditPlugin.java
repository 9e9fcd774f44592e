/*
 * Supplies psfileview settings to the shared base: both case keys are EXT_PERSON_NEW_VIEW, so
 * initData caches the same key on either branch, the enable flag is read from ispsfileview, and a
 * confirmed effect opens the personal-information menu.
 */
package kd.hdtc.hrbm.formplugin.web.extcase.hr;

import kd.hdtc.hrbm.common.constant.ExtCaseConstants;

/**
 * 实体：psfileview的扩展编辑类
 */
public final class PersonFileViewNewEditPlugin extends AbstractFileViewNewEditPlugin {

    @Override
    protected String extCaseKey() {
        return ExtCaseConstants.ExtCasePreData.EXT_PERSON_NEW_VIEW.toString();
    }

    @Override
    protected String standardCaseKey() {
        return ExtCaseConstants.ExtCasePreData.EXT_PERSON_NEW_VIEW.toString();
    }

    @Override
    protected String personInfoKey() {
        return "ispsfileview";
    }

    @Override
    protected String getViewType() {
        return "psfileview";
    }

}
