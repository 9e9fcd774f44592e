/*
 * A dialog for picking the assistant-data group that an assistant field uses. The current choice
 * is kept in the page cache as a JSON map with "caption" and "value". That map is filled either
 * from the "value" custom param when the form opens or from the "ide_select_assitant_group" form
 * after it closes; the "selecttype" field only shows the caption. On OK the cached map is returned
 * to the parent as a JSON string, with its caption as the alias.
 */
package kd.hdtc.hrbm.formplugin.web.common.metadatafield.fielditem;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.hdtc.hrdbs.common.util.JsonUtils;
import kd.hdtc.hrdbs.formplugin.web.AbstractHDTCFormPlugin;

public final class AssistantFieldItemsEditPlugin extends AbstractHDTCFormPlugin {
    private static final String BTN_OK = "btnok";
    private static final String CAPTION = "caption";
    private static final String ALIAS = "alias";

    private static final String SELECT_TYPE = "selecttype";

    private static final String SELECTASSITANTGROUP_PAGE = "ide_select_assitant_group";

    @Override
    public void initialize() {
        this.addClickListeners(BTN_OK, SELECT_TYPE);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        final Object value = this.getView().getFormShowParameter().getCustomParams().get("value");
        if (value instanceof Map) {
            final Map<String, Object> result = (Map)value;
            getModel().setValue(SELECT_TYPE, result.get(CAPTION));
            // Caching the whole map lets OK return the earlier choice unchanged if the user does
            // not pick again.
            getPageCache().put("value", SerializationUtils.toJsonString(result));
        }
    }

    @Override
    public void click(final EventObject evt) {
        final String key = ((Control)evt.getSource()).getKey();
        switch (key) {
            case "btnok": {
                returnData();
                break;
            }
            case "selecttype": {
                final FormShowParameter showParameter = new FormShowParameter();
                showParameter.setFormId(SELECTASSITANTGROUP_PAGE);
                showParameter.getOpenStyle().setShowType(ShowType.Modal);
                // The key serves as both the property name and the callback action id, so
                // closedCallBack can recognise this selection.
                showParameter.setCustomParam("propertyName", key);
                showParameter.setCloseCallBack(new CloseCallBack(this, key));
                this.getView().showForm(showParameter);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void closedCallBack(final ClosedCallBackEvent closedCallBackEvent) {
        final String actionId = closedCallBackEvent.getActionId();
        if (SELECT_TYPE.equals(actionId)) {
            final List<Map<String, Object>> returnData = (List)closedCallBackEvent.getReturnData();
            // Null return data leaves the shown text and the cached choice untouched.
            if (returnData == null) {
                return;
            }
            for (final Map<String, Object> data : returnData) {
                // Only the first returned entry whose propertyName is "selecttype" is used. Its
                // alias becomes both the shown text and the cached caption.
                if (SELECT_TYPE.equals(data.get("propertyName"))) {
                    this.getModel().setValue("selecttype", data.get("alias"));
                    final Map<String, Object> items = new HashMap<>(16);
                    items.put(CAPTION, data.get(ALIAS));
                    items.put("value", data.get("value"));
                    getPageCache().put("value", JsonUtils.toStr(items));
                    break;
                }
            }
        }
    }

    private void returnData() {
        final Map<String, Object> result = new HashMap<>(16);
        final String selectCache = getPageCache().get("value");
        Map<String, Object> items;
        // With nothing cached, an empty map is returned, which gives value "{}" and a null alias.
        if (selectCache != null) {
            items = JsonUtils.castType(selectCache, Map.class);
        } else {
            items = new HashMap<>(2);
        }
        result.put("value", SerializationUtils.toJsonString(items));
        result.put(ALIAS, items.get(CAPTION));
        this.getView().returnDataToParent(result);
        this.getView().close();
    }
}
