/*
 * Adds an export mode to the logic-entity list. When the list is opened with the custom parameter
 * isExport set to true, it unlinks one column and hides the toolbar. After the data is bound, it
 * opens a modal export confirmation form whose text reports how many records match the list's
 * current filters. putCustomParams fills that form's parameters with the request context, app ids,
 * entity name, export type and plugin settings. The isExport flag is cleared after the first bind,
 * so the dialog opens only once per view.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.bill.IBillView;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.util.NetAddressUtils;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.model.entity.ILogicEntityEntityService;
import kd.hdtc.hrdbs.formplugin.web.HDTCDataBaseList;

import org.apache.commons.lang3.tuple.Pair;

/***
 * 逻辑实体列表界面
 */
public final class LogicEntityListPlugin extends HDTCDataBaseList {

    /**
     * Used only to count the records that match the list filters for the confirmation text.
     */
    private final ILogicEntityEntityService logicEntityEntityService = ServiceFactory.getService(ILogicEntityEntityService.class);

    @Override
    public void initialize() {
        super.initialize();
        // A missing parameter yields null, which Boolean.TRUE.equals treats as false, so normal
        // list opens keep their hyperlink.
        Boolean isExport = (Boolean) this.getView().getFormShowParameter().getCustomParam("isExport");
        // 导出时取消列的超链接
        if (Boolean.TRUE.equals(isExport)) {
            ListColumn listColumn = this.getView().getControl("listcolumnap");
            listColumn.setHyperlink(false);
        }
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        Boolean isExport = (Boolean) this.getView().getFormShowParameter().getCustomParam("isExport");
        if (Boolean.TRUE.equals(isExport)) {
            // 弹窗
            String entityNumber = (String) this.getView().getFormShowParameter().getCustomParam("entityNumber");
            showExportStartPage(entityNumber);
            // Without clearing the flag, every later afterBindData on this view, such as a
            // refresh, would open the export dialog again.
            this.getView().getFormShowParameter().setCustomParam("isExport", false);
            // 隐藏平台工具栏按钮
            this.getView().setVisible(Boolean.FALSE, new String[]{"_toolbar_"});
        }
    }


    /***
     * 显示导出中页面
     *
     * @param entityNumber Entity Number
     */
    protected void showExportStartPage(String entityNumber) {
        // Takes the filters currently applied to this list, so the count reflects the list as it
        // is filtered when the dialog opens.
        List<QFilter> qFilters = ((ListShowParameter) this.getView().getFormShowParameter()).getListFilterParameter().getQFilters();
        int count = this.logicEntityEntityService.count(qFilters.toArray(new QFilter[0]));
        String message = ResManager.loadKDString("仅导出已生效数据。当前操作将导出%1$s条%2$s。确认要继续吗？",
            "LogicEntityListPlugin_0", "hdtc-hrbm-formplugin",
            new Object[0]);

        // Only the count is substituted. The second placeholder is replaced by the literal %1$s,
        // leaving one slot open in the text, while the list caption travels separately as
        // displayName. For 12 records the content reads 导出12条%1$s.
        Pair<String, String> showMsg = Pair.of(String.format(message, count, "%1$s"),
            this.getView().getFormShowParameter().getCaption());

        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("hies_exportplugin");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCustomParam("content", showMsg.getLeft());
        showParameter.setCustomParam("displayName", showMsg.getRight());
        // Export settings are added to the same parameter map after content and displayName,
        // before the form is shown.
        this.putCustomParams(entityNumber, showParameter.getCustomParams());
        // Records the dialog's page id on this list's own show parameter, so it can be read back
        // from this view later.
        this.getView().getFormShowParameter().setCustomParam("childPageId", showParameter.getPageId());
        this.getView().showForm(showParameter);
    }

    /**
     * 导出的参数信息集合
     *
     * @param entityNumber 逻辑实体编码
     * @param params       参数
     */
    private void putCustomParams(String entityNumber, Map<String, Object> params) {
        IFormView view = this.getView();
        FormShowParameter formShowParameter = view.getFormShowParameter();
        params.put("requestContext", RequestContext.get()); // 请求上下文信息
        params.put("sourceIp", NetAddressUtils.getLocalIpAddress());
        // Start time in epoch milliseconds, taken when the dialog is being prepared rather than
        // when the export runs.
        params.put("userStartTime", new Date().getTime());
        params.put("ServiceAppId", formShowParameter.getServiceAppId());
        params.put("appId", formShowParameter.getAppId());
        params.put("formId", entityNumber);
        params.put("queryEntityId", null);
        params.put("pageId", view.getPageId());
        // Prefers the caption given at open time and falls back to the localized caption of the
        // form configuration when that caption is blank.
        String entityName =
            StringUtils.isBlank(formShowParameter.getCaption()) ? formShowParameter.getFormConfig().getCaption().getLocaleValue() :
                formShowParameter.getCaption();
        params.put("entityname", entityName);
        params.put("isBillViewExport", view instanceof IBillView);
        // A missing cache entry parses to false, so the export type is Filter unless the page
        // cache holds "true".
        boolean isSelect = Boolean.parseBoolean(view.getPageCache().get("isSelect"));
        params.put("exportType", isSelect ? "Select" : "Filter");
        params.put("exportModle", "Tpl");
        params.put("tmpltype", "EXPT");
        params.put("oprtype", "export");
        params.put("OprCategory", "export_from_expttpl");
        params.put("isFillParent", String.valueOf(true));
        // Also cached on this page, so the service app id can be read back from this view.
        view.getPageCache().put("ServiceAppId", formShowParameter.getServiceAppId());

        Map<String, String> pluginParams = new HashMap<>();
        pluginParams.put("plugins", "");

        StringBuilder opPlugins = new StringBuilder();
        String pluginstr = pluginParams.get("plugins");
        List<Map<String, Object>> plugins = JSONObject.parseObject(pluginstr, new TypeReference<List<Map<String, Object>>>() {
        });

        if (plugins != null && plugins.size() > 0) {
            Iterator<Map<String, Object>> iterator = plugins.iterator();

            while(iterator.hasNext()) {
                Map<String, Object> plugin = iterator.next();
                if (Boolean.TRUE.equals(plugin.get("Enabled"))) {
                    opPlugins.append((String) plugin.get("ClassName")).append(",");
                }
            }
        }
        params.put("opPlugins", opPlugins.toString());
        // Passes through whatever list plugins the page cache holds, which is null if none were
        // cached.
        params.put("listPlugins", view.getPageCache().get("listPlugins"));
    }
}
