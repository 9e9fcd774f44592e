/*
 * Opens forms as modal children of a given view, with the caller's params copied into the form's
 * custom params. The progress form opens this way, and the tips helper in the same package also
 * calls the package-private opener.
 */
package kd.hdtc.hrbm.business.domain.dataupgrade.helper;

import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.hdtc.hrbm.common.constant.dataupgrade.DataUpgradeConstants;

/**
 * 数据包升级界面帮助类
 */
public final class DataUpgradeHelper {

    private DataUpgradeHelper() {
    }

    /**
     * 以模态方式打开数据更新进度界面
     *
     * @param parentView 父界面
     * @param params     自定义参数
     * @return 进度界面的显示参数
     */
    public static FormShowParameter showRetryProgressForm(IFormView parentView, Map<String, Object> params) {
        return showModalForm(parentView, DataUpgradeConstants.FORM_DATA_UPGRADE_PROGRESS, params);
    }

    /**
     * 以模态方式从父界面打开表单
     */
    static FormShowParameter showModalForm(IFormView parentView, String formId, Map<String, Object> params) {
        final FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId(formId);
        // Modal is set on the open style before showForm, so the form opens as a modal child of
        // the parent view.
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.getCustomParams().putAll(params);
        parentView.showForm(showParameter);
        // Returned after showForm so the caller can read the parameter the form was opened with.
        return showParameter;
    }
}
