/*
 * Supplies mgfileview settings to the shared base: both case keys are THREE_NEW, so initData
 * caches the same key on either branch, the enable flag is read from ismgfileview, and a confirmed
 * effect opens the management-information menu.
 */
package kd.hdtc.hrbm.formplugin.web.extcase.hr;

import kd.hdtc.hrbm.common.constant.ExtCaseConstants;

/**
 * 实体：mgfileview的扩展编辑类
 */
public final class ManageFileViewNewEditPlugin extends AbstractFileViewNewEditPlugin {

    @Override
    protected String extCaseKey() {
        return ExtCaseConstants.ExtCasePreData.THREE_NEW.toString();
    }

    @Override
    protected String standardCaseKey() {
        return ExtCaseConstants.ExtCasePreData.THREE_NEW.toString();
    }

    @Override
    protected String personInfoKey() {
        return "ismgfileview";
    }

    @Override
    protected String getViewType() {
        return "mgfileview";
    }

}
