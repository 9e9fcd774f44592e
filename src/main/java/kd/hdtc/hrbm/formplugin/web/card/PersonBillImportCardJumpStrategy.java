/*
 * Opens the "hrbm_selectextbill" form modally for the import button of a bill card. It passes the
 * current node id, the business model's applications plus their extension applications, the
 * model's primary key and the scene card config id. Closing the form fires
 * SELECT_LOGIC_ENTITY_ACTION_ID, the same id getReturnActionId reports, and the returned map is
 * copied whole into the next form's custom params.
 */
package kd.hdtc.hrbm.formplugin.web.card;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.IFormPlugin;
import kd.hdtc.hrdbs.business.domain.metadata.impl.util.MetadataUtils;

/**
 * 《场景卡片配置》单据卡片，导入按钮跳转策略
 *
 */
public class PersonBillImportCardJumpStrategy extends AbstractBizModelCardJumpStrategy {

    private static final String SELECT_LOGIC_ENTITY_ACTION_ID = "selectLogicEntityActionId";

    public PersonBillImportCardJumpStrategy(BizModelCardParamBean bizModelCardParamBean) {
        super(bizModelCardParamBean);
    }

    @Override
    public FormShowParameter handleJumpFormShowParameter(IFormPlugin plugin) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setFormId("hrbm_selectextbill");
        parameter.setCustomParam("bizobj", String.valueOf(bizModelCardParamBean.getCurrentNodeId()));
        // The "appnumber" property is cast to a multi-basedata collection, and each element's
        // "fbasedataid.id" gives an application id. The ids go into a set, and extension apps are
        // added to that same set, so an id already present is not listed twice.
        MulBasedataDynamicObjectCollection mulAppColl =
            (MulBasedataDynamicObjectCollection) bizModelCardParamBean.getBizModelDataBean().getBizModel().get(
                "appnumber");
        // app数据去重
        Set<String> appIdList = mulAppColl.stream().map(dy -> dy.getString("fbasedataid.id")).collect(Collectors.toSet());
        // 补充扩展应用
        appIdList.addAll(MetadataUtils.getExtAppInfoByAppIds(appIdList));
        parameter.setCustomParam("appId", appIdList);
        // 实体的Id
        parameter.setCustomParam("bizAppId", bizModelCardParamBean.getBizModelDataBean().getBizModel().getPkValue());
        parameter.setCustomParam("sceneCardconfigid", bizModelCardParamBean.getSceneCardConfig().getString("id"));
        parameter.setCloseCallBack(new CloseCallBack(plugin, SELECT_LOGIC_ENTITY_ACTION_ID));
        return parameter;
    }

    @Override
    public String getReturnActionId() {
        return SELECT_LOGIC_ENTITY_ACTION_ID;
    }

    @Override
    protected void buildFormShowParameter(FormShowParameter baseShowParameter, Map<String, Object> returnData) {
        baseShowParameter.getCustomParams().putAll(returnData);
    }


}
